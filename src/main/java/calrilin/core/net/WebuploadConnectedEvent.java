/*
 * Connection notice carrying a status code and description, assigned after construction.
 */
package calrilin.core.net;

public class WebuploadConnectedEvent extends java.util.EventObject
{
  WebuploadConnectedEvent(Object source)
  {
    super(source);
  }
  public int statusCode = 0;
  public String description = null;
}
