/*
 * Error notice; errorCode and description default to 0 and null until they are assigned.
 */
package calrilin.core.net;

public class WebuploadErrorEvent extends java.util.EventObject
{
  WebuploadErrorEvent(Object source)
  {
    super(source);
  }
  public int errorCode = 0;
  public String description = null;
}
