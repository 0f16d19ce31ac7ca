/*
 * Carries a message id, DN, result code and description; built only within this package.
 */
package calrilin.core.net;

import java.util.EventObject;

public class LdapResultEvent extends EventObject {

  public int		messageId = 0;
  public String		DN = null;
  public int		resultCode = 0;
  public String		description = null;

  LdapResultEvent(Object source) {

    super(source);

  }
}
