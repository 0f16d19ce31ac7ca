/*
 * Wraps a CTelnet delegate as a serializable JavaBean. The connect, disconnect and send actions
 * and most property getters and setters forward to that delegate unchanged. The public fire
 * methods turn event data into Telnet event objects and hand them to at most one registered
 * TelnetEventListener. The constructor pushes default firewall, socket and host settings into the
 * delegate. The listener sits in a transient field and is replaced, not accumulated, by
 * addTelnetEventListener, and exceptions thrown by it are caught inside each fire method.
 */
package calrilin.core.net;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.TooManyListenersException;

public class Telnet implements Serializable {
	private transient String connectMarker;

	/**
	 * Firewall type codes passed to setFirewallType; TelnetFirewallTypePropertyEditor maps the
	 * same values 0 to 3 to these names for bean tools.
	 */
	public static final int fwNone = 0;

	public static final int fwTunnel = 1;

	public static final int fwSOCKS4 = 2;

	public static final int fwSOCKS5 = 3;

	/**
	 * The delegate that performs the connection work; it is created in the constructor and stays
	 * the same object for this Telnet's lifetime.
	 */
	private CTelnet ctelnet;

	/**
	 * At most one listener, or null when none is registered; transient, so default serialization
	 * leaves it out.
	 */
	private transient TelnetEventListener listener;

	/**
	 * Pushes default settings into the delegate: no firewall with empty host, credentials and
	 * data, zero ports and timeout, linger on, keep-alive and transparent mode off. If any setter
	 * throws NetException, setup stops at that setter and the exception is dropped, so
	 * construction itself never fails with it.
	 */
	public Telnet() {
		this.connectMarker = null;
		this.ctelnet = null;
		this.listener = null;
		try {
			this.ctelnet = new CTelnet(this, this);
			this.ctelnet.setFirewallData(new byte[0]);
			this.ctelnet.setFirewallHost("");
			this.ctelnet.setFirewallPassword("");
			this.ctelnet.setFirewallPort(0);
			this.ctelnet.setFirewallType(fwNone);
			this.ctelnet.setFirewallUser("");
			this.ctelnet.setKeepAlive(false);
			this.ctelnet.setLinger(true);
			this.ctelnet.setLocalPort(0);
			this.ctelnet.setRemoteHost("");
			this.ctelnet.setTimeout(0);
			this.ctelnet.setTransparent(false);
		} catch (NetException netexception) {
		}
	}

	/**
	 * The argument is not used; the result equals the no-argument constructor.
	 */
	public Telnet(String s) {
		this();
	}

	/**
	 * Assignment replaces any listener already registered, so only the latest one receives events;
	 * TooManyListenersException is declared, as the JavaBeans unicast-listener convention expects,
	 * but never thrown here.
	 */
	public synchronized void addTelnetEventListener(TelnetEventListener newListener)
			throws TooManyListenersException {
		this.listener = newListener;
	}

	public void connect(String host) throws NetException {
		this.ctelnet.do_Connect(host);
	}

	public void disconnect() throws NetException {
		this.ctelnet.do_Disconnect();
	}

	/**
	 * Every fire method follows this shape: do nothing without a listener, otherwise build an
	 * event whose source is this Telnet, fill its fields and call the matching listener method,
	 * catching any Throwable so a failing listener never reaches the caller that reported the
	 * event.
	 */
	public void fireCommand(int commandCode) {
		if (this.listener != null) {
			TelnetCommandEvent event = new TelnetCommandEvent(this);
			event.commandCode = commandCode;
			try {
				this.listener.command(event);
			} catch (Throwable _ex) {
			}
		}
	}

	public void fireConnected(int statusCode, String description) {
		if (this.listener != null) {
			TelnetConnectedEvent event = new TelnetConnectedEvent(this);
			event.statusCode = statusCode;
			event.description = description;
			try {
				this.listener.connected(event);
			} catch (Throwable _ex) {
			}
		}
	}

	/**
	 * The caller's array is stored in the event as is, not copied, so later changes to it are
	 * visible to the listener.
	 */
	public void fireDataIn(byte text[]) {
		if (this.listener != null) {
			TelnetDataInEvent event = new TelnetDataInEvent(this);
			event.text = text;
			try {
				this.listener.dataIn(event);
			} catch (Throwable _ex) {
			}
		}
	}

	public void fireDisconnected(int statusCode, String description) {
		if (this.listener != null) {
			TelnetDisconnectedEvent event = new TelnetDisconnectedEvent(this);
			event.statusCode = statusCode;
			event.description = description;
			try {
				this.listener.disconnected(event);
			} catch (Throwable _ex) {
			}
		}
	}

	public void fireDoDo(int optionCode) {
		if (this.listener != null) {
			TelnetDoDoEvent event = new TelnetDoDoEvent(this);
			event.optionCode = optionCode;
			try {
				this.listener.doDo(event);
			} catch (Throwable _ex) {
			}
		}
	}

	public void fireDont(int optionCode) {
		if (this.listener != null) {
			TelnetDontEvent event = new TelnetDontEvent(this);
			event.optionCode = optionCode;
			try {
				this.listener.dont(event);
			} catch (Throwable _ex) {
			}
		}
	}

	public void fireError(int errorCode, String description) {
		if (this.listener != null) {
			TelnetErrorEvent event = new TelnetErrorEvent(this);
			event.errorCode = errorCode;
			event.description = description;
			try {
				this.listener.error(event);
			} catch (Throwable _ex) {
			}
		}
	}

	/**
	 * This event has no fields beyond its source.
	 */
	public void fireReadyToSend() {
		if (this.listener != null) {
			TelnetReadyToSendEvent event = new TelnetReadyToSendEvent(this);
			try {
				this.listener.readyToSend(event);
			} catch (Throwable _ex) {
			}
		}
	}

	/**
	 * As with fireDataIn, the array is passed through without copying.
	 */
	public void fireSubOption(byte subOption[]) {
		if (this.listener != null) {
			TelnetSubOptionEvent event = new TelnetSubOptionEvent(this);
			event.subOption = subOption;
			try {
				this.listener.subOption(event);
			} catch (Throwable _ex) {
			}
		}
	}

	public void fireWill(int optionCode) {
		if (this.listener != null) {
			TelnetWillEvent event = new TelnetWillEvent(this);
			event.optionCode = optionCode;
			try {
				this.listener.will(event);
			} catch (Throwable _ex) {
			}
		}
	}

	public void fireWont(int optionCode) {
		if (this.listener != null) {
			TelnetWontEvent event = new TelnetWontEvent(this);
			event.optionCode = optionCode;
			try {
				this.listener.wont(event);
			} catch (Throwable _ex) {
			}
		}
	}

	public String getAbout() {
		return "calrilin.core.net-www.vendor.example";
	}

	/**
	 * Read straight from the delegate; TelnetBeanInfo exposes this as a read-only property.
	 */
	public int getBytesSent() {
		return this.ctelnet.getBytesSent();
	}

	public byte[] getFirewallData() {
		return this.ctelnet.getFirewallData();
	}

	public String getFirewallHost() {
		return this.ctelnet.getFirewallHost();
	}

	public String getFirewallPassword() {
		return this.ctelnet.getFirewallPassword();
	}

	public int getFirewallPort() {
		return this.ctelnet.getFirewallPort();
	}

	public int getFirewallType() {
		return this.ctelnet.getFirewallType();
	}

	public String getFirewallUser() {
		return this.ctelnet.getFirewallUser();
	}

	public String getLocalHost() {
		return this.ctelnet.getLocalHost();
	}

	public int getLocalPort() {
		return this.ctelnet.getLocalPort();
	}

	public String getRemoteHost() {
		return this.ctelnet.getRemoteHost();
	}

	public int getRemotePort() {
		return this.ctelnet.getRemotePort();
	}

	public int getTimeout() {
		return this.ctelnet.getTimeout();
	}

	public boolean isAcceptData() {
		return this.ctelnet.getAcceptData();
	}

	public boolean isConnected() {
		return this.ctelnet.getConnected();
	}

	public boolean isKeepAlive() {
		return this.ctelnet.getKeepAlive();
	}

	public boolean isLinger() {
		return this.ctelnet.getLinger();
	}

	public boolean isTransparent() {
		return this.ctelnet.getTransparent();
	}

	void readObject(ObjectInputStream objectinputstream) throws ClassNotFoundException, IOException {
	}

	/**
	 * Clears the slot whatever argument is given, since only one listener is ever held.
	 */
	public synchronized void removeTelnetEventListener(TelnetEventListener oldListener) {
		this.listener = null;
	}

	public void send(byte text[]) throws NetException {
		this.ctelnet.do_Send(text);
	}

	/**
	 * The value is discarded, so About always reads back the fixed text from getAbout.
	 */
	public void setAbout(String value) {
	}

	public void setAcceptData(boolean value) throws NetException {
		this.ctelnet.setAcceptData(value);
	}

	public void setCommand(int value) throws NetException {
		this.ctelnet.setCommand(value);
	}

	/**
	 * Only the first request to connect sets the transient marker; later calls, and any call with
	 * false, leave it unchanged. The delegate receives every call regardless.
	 */
	public void setConnected(boolean value) throws NetException {
		if (this.connectMarker == null && value) {
			this.connectMarker = "";
		}
		this.ctelnet.setConnected(value);
	}

	public void setDataToSend(byte value[]) throws NetException {
		this.ctelnet.setDataToSend(value);
	}

	/**
	 * Range overloads like this one hand offset and length to the delegate unchanged; this class
	 * checks neither.
	 */
	public void setDataToSend(byte value[], int offset, int length) throws NetException {
		this.ctelnet.setDataToSend(value, offset, length);
	}

	public void setDoOption(int value) throws NetException {
		this.ctelnet.setDoOption(value);
	}

	public void setDoSubOption(byte value[]) throws NetException {
		this.ctelnet.setDoSubOption(value);
	}

	public void setDoSubOption(byte value[], int offset, int length) throws NetException {
		this.ctelnet.setDoSubOption(value, offset, length);
	}

	public void setDontOption(int value) throws NetException {
		this.ctelnet.setDontOption(value);
	}

	public void setFirewallData(byte value[]) throws NetException {
		this.ctelnet.setFirewallData(value);
	}

	public void setFirewallData(byte value[], int offset, int length) throws NetException {
		this.ctelnet.setFirewallData(value, offset, length);
	}

	public void setFirewallHost(String value) throws NetException {
		this.ctelnet.setFirewallHost(value);
	}

	public void setFirewallPassword(String value) throws NetException {
		this.ctelnet.setFirewallPassword(value);
	}

	public void setFirewallPort(int value) throws NetException {
		this.ctelnet.setFirewallPort(value);
	}

	public void setFirewallType(int value) throws NetException {
		this.ctelnet.setFirewallType(value);
	}

	public void setFirewallUser(String value) throws NetException {
		this.ctelnet.setFirewallUser(value);
	}

	public void setKeepAlive(boolean value) throws NetException {
		this.ctelnet.setKeepAlive(value);
	}

	public void setLinger(boolean value) throws NetException {
		this.ctelnet.setLinger(value);
	}

	public void setLocalHost(String value) throws NetException {
		this.ctelnet.setLocalHost(value);
	}

	public void setLocalPort(int value) throws NetException {
		this.ctelnet.setLocalPort(value);
	}

	public void setRemoteHost(String value) throws NetException {
		this.ctelnet.setRemoteHost(value);
	}

	public void setRemotePort(int value) throws NetException {
		this.ctelnet.setRemotePort(value);
	}

	public void setTimeout(int value) throws NetException {
		this.ctelnet.setTimeout(value);
	}

	public void setTransparent(boolean value) throws NetException {
		this.ctelnet.setTransparent(value);
	}

	public void setUrgentData(byte value[]) throws NetException {
		this.ctelnet.setUrgentData(value);
	}

	public void setUrgentData(byte value[], int offset, int length) throws NetException {
		this.ctelnet.setUrgentData(value, offset, length);
	}

	public void setWillOption(int value) throws NetException {
		this.ctelnet.setWillOption(value);
	}

	public void setWontOption(int value) throws NetException {
		this.ctelnet.setWontOption(value);
	}

	void writeObject(ObjectOutputStream objectoutputstream) throws IOException {
	}
}
