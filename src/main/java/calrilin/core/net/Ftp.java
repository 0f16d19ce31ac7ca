/*
 * Wraps a commons-net FTPClient in a serializable bean: properties hold the host, login, transfer
 * mode and file names, and the action methods apply them to the open session. logon must succeed
 * first, because upload, makeDirectory, deleteFile and setRemotePath all check for a connection. A
 * refused reply becomes a NetException carrying the server's reply text. An I/O failure also
 * closes the connection, so a later logon can start afresh. The client is transient and rebuilt on
 * deserialization, so a restored bean starts disconnected.
 */
package calrilin.core.net;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.Serializable;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPReply;

/**
 * FTP client bean. The protocol work is handed on to the commons-net FTPClient; every failure
 * reaches the caller as a NetException: 141 when the server refuses the login, 1117 when no
 * session is open, 140 with the server's reply when it refuses a command, and the I/O code for a
 * broken connection.
 */
public class Ftp implements Serializable {

  /** Values of the transferMode property, as in FtpTransferModePropertyEditor. */
  private static final int tmDefault = 0;
  /**
   * Any other value besides tmDefault and tmBinary selects ASCII in upload.
   */
  private static final int tmBinary  = 2;

  static final int COMMAND_REFUSED = 140;
  static final int LOGIN_REFUSED   = 141;
  static final int NOT_CONNECTED   = 1117;

  /**
   * Transient because a live connection cannot be serialized; readObject creates a new,
   * unconnected client.
   */
  private transient FTPClient client = new FTPClient();

  private String remoteHost = "";
  /**
   * FTP.DEFAULT_PORT is the standard control port, 21.
   */
  private int remotePort = FTP.DEFAULT_PORT;
  private String user = "";
  private String password = "";
  /**
   * Applied at logon, and at once when setPassive is called while connected.
   */
  private boolean passive;
  private String localFile = "";
  private String remoteFile = "";
  private int transferMode = tmDefault;

  public Ftp() {
    // Names go on the wire in the platform encoding, as the byte-based components of this
    // package send their strings.
    client.setControlEncoding(System.getProperty("file.encoding"));
  }

  /**
   * Restores the properties, then recreates the client with the same control encoding as the
   * constructor, since the transient field is null after deserialization.
   */
  private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
    in.defaultReadObject();
    client = new FTPClient();
    client.setControlEncoding(System.getProperty("file.encoding"));
  }

  public boolean isConnected() {
    return client.isConnected();
  }

  /**
   * Connects to remoteHost:remotePort and logs in as user. A refused login closes the connection
   * and throws 141; a refused connection throws the I/O code.
   */
  public void logon() throws NetException {
    // Code 104, "Already connected": a second logon is rejected without touching the open session.
    if (client.isConnected())
      throw new NetException(104);
    try {
      client.connect(remoteHost, remotePort);
      // connect returns normally even when the server's greeting is negative, so the greeting code
      // is checked separately.
      if (!FTPReply.isPositiveCompletion(client.getReplyCode()))
        throw refused(COMMAND_REFUSED);
      if (!client.login(user, password))
        throw refused(LOGIN_REFUSED);
      // Passive or active mode is client-side state in commons-net. It applies to the data
      // transfers that follow.
      if (passive)
        client.enterLocalPassiveMode();
      else
        client.enterLocalActiveMode();
    } catch (IOException e) {
      throw broken(e);
    } catch (NetException e) {
      // A refused greeting or login leaves the socket open, so it is closed before the exception
      // is passed on.
      disconnect();
      throw e;
    }
  }

  /**
   * Does nothing when not connected. If QUIT fails, finally still closes the connection and the
   * error carries IO_ERROR.
   */
  public void logoff() throws NetException {
    if (!client.isConnected())
      return;
    try {
      client.logout();
    } catch (IOException e) {
      throw new NetException(e);
    } finally {
      disconnect();
    }
  }

  /**
   * Sends localFile to remoteFile in the current remote folder.
   */
  public void upload() throws NetException {
    checkConnected();
    InputStream in;
    try {
      in = new FileInputStream(localFile);
    } catch (IOException e) {
      throw new NetException(e);
    }
    try {
      // tmDefault leaves the server's current type unchanged. Otherwise binary or ASCII is set
      // before each upload.
      if (transferMode != tmDefault && !client.setFileType(transferMode == tmBinary ? FTP.BINARY_FILE_TYPE : FTP.ASCII_FILE_TYPE))
        throw refused(COMMAND_REFUSED);
      // storeFile returns false on a negative reply, which becomes code 140 with the server's
      // text.
      if (!client.storeFile(remoteFile, in))
        throw refused(COMMAND_REFUSED);
    } catch (IOException e) {
      throw broken(e);
    } finally {
      try {
        // Close errors are ignored, so the outcome of the transfer is what the caller sees.
        in.close();
      } catch (IOException e) {
      }
    }
  }

  /**
   * Creates the folder named by remoteFile.
   */
  public void makeDirectory() throws NetException {
    checkConnected();
    try {
      if (!client.makeDirectory(remoteFile))
        throw refused(COMMAND_REFUSED);
    } catch (IOException e) {
      throw broken(e);
    }
  }

  /**
   * Deletes the file named by remoteFile (the bean's ftpDeleteFile action).
   */
  public void deleteFile() throws NetException {
    checkConnected();
    try {
      if (!client.deleteFile(remoteFile))
        throw refused(COMMAND_REFUSED);
    } catch (IOException e) {
      throw broken(e);
    }
  }

  /**
   * Changes the remote folder, and throws when the server refuses it.
   */
  public void setRemotePath(String remotePath) throws NetException {
    checkConnected();
    try {
      if (!client.changeWorkingDirectory(remotePath))
        throw refused(COMMAND_REFUSED);
    } catch (IOException e) {
      throw broken(e);
    }
  }

  /**
   * Stores the choice for the next logon and, while connected, switches the live client as well.
   */
  public void setPassive(boolean passive) throws NetException {
    this.passive = passive;
    if (client.isConnected()) {
      if (passive)
        client.enterLocalPassiveMode();
      else
        client.enterLocalActiveMode();
    }
  }

  public void setRemoteHost(String remoteHost) throws NetException { this.remoteHost = remoteHost; }
  public void setRemotePort(int remotePort) throws NetException { this.remotePort = remotePort; }
  public void setUser(String user) throws NetException { this.user = user; }
  public void setPassword(String password) throws NetException { this.password = password; }
  public void setLocalFile(String localFile) throws NetException { this.localFile = localFile; }
  public void setRemoteFile(String remoteFile) throws NetException { this.remoteFile = remoteFile; }
  public void setTransferMode(int transferMode) throws NetException { this.transferMode = transferMode; }

  private void checkConnected() throws NetException {
    if (!client.isConnected())
      throw new NetException(NOT_CONNECTED);
  }

  /**
   * The last reply, e.g. "550 No such file", trimmed of its line end, becomes the message in place
   * of the table text.
   */
  private NetException refused(int code) {
    return new NetException(code, client.getReplyString().trim());
  }

  /**
   * A session whose connection failed is closed, so isConnected reports false and the caller
   * can log on again.
   */
  private NetException broken(IOException e) {
    disconnect();
    return new NetException(e);
  }

  /**
   * Errors while closing are dropped; the caller already holds an exception or wants the session
   * closed anyway.
   */
  private void disconnect() {
    try {
      if (client.isConnected())
        client.disconnect();
    } catch (IOException e) {
    }
  }
}
