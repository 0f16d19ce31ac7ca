/*
 * Passed to searchResult with a message id and DN; built only in this package.
 */
package calrilin.core.net;

import java.util.EventObject;

public class LdapSearchResultEvent extends EventObject {

  public int		messageId = 0;
  public String		DN = null;

  LdapSearchResultEvent(Object source) {

    super(source);

  }
}
