package calrilin.core.net;

import java.util.EventObject;

/**
 * A start-of-transfer event.
 * <p> 
 * 
 * @see Ftp
 */
public class FtpStartTransferEvent extends EventObject{

  /**
   * Carries only its source, and only this package can construct it.
   */
  FtpStartTransferEvent(Object source) { //constructor
    super(source);
  }
}
