/*
 * Event with no fields that marks the start of a transfer; only code in this package can construct
 * it.
 */
package calrilin.core.net;

public class WebuploadStartTransferEvent extends java.util.EventObject
{
  WebuploadStartTransferEvent(Object source)
  {
    super(source);
  }
}
