/*
 * Forwards connection, error and output events from the base class to an Rshell listener. Each
 * NetException is turned into its code and message, or into code 0 with "OK" when there is none.
 * The local and remote user names live in the base's first and second auth pieces.
 */
package calrilin.core.net;

class CRshell extends CRs {

	private static final int REMOTE_PORT = 514;
	private Rshell listener = null;

	CRshell(Rshell listener, Object syncObj) {
		super(syncObj);
		this.listener = listener;
		// A NetException from setting the port is discarded, so it does not abort construction.
		try {
			setRemotePort(REMOTE_PORT);
		} catch (NetException ex) {}
	}
	
	void fireConnected(NetException exception) {
		// The base class is told first, then the listener; fireError below reaches only the
		// listener.
		super.fireConnected(exception);
		if (listener != null) {
			if (exception != null) {
				listener.fireConnected(exception.getCode(), exception.getMessage());
			} else {
				listener.fireConnected(0, "OK");
			}
		}
	}	
	
	void fireDisconnected(NetException exception) {
		super.fireDisconnected(exception);
		if (listener != null) {
			if (exception != null) {
				listener.fireDisconnected(exception.getCode(), exception.getMessage());
			} else {
				listener.fireDisconnected(0, "OK");
			}
		}
	}
	
	void fireError(NetException exception) {
		if (listener != null) { 
			if (exception != null) {
				listener.fireError(exception.getCode(), exception.getMessage());
			} else {
				listener.fireError(0, "OK");
			}
		}
	}

	void fireStderr(byte[] data, boolean eol) {
		if (listener != null) {
			listener.fireStderr(data, eol);
		}
	}		
	
	void fireStdout(byte[] data, boolean eol) {
		if (listener != null) {
			listener.fireStdout(data, eol);
		}
	}
	
	String getLocalUser() {
		return getFirstAuthPiece();
	}
	
	String getRemoteUser() {
		return getSecondAuthPiece();
	}

	void setLocalUser(String localUser) {
		setFirstAuthPiece(localUser);
	}
	
	void setRemoteUser(String remoteUser) {
		// An empty local user takes the remote name as well; e.g. setRemoteUser("x") with an empty
		// local user leaves both names as "x".
		if (getLocalUser().length() == 0) {
			setLocalUser(remoteUser);
		}
		setSecondAuthPiece(remoteUser);
	}
	
}
