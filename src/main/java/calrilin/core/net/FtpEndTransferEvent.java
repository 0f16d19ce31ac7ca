package calrilin.core.net;

import java.util.EventObject;

/**
 * An end-of-transfer event.
 * 
 * @see Ftp
 */
public class FtpEndTransferEvent extends EventObject{

  /**
   * Carries no data beyond its source, and only this package can create it.
   */
  FtpEndTransferEvent(Object source) { //constructor
    super(source);
  }
}
