/*
 * Event with no fields that signals the end of a transfer to listeners.
 */
package calrilin.core.net;

public class WebuploadEndTransferEvent extends java.util.EventObject
{
  WebuploadEndTransferEvent(Object source)
  {
    super(source);
  }
}
