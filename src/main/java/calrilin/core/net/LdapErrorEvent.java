/*
 * Error event with a code and description, constructible only within this package.
 */
package calrilin.core.net;

import java.util.EventObject;

public class LdapErrorEvent extends EventObject {

  public int		errorCode = 0;
  public String		description = null;

  LdapErrorEvent(Object source) {

    super(source);

  }
}
