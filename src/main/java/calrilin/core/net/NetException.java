/*
 * Defines the one checked exception the package's components throw, pairing a numeric code with a
 * message. A thrower may give its own text; otherwise the constructor looks the code up in the
 * static errors table and falls back to "Error <code>". Wrapping another Throwable keeps it as the
 * cause and takes over its message. The wrapper gets IO_ERROR, unless the cause is itself a
 * NetException, whose code passes through unchanged.
 */
package calrilin.core.net;

/**
 * Error raised by every component of this package. It carries a numeric code; the message is
 * the text given by the thrower, or else the text that the table below holds for the code.
 */
public class NetException extends Exception {

	/**
	 * Code for an I/O failure, also used when a lower-level exception is wrapped.
	 */
	static final int IO_ERROR = 5;

	/**
	 * Texts for the codes the components raise; ErrorDescriptor pairs each code with its text.
	 */
	private static final ErrorDescriptor[] errors = {
		new ErrorDescriptor(IO_ERROR, "I/O error"),
		new ErrorDescriptor(100, "Can't change RemotePort while connected"),
		new ErrorDescriptor(101, "Can't change RemoteHost while connected"),
		new ErrorDescriptor(104, "Already connected"),
		new ErrorDescriptor(105, "Already listening"),
		new ErrorDescriptor(106, "Can't change LocalPort while connected"),
		new ErrorDescriptor(107, "Can't change local address or port while listening"),
		new ErrorDescriptor(109, "Port is not active"),
		new ErrorDescriptor(114, "Can't change RemoteHost while UseConnection is set"),
		new ErrorDescriptor(115, "Can't change RemotePort while UseConnection is set"),
		new ErrorDescriptor(117, "Can't change UseConnection while active"),
		new ErrorDescriptor(118, "Firewall error"),
		new ErrorDescriptor(125, "No server given"),
		new ErrorDescriptor(127, "Connection not available"),
		new ErrorDescriptor(131, "Too many pending requests"),
		new ErrorDescriptor(135, "Would block: send buffer full"),
		new ErrorDescriptor(140, "Command refused by the server"),
		new ErrorDescriptor(141, "Login refused"),
		new ErrorDescriptor(158, "Invalid file index"),
		new ErrorDescriptor(159, "Invalid form variable index"),
		new ErrorDescriptor(166, "Busy performing another action"),
		new ErrorDescriptor(174, "Busy performing another action"),
		new ErrorDescriptor(201, "Timeout"),
		new ErrorDescriptor(285, "Can't create temporary file"),
		new ErrorDescriptor(304, "Can't delete temporary file"),
		new ErrorDescriptor(335, "Invalid filter"),
		new ErrorDescriptor(501, "Can't change FirewallHost while connected"),
		new ErrorDescriptor(502, "Can't change FirewallPassword while connected"),
		new ErrorDescriptor(503, "Can't change FirewallPort while connected"),
		new ErrorDescriptor(504, "Can't change FirewallUser while connected"),
		new ErrorDescriptor(505, "Can't change FirewallType while connected"),
		new ErrorDescriptor(506, "Can't change FirewallData while connected"),
		new ErrorDescriptor(507, "Can't change firewall settings while connected"),
		new ErrorDescriptor(508, "Invalid reply from firewall"),
		new ErrorDescriptor(531, "Busy performing a request"),
		new ErrorDescriptor(532, "Busy performing another action"),
		new ErrorDescriptor(600, "No AWT event queue available"),
		new ErrorDescriptor(999, "Not supported"),
		new ErrorDescriptor(1105, "Already connecting"),
		new ErrorDescriptor(1117, "Not connected"),
		new ErrorDescriptor(1119, "Can't change LocalHost while connected"),
		new ErrorDescriptor(2104, "Port already active"),
		new ErrorDescriptor(2106, "Can't change LocalPort while active"),
		new ErrorDescriptor(2112, "Can't change MaxPacketSize while active"),
		new ErrorDescriptor(2119, "Can't change LocalHost while active"),
		new ErrorDescriptor(3104, "Already active"),
		new ErrorDescriptor(3106, "Can't change LocalPort while active"),
		new ErrorDescriptor(3109, "Not active"),
		new ErrorDescriptor(3112, "Can't change buffer size while active"),
		new ErrorDescriptor(4001, "Protocol error in telnet sub-option"),
	};

	/**
	 * 0 for the no-argument form; otherwise the given code, or the code taken from a wrapped
	 * NetException.
	 */
	private int code;

	/**
	 * Code 0 has no table entry, so the message is "Error 0".
	 */
	public NetException() {
		this(0, null);
	}

	public NetException(int code) {
		this(code, null);
	}

	public NetException(int code, String message) {
		// A null message falls back to the table: code 1117 gives "Not connected", and a code that
		// is not listed, say 42, gives "Error 42".
		super(message != null ? message : textOf(code));
		this.code = code;
	}

	/**
	 * Wraps a lower-level failure; a wrapped NetException keeps its code, anything else gets
	 * IO_ERROR.
	 */
	public NetException(Throwable cause) {
		// Some exceptions carry no message; toString then supplies at least the class name.
		super(cause.getMessage() != null ? cause.getMessage() : cause.toString(), cause);
		// A wrapped NetException keeps its code, so a 141 stays 141 rather than becoming IO_ERROR.
		code = (cause instanceof NetException) ? ((NetException) cause).code : IO_ERROR;
	}

	public int getCode() {
		return code;
	}

	/**
	 * Puts the code before the message, e.g. "NetException 1117: Not connected".
	 */
	public String toString() {
		return "NetException " + code + ": " + getMessage();
	}

	/**
	 * Linear search in table order, where the first entry for a code wins. Several codes, such as
	 * 166, 174 and 532, share one text.
	 */
	private static String textOf(int code) {
		for (int i = 0; i < errors.length; i++)
			if (errors[i].code == code)
				return errors[i].message;
		return "Error " + code;
	}
}
