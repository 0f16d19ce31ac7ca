package calrilin.core.net;

import java.util.EventObject;

/**
 * A file transfer event.  This event reports the amount of bytes 
 * transferred.<p>
 * 
 * @see Ftp
 */
public class FtpTransferEvent extends EventObject{

  /**
   * text stays null unless the sender supplies the transferred bytes.
   */
  public int bytesTransferred = 0;
  public byte[] text = null;

  FtpTransferEvent(Object source) { //constructor
    super(source);
  }
}
