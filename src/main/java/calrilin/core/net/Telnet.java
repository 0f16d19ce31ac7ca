package calrilin.core.net;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.TooManyListenersException;

/**
 * Bean facade that forwards every property and action to its CTelnet and turns its callbacks into
 * listener events.
 */
public class Telnet implements Serializable {
	/**
	 * Transient, so it comes back null after deserialization.
	 */
	private transient String connectMarker;

	public static final int fwNone = 0;

	public static final int fwTunnel = 1;

	public static final int fwSOCKS4 = 2;

	public static final int fwSOCKS5 = 3;

	private CTelnet ctelnet;

	/**
	 * Holds at most one listener. It is transient, so a deserialized instance has none until one
	 * is added again.
	 */
	private transient TelnetEventListener listener;

	/**
	 * Sets default values on the CTelnet. If any setter throws, the remaining defaults are skipped
	 * and construction still succeeds.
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
			this.ctelnet.setFirewallType(0);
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
	 * The string argument is ignored.
	 */
	public Telnet(String s) {
		this();
	}

	/**
	 * Replaces any current listener instead of throwing TooManyListenersException.
	 */
	public synchronized void addTelnetEventListener(TelnetEventListener telneteventlistener)
			throws TooManyListenersException {
		this.listener = telneteventlistener;
	}

	/**
	 * The argument goes to CTelnet unchanged.
	 */
	public void connect(String s) throws NetException {
		this.ctelnet.do_Connect(s);
	}

	public void disconnect() throws NetException {
		this.ctelnet.do_Disconnect();
	}

	/**
	 * Each fire method does nothing without a listener and swallows anything the listener throws.
	 * A failing handler therefore never reaches CTelnet.
	 */
	public void fireCommand(int i) {
		if (this.listener != null) {
			TelnetCommandEvent telnetcommandevent = new TelnetCommandEvent(this);
			telnetcommandevent.commandCode = i;
			try {
				this.listener.command(telnetcommandevent);
			} catch (Throwable _ex) {
			}
		}
	}

	public void fireConnected(int i, String s) {
		if (this.listener != null) {
			TelnetConnectedEvent telnetconnectedevent = new TelnetConnectedEvent(this);
			telnetconnectedevent.statusCode = i;
			telnetconnectedevent.description = s;
			try {
				this.listener.connected(telnetconnectedevent);
			} catch (Throwable _ex) {
			}
		}
	}

	/**
	 * The array is passed to the listener as is, not copied.
	 */
	public void fireDataIn(byte abyte0[]) {
		if (this.listener != null) {
			TelnetDataInEvent telnetdatainevent = new TelnetDataInEvent(this);
			telnetdatainevent.text = abyte0;
			try {
				this.listener.dataIn(telnetdatainevent);
			} catch (Throwable _ex) {
			}
		}
	}

	public void fireDisconnected(int i, String s) {
		if (this.listener != null) {
			TelnetDisconnectedEvent telnetdisconnectedevent = new TelnetDisconnectedEvent(this);
			telnetdisconnectedevent.statusCode = i;
			telnetdisconnectedevent.description = s;
			try {
				this.listener.disconnected(telnetdisconnectedevent);
			} catch (Throwable _ex) {
			}
		}
	}

	public void fireDoDo(int i) {
		if (this.listener != null) {
			TelnetDoDoEvent telnetdododoevent = new TelnetDoDoEvent(this);
			telnetdododoevent.optionCode = i;
			try {
				this.listener.doDo(telnetdododoevent);
			} catch (Throwable _ex) {
			}
		}
	}

	public void fireDont(int i) {
		if (this.listener != null) {
			TelnetDontEvent telnetdontevent = new TelnetDontEvent(this);
			telnetdontevent.optionCode = i;
			try {
				this.listener.dont(telnetdontevent);
			} catch (Throwable _ex) {
			}
		}
	}

	public void fireError(int i, String s) {
		if (this.listener != null) {
			TelnetErrorEvent telneterrorevent = new TelnetErrorEvent(this);
			telneterrorevent.errorCode = i;
			telneterrorevent.description = s;
			try {
				this.listener.error(telneterrorevent);
			} catch (Throwable _ex) {
			}
		}
	}

	public void fireReadyToSend() {
		if (this.listener != null) {
			TelnetReadyToSendEvent telnetreadytosendevent = new TelnetReadyToSendEvent(this);
			try {
				this.listener.readyToSend(telnetreadytosendevent);
			} catch (Throwable _ex) {
			}
		}
	}

	/**
	 * The array is passed to the listener as is, not copied.
	 */
	public void fireSubOption(byte abyte0[]) {
		if (this.listener != null) {
			TelnetSubOptionEvent telnetsuboptionevent = new TelnetSubOptionEvent(this);
			telnetsuboptionevent.subOption = abyte0;
			try {
				this.listener.subOption(telnetsuboptionevent);
			} catch (Throwable _ex) {
			}
		}
	}

	public void fireWill(int i) {
		if (this.listener != null) {
			TelnetWillEvent telnetwillevent = new TelnetWillEvent(this);
			telnetwillevent.optionCode = i;
			try {
				this.listener.will(telnetwillevent);
			} catch (Throwable _ex) {
			}
		}
	}

	public void fireWont(int i) {
		if (this.listener != null) {
			TelnetWontEvent telnetwontevent = new TelnetWontEvent(this);
			telnetwontevent.optionCode = i;
			try {
				this.listener.wont(telnetwontevent);
			} catch (Throwable _ex) {
			}
		}
	}

	public String getAbout() {
		return "calrilin.core.net-www.vendor.example";
	}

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

	/**
	 * Has an empty body.
	 */
	void readObject(ObjectInputStream objectinputstream) throws ClassNotFoundException, IOException {
	}

	/**
	 * Clears the listener whatever argument is given, even one that was never added.
	 */
	public synchronized void removeTelnetEventListener(TelnetEventListener telneteventlistener) {
		this.listener = null;
	}

	public void send(byte abyte0[]) throws NetException {
		this.ctelnet.do_Send(abyte0);
	}

	public void setAbout(String s) {
	}

	public void setAcceptData(boolean flag) throws NetException {
		this.ctelnet.setAcceptData(flag);
	}

	public void setCommand(int i) throws NetException {
		this.ctelnet.setCommand(i);
	}

	/**
	 * The marker is set only on the first request to connect. It is set before CTelnet is asked,
	 * so it stays set even if that call throws.
	 */
	public void setConnected(boolean flag) throws NetException {
		if (this.connectMarker == null && flag) {
			this.connectMarker = "";
		}
		this.ctelnet.setConnected(flag);
	}

	public void setDataToSend(byte abyte0[]) throws NetException {
		this.ctelnet.setDataToSend(abyte0);
	}

	public void setDataToSend(byte abyte0[], int i, int j) throws NetException {
		this.ctelnet.setDataToSend(abyte0, i, j);
	}

	public void setDoOption(int i) throws NetException {
		this.ctelnet.setDoOption(i);
	}

	public void setDoSubOption(byte abyte0[]) throws NetException {
		this.ctelnet.setDoSubOption(abyte0);
	}

	public void setDoSubOption(byte abyte0[], int i, int j) throws NetException {
		this.ctelnet.setDoSubOption(abyte0, i, j);
	}

	public void setDontOption(int i) throws NetException {
		this.ctelnet.setDontOption(i);
	}

	public void setFirewallData(byte abyte0[]) throws NetException {
		this.ctelnet.setFirewallData(abyte0);
	}

	public void setFirewallData(byte abyte0[], int i, int j) throws NetException {
		this.ctelnet.setFirewallData(abyte0, i, j);
	}

	public void setFirewallHost(String s) throws NetException {
		this.ctelnet.setFirewallHost(s);
	}

	public void setFirewallPassword(String s) throws NetException {
		this.ctelnet.setFirewallPassword(s);
	}

	public void setFirewallPort(int i) throws NetException {
		this.ctelnet.setFirewallPort(i);
	}

	public void setFirewallType(int i) throws NetException {
		this.ctelnet.setFirewallType(i);
	}

	public void setFirewallUser(String s) throws NetException {
		this.ctelnet.setFirewallUser(s);
	}

	public void setKeepAlive(boolean flag) throws NetException {
		this.ctelnet.setKeepAlive(flag);
	}

	public void setLinger(boolean flag) throws NetException {
		this.ctelnet.setLinger(flag);
	}

	public void setLocalHost(String s) throws NetException {
		this.ctelnet.setLocalHost(s);
	}

	public void setLocalPort(int i) throws NetException {
		this.ctelnet.setLocalPort(i);
	}

	public void setRemoteHost(String s) throws NetException {
		this.ctelnet.setRemoteHost(s);
	}

	public void setRemotePort(int i) throws NetException {
		this.ctelnet.setRemotePort(i);
	}

	public void setTimeout(int i) throws NetException {
		this.ctelnet.setTimeout(i);
	}

	public void setTransparent(boolean flag) throws NetException {
		this.ctelnet.setTransparent(flag);
	}

	public void setUrgentData(byte abyte0[]) throws NetException {
		this.ctelnet.setUrgentData(abyte0);
	}

	public void setUrgentData(byte abyte0[], int i, int j) throws NetException {
		this.ctelnet.setUrgentData(abyte0, i, j);
	}

	public void setWillOption(int i) throws NetException {
		this.ctelnet.setWillOption(i);
	}

	public void setWontOption(int i) throws NetException {
		this.ctelnet.setWontOption(i);
	}

	void writeObject(ObjectOutputStream objectoutputstream) throws IOException {
	}
}
