/*
 * Carries a chunk of transferred bytes and its byte count, which default to null and 0.
 */
package calrilin.core.net;

public class WebuploadTransferEvent extends java.util.EventObject
{
  WebuploadTransferEvent(Object source)
  {
    super(source);
  }
  public int bytesTransferred = 0;
  public byte[] text = null;
}
