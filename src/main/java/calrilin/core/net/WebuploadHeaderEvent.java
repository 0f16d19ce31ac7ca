/*
 * Delivers one header as a field and value string pair, both null until assigned.
 */
package calrilin.core.net;

public class WebuploadHeaderEvent extends java.util.EventObject
{
  WebuploadHeaderEvent(Object source)
  {
    super(source);
  }
  public String field = null;
  public String value = null;
}
