/*
 * Disconnection notice with a status code and a description; only code in this package can
 * construct it.
 */
package calrilin.core.net;

public class WebuploadDisconnectedEvent extends java.util.EventObject
{
  WebuploadDisconnectedEvent(Object source)
  {
    super(source);
  }
  public int statusCode = 0;
  public String description = null;
}
