package calrilin.core.net;

import java.util.EventObject;

/**
 * An error event.  The specific event names and their variable usage are the 
 * following:<p>
 * 
 * &nbsp&nbspErrorCode: The error number.<br>
 * &nbsp&nbspDescription: The error description.<p>
 * 
 * @see Ftp
 */
public class FtpErrorEvent extends EventObject{

  /**
   * Filled in after construction. If they are not set, errorCode stays 0 and description stays
   * null.
   */
  public int errorCode = 0;
  public String description = null;

  FtpErrorEvent(Object source) { //constructor
    super(source);
  }
}
