package calrilin.core.net;

import java.util.EventObject;

/**
 * A protocol interpreter trail event, carrying a command sent to or a reply
 * received from the server.  The specific event names and their variable
 * usage are the following:<p>
 * 
 * &nbsp&nbspDirection: Determines whether the entry is a command or reply.<br>
 * &nbsp&nbspMessage: Contains the actual command or reply being issued or 
 * received.
 * 
 * @see Ftp
 */
public class FtpPITrailEvent extends EventObject{

  /**
   * direction tells a command that was sent from a reply that was received. message holds that
   * text.
   */
  public int direction = 0;
  public String message = null;

  FtpPITrailEvent(Object source) { //constructor
    super(source);
  }
}
