/*
 * Callbacks, one per event class: error, result, search result and search completion.
 */
package calrilin.core.net;

import java.util.EventListener;

public interface LdapEventListener extends EventListener {

  public void error(LdapErrorEvent e);
  public void result(LdapResultEvent e);
  public void searchComplete(LdapSearchCompleteEvent e);
  public void searchResult(LdapSearchResultEvent e);
}
