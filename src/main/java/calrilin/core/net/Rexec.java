/*
 * Exposes a REXEC client as a serializable bean; apart from About, each getter, setter and action
 * hands straight to one CRexec object built in the constructor. Events reach a single registered
 * RexecEventListener through the public fire methods, each wrapping its arguments in a fresh event
 * whose source is this bean. Setters and actions pass on any NetException the implementation
 * throws.
 */
package calrilin.core.net;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.TooManyListenersException;

public class Rexec implements Serializable {
  // Java Beans component for REXEC protocol connections
  private transient String commandMarker=null;

  // Firewall type
  public static final int fwNone=0;
  /**
   * These constants, 0 to 3, match the values the firewall type property editors pair with fwNone
   * through fwSOCKS5, so an editor choice maps directly onto setFirewallType.
   */
  public static final int fwTunnel=1;
  public static final int fwSOCKS4=2;
  public static final int fwSOCKS5=3;

  // Implementation object
  private CRexec impl=null;

  // Interface
  private transient RexecEventListener listener=null;
  /**
   * Fills in defaults on the new implementation: stderr on, no firewall, empty host and credential
   * strings, a 2048 line limit and timeout 0. A NetException from any setter stops the sequence
   * there and is swallowed, so later defaults are skipped but construction still succeeds.
   */
  public Rexec() {
    super();
    try {
      impl = new CRexec(this, this);
      impl.setEnableStderr(true);
      impl.setFirewallData(new byte[0]);
      impl.setFirewallHost("");
      impl.setFirewallPassword("");
      impl.setFirewallPort(0);
      impl.setFirewallType(fwNone);
      impl.setFirewallUser("");
      impl.setMaxLineLength(2048);
      impl.setRemoteHost("");
      impl.setRemotePassword("");
      impl.setRemoteUser("");
      impl.setTimeout(0);
    }
    catch (NetException e)  {}
  }
  /**
   * The info argument is ignored; this builds the same bean as the no-argument constructor.
   */
  public Rexec(String info) {
    this();
  }
  /**
   * Holds only one listener: a second call replaces the first, and no TooManyListenersException is
   * thrown here.
   */
  public synchronized void addRexecEventListener(RexecEventListener newListener) throws TooManyListenersException {
    listener = newListener;
  }
  public void disconnect()
    throws NetException
  {
    impl.do_Disconnect();
  }
  /**
   * The value goes to the implementation as given; this method does not update the command
   * property.
   */
  public void execute(String value)
    throws NetException
  {
    impl.do_Execute(value);
  }
  /**
   * Each fire method does nothing when no listener is set; otherwise it copies the arguments into
   * a new event with this bean as source and calls the matching listener method.
   */
  public void fireConnected(int statusCode, String description) {
    if (listener!=null) {
      RexecConnectedEvent e = new RexecConnectedEvent(this);
      e.statusCode = statusCode;
      e.description = description;
      // Any Throwable from the listener is caught and dropped, so listener code cannot break the
      // caller that fired the event.
      try { listener.connected(e); } catch (Throwable e2) {}
    }
  }
  public void fireDisconnected(int statusCode, String description) {
    if (listener!=null) {
      RexecDisconnectedEvent e = new RexecDisconnectedEvent(this);
      e.statusCode = statusCode;
      e.description = description;
      try { listener.disconnected(e); } catch (Throwable e2) {}
    }
  }
  public void fireError(int errorCode, String description) {
    if (listener!=null) {
      RexecErrorEvent e = new RexecErrorEvent(this);
      e.errorCode = errorCode;
      e.description = description;
      try { listener.error(e); } catch (Throwable e2) {}
    }
  }
  /**
   * The text array is stored by reference, not copied, so the listener sees the caller's bytes
   * together with the EOL flag as passed.
   */
  public void fireStderr(byte[] text, boolean EOL) {
    if (listener!=null) {
      RexecStderrEvent e = new RexecStderrEvent(this);
      e.text = text;
      e.EOL = EOL;
      try { listener.stderr(e); } catch (Throwable e2) {}
    }
  }
  /**
   * Same as fireStderr, but the event goes to the listener's stdout method.
   */
  public void fireStdout(byte[] text, boolean EOL) {
    if (listener!=null) {
      RexecStdoutEvent e = new RexecStdoutEvent(this);
      e.text = text;
      e.EOL = EOL;
      try { listener.stdout(e); } catch (Throwable e2) {}
    }
  }
  /**
   * Returns a fixed string; setAbout ignores its argument, so this value never changes.
   */
  public String getAbout() {
    return("calrilin.core.net-www.componentvendor.example");
  }
  public int getBytesSent() {
    return(impl.getBytesSent());
  }
  public String getCommand() {
    return(impl.getCommand());
  }
  public byte[] getEOL() {
    return(impl.getEOL());
  }
  public byte[] getErrEOL() {
    return(impl.getErrEOL());
  }
  public String getErrorMessage() {
    return(impl.getErrorMessage());
  }
  public byte[] getFirewallData() {
    return(impl.getFirewallData());
  }
  public String getFirewallHost() {
    return(impl.getFirewallHost());
  }
  public String getFirewallPassword() {
    return(impl.getFirewallPassword());
  }
  public int getFirewallPort() {
    return(impl.getFirewallPort());
  }
  public int getFirewallType() {
    return(impl.getFirewallType());
  }
  public String getFirewallUser() {
    return(impl.getFirewallUser());
  }
  public String getLocalHost() {
    return(impl.getLocalHost());
  }
  public int getLocalPort() {
    return(impl.getLocalPort());
  }
  public int getMaxLineLength() {
    return(impl.getMaxLineLength());
  }
  public String getRemoteHost() {
    return(impl.getRemoteHost());
  }
  public String getRemotePassword() {
    return(impl.getRemotePassword());
  }
  public int getRemotePort() {
    return(impl.getRemotePort());
  }
  public String getRemoteUser() {
    return(impl.getRemoteUser());
  }
  public int getStderrPort() {
    return(impl.getStderrPort());
  }
  public int getTimeout() {
    return(impl.getTimeout());
  }
  /**
   * Reads the implementation's connected flag; RexecBeanInfo exposes it as read-only, since there
   * is no setter.
   */
  public boolean isConnected() {
    return(impl.getConnected());
  }
  public boolean isEnableStderr() {
    return(impl.getEnableStderr());
  }
  void readObject(ObjectInputStream is) throws ClassNotFoundException, IOException {
  }
  public synchronized void removeRexecEventListener(RexecEventListener oldListener) {
    listener = null;
  }
  public void send(byte[] text)
    throws NetException
  {
    impl.do_Send(text);
  }
  public void setAbout(String value) {
    // Prevent change
  }
  public void setCommand(String value)
    throws NetException
  {
    if (commandMarker==null & value!=null) {
      if (!value.equals("")) {
        commandMarker=new String("");
       }
    }
    impl.setCommand(value);
  }
  public void setEOL(byte[] value)
    throws NetException
  {
    impl.setEOL(value);
  }
  /**
   * Passes only value[offset, offset+length) as the end-of-line marker; no range check is made
   * here.
   */
  public void setEOL(byte[] value, int offset, int length)
    throws NetException
  {
    impl.setEOL(value, offset, length);
  }
  public void setEnableStderr(boolean value)
    throws NetException
  {
    impl.setEnableStderr(value);
  }
  public void setErrEOL(byte[] value)
    throws NetException
  {
    impl.setErrEOL(value);
  }
  public void setErrEOL(byte[] value, int offset, int length)
    throws NetException
  {
    impl.setErrEOL(value, offset, length);
  }
  public void setFirewallData(byte[] value)
    throws NetException
  {
    impl.setFirewallData(value);
  }
  public void setFirewallData(byte[] value, int offset, int length)
    throws NetException
  {
    impl.setFirewallData(value, offset, length);
  }
  public void setFirewallHost(String value)
    throws NetException
  {
    impl.setFirewallHost(value);
  }
  public void setFirewallPassword(String value)
    throws NetException
  {
    impl.setFirewallPassword(value);
  }
  public void setFirewallPort(int value)
    throws NetException
  {
    impl.setFirewallPort(value);
  }
  /**
   * Expects one of fwNone to fwSOCKS5; no check on other values is made here.
   */
  public void setFirewallType(int value)
    throws NetException
  {
    impl.setFirewallType(value);
  }
  public void setFirewallUser(String value)
    throws NetException
  {
    impl.setFirewallUser(value);
  }
  public void setLocalHost(String value)
    throws NetException
  {
    impl.setLocalHost(value);
  }
  public void setLocalPort(int value)
    throws NetException
  {
    impl.setLocalPort(value);
  }
  public void setMaxLineLength(int value)
    throws NetException
  {
    impl.setMaxLineLength(value);
  }
  public void setRemoteHost(String value)
    throws NetException
  {
    impl.setRemoteHost(value);
  }
  public void setRemotePassword(String value)
    throws NetException
  {
    impl.setRemotePassword(value);
  }
  public void setRemotePort(int value)
    throws NetException
  {
    impl.setRemotePort(value);
  }
  public void setRemoteUser(String value)
    throws NetException
  {
    impl.setRemoteUser(value);
  }
  public void setStderrPort(int value)
    throws NetException
  {
    impl.setStderrPort(value);
  }
  public void setStdin(byte[] value)
    throws NetException
  {
    impl.setStdin(value);
  }
  public void setStdin(byte[] value, int offset, int length)
    throws NetException
  {
    impl.setStdin(value, offset, length);
  }
  public void setTimeout(int value)
    throws NetException
  {
    impl.setTimeout(value);
  }
  void writeObject(ObjectOutputStream os) throws IOException {
  }
}
