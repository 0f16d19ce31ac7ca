/*
 * Passed to searchComplete with message id, DN, result code and description; built only in this
 * package.
 */
package calrilin.core.net;

import java.util.EventObject;

public class LdapSearchCompleteEvent extends EventObject {

  public int		messageId = 0;
  public String		DN = null;
  public int		resultCode = 0;
  public String		description = null;

  LdapSearchCompleteEvent(Object source) {

    super(source);

  }
}
