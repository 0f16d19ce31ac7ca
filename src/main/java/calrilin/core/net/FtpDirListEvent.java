package calrilin.core.net;

import java.util.EventObject;

/**
 * A directory listing event.  The specific event names and their variable
 * usage are the following:<p>
 * 
 * &nbsp&nbspDirEntry: A line in the directory listing.<br>
 * &nbsp&nbspFileName: The filename of the directory entry.<br>
 * &nbsp&nbspIsDir: Will be set to true if the file is a directory.<br>
 * &nbsp&nbspFileSize: The size of the file.<br>
 * &nbsp&nbspFileTime: The date on which the file was last modified.<p>
 * 
 * @see Ftp
 */
public class FtpDirListEvent extends EventObject{

  /**
   * Fields are public and filled by the sender after construction. Unset fields keep these
   * defaults, so fileSize stays 0.
   */
  public String dirEntry = null;
  public String fileName = null;
  public boolean isDir = false;
  public int fileSize = 0;
  public String fileTime = null;

  /**
   * Package-private, so only this package creates these events.
   */
  FtpDirListEvent(Object source) { //constructor
    super(source);
  }
}
