package calrilin.core.net;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.TooManyListenersException;

/**
 * <p>Title: Rshell</p>
 * <p>Description: Rshell bean</p>
 */
public class Rshell implements Serializable {

	/**
	 * Becomes "" the first time setCommand receives a non-null, non-empty command, and never
	 * returns to null after that. Being transient, it is null again in a deserialized instance.
	 */
	private transient String commandSet = null;
	/**
	 * Codes accepted by setFirewallType. RshellFirewallTypePropertyEditor repeats these values and
	 * their names, so any change here must be made there too.
	 */
	public static final int fwNone			= 0;
	public static final int fwTunnel		= 1;
	public static final int fwSOCKS4		= 2;
	public static final int fwSOCKS5		= 3;

	/**
	 * Every property and action of the bean is forwarded to this object. Only the constructor
	 * assigns it.
	 */
	private CRshell shell = null;
	/**
	 * A single listener slot rather than a list. Being transient, it is empty in a deserialized
	 * bean.
	 */
	private transient RshellEventListener eventListener = null;

	/**
	 * Constructs an unconnected Rshell component with default settings.
	 */
	public Rshell() {
		// A NetException from any setter below is swallowed and skips the defaults after it, so
		// the constructor never reports it.
		try {
			shell = new CRshell(this, this);
			shell.setEnableStderr( true );
			// Firewall settings start blank, with port 0 and type fwNone.
			shell.setFirewallData( (new String("")).getBytes() );
			shell.setFirewallHost( "" );
			shell.setFirewallPassword( "" );
			shell.setFirewallPort( 0 );
			shell.setFirewallType( Rshell.fwNone );
			shell.setFirewallUser( "" );
			shell.setLocalUser( "" );
			shell.setMaxLineLength( 2048 );
			shell.setRemoteHost( "" );
			shell.setRemoteUser( "" );
			shell.setTimeout( 0 );
		} catch (NetException e) {
		}
	}

	/**
	 * Constructs an Rshell component with default settings; the argument is ignored.
	 *
	 * @param command Not used.
	 */
	public Rshell(String command) {
		this();
	}

	/**
	 * Adds the specified RshellEventListener listener to receive RshellEvents
	 * from this component, replacing any listener registered before.
	 *
	 * @param listener The RshellEventListener instance.
	 */
	public synchronized void addRshellEventListener(RshellEventListener listener)
			throws TooManyListenersException {

		// A second registration replaces the first without notice, and passing null clears the
		// slot. TooManyListenersException is declared but never thrown here.
		eventListener = listener;
	}

	/**
	 * Disconnects from the remote host.
	 */
	public void disconnect() throws NetException {
		shell.do_Disconnect();
	}

	/**
	 * Executes the given command on the remote host.
	 *
	 * @param command The command to be invoked.
	 */
	public void execute(String command) throws NetException {
		shell.do_Execute(command);
	}

	/**
	 * Event trigger used to invoke the Connected event on any connected listeners.
	 *
	 * @param statusCode   The status returned by the connection.
	 * @param description  The reply code text returned by the connection.
	 */
	public void fireConnected(int statusCode, String description) {
		// No event object is built when no listener is registered.
		if ( eventListener != null ) {
			RshellConnectedEvent event = new RshellConnectedEvent(this);
			event.statusCode = statusCode;
			event.description = description;
			// Any Throwable from the listener, Errors included, is dropped, so a failing handler
			// never reaches the code that fired the event. The fire methods below follow the same
			// pattern.
			try {
				eventListener.connected( event );
			} catch (java.lang.Throwable ex) {
			}
		}
	}

	/**
	 * Event trigger used to invoke the Disconnected event on any connected listeners.
	 *
	 * @param statusCode   The value of the status code returned by the server.
	 * @param description  The text describing the status code returned by the server.
	 */
	public void fireDisconnected(int statusCode, String description) {
		if ( eventListener != null ) {
			RshellDisconnectedEvent event = new RshellDisconnectedEvent(this);
			event.statusCode = statusCode;
			event.description = description;
			try {
				eventListener.disconnected( event );
			} catch (java.lang.Throwable ex) {
			}
		}
	}

	/**
	 * Event trigger used to invoke the Error event on any connected listeners.
	 *
	 * @param errorCode    The error code.
	 * @param description  The text describing the error.
	 */
	public void fireError(int errorCode, String description) {
		if ( eventListener != null ) {
			RshellErrorEvent event = new RshellErrorEvent(this);
			event.errorCode = errorCode;
			event.description = description;
			try {
				eventListener.error( event );
			} catch (java.lang.Throwable ex) {
			}
		}
	}

	/**
	 * Event trigger used to invoke the Stderr event on any connected listeners.
	 *
	 */
	public void fireStderr(byte[] aText, boolean EOL) {
		if ( eventListener != null ) {
			RshellStderrEvent event = new RshellStderrEvent(this);
			// The caller's array is handed to the listener as is, so a listener that keeps it sees
			// any later changes the caller makes to that array.
			event.text = aText;
			event.EOL = EOL;
			try {
				eventListener.stderr( event );
			} catch (java.lang.Throwable ex) {
			}
		}
	}

	/**
	 * Event trigger used to invoke the Stdout event on any connected listeners.
	 *
	 */
	public void fireStdout(byte[] aText, boolean EOL) {
		if ( eventListener != null ) {
			RshellStdoutEvent event = new RshellStdoutEvent(this);
			// The caller's array is shared with the listener the same way as in fireStderr.
			event.text = aText;
			event.EOL = EOL;
			try {
				eventListener.stdout( event );
			} catch (java.lang.Throwable ex) {
			}
		}
	}

	/**
	 * Returns a text string containing about information.
	 */
	public String getAbout() {
		// Fixed text. setAbout leaves it unchanged.
		return("calrilin.core.net-www.vendor.example");
	}

	/**
	 * Returns the number of bytes sent to the remote host from standard input.
	 *
	 * @return int The number of bytes sent.
	 */
	public int getBytesSent() {
		return( shell.getBytesSent() );
	}

	/**
	 * Returns the command that will be invoked on the remote shell.
	 *
	 * @return String     The command to be invoked.
	 */
	public String getCommand() {
		return( shell.getCommand() );
	}

	/**
	 * Returns the end-of-line sequence (if any).  This value determines
	 * where Stdout events will be fired.
	 *
	 * @return byte[]  The current sequence to determine Stdout events.
	 */
	public byte[] getEOL() {
		return( shell.getEOL() );
	}

	/**
	 * Returns the end-of-line sequence (if any).  This value determines
	 * where Stderr events will be fired.
	 *
	 * @return byte[]  The current sequence to determine Stderr events.
	 */
	public byte[] getErrEOL() {
		return( shell.getErrEOL() );
	}

	/**
	 * Returns a detailed error message, if any.
	 *
	 * @return String  The text of the current Error message.
	 */
	public String getErrorMessage() {
		return( shell.getErrorMessage() );
	}

	/**
	 * Returns other arbitrary data that might be required by a firewall.
	 *
	 * @return byte[]  The data to send to the firewall.
	 */
	public byte[] getFirewallData() {
		return( shell.getFirewallData() );
	}

	/**
	 * Returns the host name or IP address of a firewall used to establish a connection.
	 *
	 * @return String A string containing the host name or IP address of the firewall.
	 */
	public String getFirewallHost() {
		return( shell.getFirewallHost() );
	}

	/**
	 * Returns the password for the firewall.
	 *
	 * @return String A string containing the user password, if required by firewall.
	 */
	public String getFirewallPassword() {
		return( shell.getFirewallPassword() );
	}

	/**
	 * Returns the TCP port where the firewall host resides.
	 *
	 * @return The destination TCP port for the firewall.
	 */
	public int getFirewallPort() {
		return( shell.getFirewallPort() );
	}

	/**
	 * Returns the type of firewall used to establish a connection.
	 *
	 * @return int Indicates the method by which a connection would be established through a firewall.
	 */
	public int getFirewallType() {
		return( shell.getFirewallType() );
	}

	/**
	 * Returns the user name for the firewall.
	 *
	 * @return String A string containing the user name, if required by firewall.
	 */
	public String getFirewallUser() {
		return( shell.getFirewallUser() );
	}

	/**
	 * Returns the host name or IP address of the local interface used.
	 *
	 * @return String The host name or IP address of the local interface used.
	 */
	public String getLocalHost() {
		return( shell.getLocalHost() );
	}

	/**
	 * Returns the TCP port the component will use locally.
	 *
	 */
	public int getLocalPort() {
		return( shell.getLocalPort() );
	}

	/**
	 * Returns the user name to send to the remote host in its 'local-user' field.
	 *
	 */
	public String getLocalUser() {
		return( shell.getLocalUser() );
	}

	/**
	 * Returns the maximum length of standard output data sent to the Stdout event.
	 *
	 * @return int  The maximum length a single chunk of output.
	 */
	public int getMaxLineLength() {
		return( shell.getMaxLineLength() );
	}

	/**
	 * Returns the host name or IP address of the remote host.
	 *
	 * @return String The current host name or IP address.
	 */
	public String getRemoteHost() {
		return( shell.getRemoteHost() );
	}

	/**
	 * Returns the TCP port to use on the remote host.
	 *
	 */
	public int getRemotePort() {
		return( shell.getRemotePort() );
	}

	/**
	 * Returns the user name to send to the remote host in its 'remote-user' field.
	 *
	 */
	public String getRemoteUser() {
		return( shell.getRemoteUser() );
	}

	/**
	 * Returns the TCP port where the remote host will send the <B>stderr</B> stream.
	 *
	 * @return int  The TCP port where the remote host will send the <B>stderr</B> stream.
	 */
	public int getStderrPort() {
		return( shell.getStderrPort() );
	}

	/**
	 * Retrieves the timeout value.
	 *
	 * @return int The timeout value.
	 */
	public int getTimeout() {
		return( shell.getTimeout() );
	}

	/**
	 * Returns whether component is connected to the remote host or not.
	 *
	 * @return boolean  State of connection.
	 */
	public boolean isConnected() {
		// The bean property "connected" is read through this is-prefixed name, which
		// RshellBeanInfo gives explicitly.
		return( shell.getConnected() );
	}

	/**
	 * Gets the flag that determines if the secondary <B>stderr</B> connection
	 * is to be used.
	 *
	 * @return boolean  True if a secondary socket is used, false otherwise.
	 */
	public boolean isEnableStderr() {
		return( shell.getEnableStderr() );
	}

	/**
	 * Does nothing.
	 *
	 * @param ois Not used.
	 */
	void readObject(ObjectInputStream ois) throws ClassNotFoundException, IOException {
	}

	/**
	 * Removes the registered RshellEventListener, whichever listener is passed.
	 *
	 * @param listener The RshellEventListener instance.
	 */
	public synchronized void removeRshellEventListener(RshellEventListener listener) {
		eventListener = null;
	}

	/**
	 * Directly sends the specified data to the remote host.
	 *
	 */
	public void send(byte[] aData) throws NetException {
		shell.do_Send(aData);
	}

	/**
	 * Ignored; the about text is fixed.
	 *
	 * @param aText Not used.
	 */
	public void setAbout(String aText) {
	}

	/**
	 * Sets the command to be invoked on the remote shell.
	 *
	 * @param aCommand    The command to be invoked.
	 */
	public void setCommand(String aCommand) throws NetException {
		// The null test comes first so equals is never called on null. A later null or empty
		// command does not reset commandSet.
		if (commandSet == null && aCommand != null && !aCommand.equals("")) {
			commandSet = "";
		}
		// Forwarded in every case, null and empty strings included.
		shell.setCommand(aCommand);
	}

	/**
	 * Sets the end-of-line sequence used to break the standard output into chunks.
	 *
	 * @param aEOL        The value of the end-of-line sequence.
	 */
	public void setEOL(byte[] aEOL) throws NetException {
		shell.setEOL(aEOL);
	}

	/**
	 * Sets the end-of-line sequence used to break the standard output into chunks.
	 *
	 * @param aEOL 		The value of the end-of-line sequence.
	 * @param Start	The offset to begin in bytes.
	 * @param Length	The number of bytes to copy.
	 */
	public void setEOL(byte[] aEOL, int Start, int Length) throws NetException {
		shell.setEOL(aEOL, Start, Length);
	}

	/**
	 * Sets the flag that determines if the secondary <B>stderr</B> connection
	 * is to be used.
	 *
	 * @param aEnableStderr  True if a secondary socket is to be used, false otherwise.
	 */
	public void setEnableStderr(boolean aEnableStderr) throws NetException {
		shell.setEnableStderr(aEnableStderr);
	}

	/**
	 * Sets the end-of-line sequence used to break the standard error into chunks.
	 *
	 * @param aErrEOL 		The value of the end-of-line sequence.
	 */
	public void setErrEOL(byte[] aErrEOL) throws NetException {
		shell.setErrEOL(aErrEOL);
	}
	/**
	 * Sets the end-of-line sequence used to break the standard error into chunks.
	 *
	 * @param aErrEOL 		The value of the end-of-line sequence.
	 * @param Start	The offset to begin in bytes.
	 * @param Length	The number of bytes to copy.
	 */
	public void setErrEOL(byte[] aErrEOL, int Start, int Length) throws NetException {
		shell.setErrEOL(aErrEOL, Start, Length);
	}

	/**
	 * Sets other arbitrary data that might be required by a firewall.
	 *
	 * @param aFirewallData   The arbitrary data.
	 */
	public void setFirewallData(byte[] aFirewallData) throws NetException {
		shell.setFirewallData(aFirewallData);
	}

	/**
	 * Range form of setFirewallData. Start and Length go to the shell as given, with no check
	 * here.
	 */
	public void setFirewallData(byte[] Data, int Start, int Length) throws NetException {
		shell.setFirewallData(Data, Start, Length);
	}

	/**
	 * Sets the host name or IP address of a firewall used to establish a connection.
	 *
	 * @param aFirewallHost A string containing the host name or IP address of the firewall.
	 */
	public void setFirewallHost(String aFirewallHost) throws NetException {
		shell.setFirewallHost(aFirewallHost);
	}

	/**
	 * Sets the password for the firewall.
	 *
	 * @param aFirewallPassword  A string containing the user password, if required by firewall.
	 */
	public void setFirewallPassword(String aFirewallPassword) throws NetException {
		shell.setFirewallPassword(aFirewallPassword);
	}

	/**
	 * Sets the TCP port where the firewall host resides.
	 *
	 * @param aFirewallPort The destination TCP port for the firewall.
	 */
	public void setFirewallPort(int aFirewallPort) throws NetException {
		shell.setFirewallPort(aFirewallPort);
	}

	/**
	 * Sets the type of firewall used to establish a connection.
	 *
	 * @param aFirewallType Indicates the method by which a connection would be established through a firewall.
	 */
	public void setFirewallType(int aFirewallType) throws NetException {
		shell.setFirewallType(aFirewallType);
	}

	/**
	 * Sets the user name for the firewall.
	 *
	 * @param aFirewallUser  A string containing the user id, if required by firewall.
	 */
	public void setFirewallUser(String aFirewallUser) throws NetException {
		shell.setFirewallUser(aFirewallUser);
	}

	/**
	 * Sets the host name or IP address of the local interface to use.
	 *
	 * @param aLocalHost  The host name or IP address of the local interface used.
	 */
	public void setLocalHost(String aLocalHost) throws NetException {
		shell.setLocalHost(aLocalHost);
	}

	/**
	 * Sets the TCP port the component will use locally.
	 *
	 */
	public void setLocalPort(int aLocalPort) throws NetException {
		shell.setLocalPort(aLocalPort);
	}

	/**
	 * Sets the user name to send to the remote host in its 'local-user' field.
	 *
	 */
	public void setLocalUser(String aLocalUser) throws NetException {
		shell.setLocalUser(aLocalUser);
	}

	/**
	 * Sets the maximum length of standard output data sent to the Stdout event.  This
	 * value is used to prevent huge chunks of output data from being fired in a single event.
	 * The constructor sets it to 2048.
	 *
	 * @param aMaxLineLength  The maximum length a single chunk of output.
	 */
	public void setMaxLineLength(int aMaxLineLength) throws NetException {
		shell.setMaxLineLength(aMaxLineLength);
	}

	/**
	 * Sets the host name or IP address of the remote host.
	 *
	 * @param aRemoteHost The current host name or IP address.
	 */
	public void setRemoteHost(String aRemoteHost) throws NetException {
		shell.setRemoteHost(aRemoteHost);

	}

	/**
	 * Sets the TCP port to use on the remote host.
	 *
	 * @param aRemotePort   The TCP port where the remote host is listening.
	 */
	public void setRemotePort(int aRemotePort) throws NetException {
		shell.setRemotePort(aRemotePort);
	}

	/**
	 * Sets the user name to send to the remote host in its 'remote-user' field.
	 *
	 * @param aRemoteUser   The user name of the remote user.
	 */
	public void setRemoteUser(String aRemoteUser) throws NetException {
		shell.setRemoteUser(aRemoteUser);
	}

	/**
	 * Sets the TCP port to use for the <B>stderr</B> output.
	 *
	 * @param aStderrPort   The TCP port to use for <B>stderr</B>.
	 */
	public void setStderrPort(int aStderrPort) throws NetException {
		shell.setStderrPort(aStderrPort);
	}

	/**
	 * Appends the specified data to the end of the stdin pipe on the server.
	 *
	 */
	public void setStdin(byte[] aStdin) throws NetException {
		shell.setStdin(aStdin);
	}

	/**
	 * Appends the specified data to the end of the stdin pipe on the server.
	 *
	 * @param Start	The offset to begin in bytes.
	 * @param Length	The number of bytes to copy.
	 */
	public void setStdin(byte[] aStdin, int Start, int Length) throws NetException {
		shell.setStdin(aStdin, Start, Length);
	}

	/**
	 * Sets the timeout value.
	 *
	 * @param aTimeout   The timeout value.
	 */
	public void setTimeout(int aTimeout) throws NetException {
		shell.setTimeout(aTimeout);
	}

	/**
	 * Does nothing.
	 *
	 * @param oos Not used.
	 */
	void writeObject(ObjectOutputStream oos) throws IOException {
	}
}
