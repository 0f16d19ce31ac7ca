/*
 * Describes one cookie sent by a server; the strings start as null and secure starts as false.
 */
package calrilin.core.net;

public class WebuploadSetCookieEvent extends java.util.EventObject
{
  WebuploadSetCookieEvent(Object source)
  {
    super(source);
  }
  public String name = null;
  public String value = null;
  public String expires = null;
  public String domain = null;
  public String path = null;
  public boolean secure = false;
}
