/*
 * Reports upload progress as percentDone, which stays 0 until it is assigned.
 */
package calrilin.core.net;

public class WebuploadUploadProgressEvent extends java.util.EventObject
{
  WebuploadUploadProgressEvent(Object source)
  {
    super(source);
  }
  public int percentDone = 0;
}
