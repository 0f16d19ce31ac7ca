/*
 * Runs a TCP server that accepts connections on a background thread and keeps each in a numbered
 * slot of a fixed 1000-entry table. Each socket is wrapped in a CIPDaemonPort whose callbacks add
 * its slot index and pass events to the daemon's fire methods, which report to the Ipdaemon
 * listener with code 0 and "OK" when there is no error. The table, connectionCount and listening
 * flag are shared through syncObj; a slot is emptied when its connection fails or closes, and
 * notifyAll then wakes a listener thread waiting for a free slot. Per-slot methods throw
 * NetException(127) for an empty slot.
 */
package calrilin.core.net;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

class CIPDaemon {
	protected Object syncObj;

	class CIPDaemonPort extends CIPPortNoFirewall {
		private int portIndex;
                private final CIPDaemon daemon;

		void fireConnected(NetException e) {
			// A failed connect frees the slot at once, so nothing is counted for it.
			if (e != null)
				daemon.ports[portIndex] = null;
			if (daemon.listening) {
				if (e == null)
					daemon.connectionCount++;
				daemon.fireConnected(portIndex, e);
			} else {
				// Not listening anymore: drop the new connection
				if (e == null) {
					try {
						// Clearing the slot first means fireDisconnected, which acts only on a set
						// slot, does not decrement the count for this never-counted connection.
						daemon.ports[portIndex] = null;
						setConnected(false, 0L);
					} catch (NetException e2) {}
				}
			}
			// A freed slot wakes the listener thread; Object.notifyAll requires the caller to hold
			// syncObj's monitor.
			if (daemon.ports[portIndex] == null)
				daemon.syncObj.notifyAll();
		}
		void fireDataIn(byte[] data, boolean processed) { daemon.fireDataIn(portIndex, data, processed); }
		void fireDisconnected(NetException e) {
			// The null check keeps the count from dropping twice, or for a slot freed by a failed
			// or refused connect.
			if (daemon.ports[portIndex] != null) {
				daemon.connectionCount--;
				daemon.fireDisconnected(portIndex, e);
				daemon.ports[portIndex] = null;
				daemon.syncObj.notifyAll();
			}
		}
		void fireError(NetException e) { daemon.fireError(portIndex, e); }
		void fireReadyToSend() { daemon.fireReadyToSend(portIndex); }

		CIPDaemonPort(int portIndex0, Socket socket0) { 
			super(null, socket0, CIPDaemon.this.syncObj);
                        daemon = CIPDaemon.this;
			portIndex = portIndex0;
			// The daemon's timeout is read once here, so later setTimeout calls do not reach
			// existing ports.
			setTimeout(timeout);
		}
	}

	class CListenerThread extends Thread {
		ServerSocket serverSocket;
                private final CIPDaemon daemon;

		public void run() {
			while (daemon.listening) {
				try {
                    // Wait for a free slot when all ports are in use
                    if (!daemon.acceptConnection(serverSocket.accept()))
                        synchronized (daemon.syncObj) {
                        	daemon.syncObj.wait();
                    	}
                } catch (Exception e) {}
            }
            try {
                serverSocket.close();
            } catch (IOException e) {}
        }

		void terminate() { 
			// setListening holds syncObj while calling this and clears listening before releasing
			// it, so the woken thread sees false and exits.
			daemon.syncObj.notifyAll();
		}

		CListenerThread() throws IOException {
                        daemon = CIPDaemon.this;
			try {
                // With no local host the socket binds all addresses, using the default backlog
                // when the stored one is 0.
                if (localHost.length() == 0)
                	serverSocket = connectionBacklog != 0 ? new ServerSocket(localPort, connectionBacklog) : new ServerSocket(localPort);
                else {
                	InetAddress ia = InetAddress.getByName(localHost);
                    // Binding to a host needs an explicit backlog, so 0 becomes 50.
                    serverSocket = new ServerSocket(localPort, connectionBacklog <= 0 ? 50 : connectionBacklog, ia);
                }
            } catch (Exception e) {
                // Any failure, such as an unresolvable host, falls back to binding the port on all
                // addresses; an IOException from this retry leaves the constructor.
                if (connectionBacklog > 0)
                    serverSocket = new ServerSocket(localPort, connectionBacklog);
                else
                    serverSocket = new ServerSocket(localPort);
            }
			// accept waits at most 100 ms and its timeout exception is caught in run, so the loop
			// rechecks listening regularly.
			serverSocket.setSoTimeout(100);
		}
    }

    /**
     * Per-slot indexes must lie between 0 and 999, or array access throws.
     */
    private static final int MAX_PORTS = 1000;

	private Ipdaemon listener;
	private CListenerThread listenerThread;
	private CIPPortNoFirewall[] ports = new CIPPortNoFirewall[MAX_PORTS];
	private String localHost = "";
	private int localPort;
	private int inBufferSize = 2048;
	private int outBufferSize = 2048;
	private int maxLineLength = 2048;
	private boolean listening = false;
	private boolean linger = true;
	private boolean keepAlive = false;
	private int connectionBacklog;

	private int nextPortIndex;
	private int connectionCount;

	private int timeout = 0;

	void do_Disconnect(int portIndex) throws NetException {
		setConnected(portIndex, false);
	}

	void do_Send(int portIndex, byte[] data) throws NetException {
		setDataToSend(portIndex, data);
	}

	void fireConnected(int portIndex, NetException e) {
		if (listener != null) {
			if (e != null)
				listener.fireConnected(portIndex, e.getCode(), e.getMessage());
			else
				listener.fireConnected(portIndex, 0, "OK");
		}
	}

	void fireDataIn(int portIndex, byte[] data, boolean processed) {
		if (listener != null)
			listener.fireDataIn(portIndex, data, processed);
	}

	void fireDisconnected(int portIndex, NetException e) {
		if (listener != null) {
			if (e != null)
				listener.fireDisconnected(portIndex, e.getCode(), e.getMessage());
			else
				listener.fireDisconnected(portIndex, 0, "OK");
		}
	}

	void fireError(int portIndex, NetException e) {
		if (listener != null) {
			if (e != null)
				listener.fireError(e.getCode(), e.getMessage() + " " + portIndex);
			else
				listener.fireError(0, "OK " + portIndex);
		}
	}

	void fireReadyToSend(int portIndex) {
		if (listener != null)
			listener.fireReadyToSend(portIndex);
	}

	boolean getAcceptData(int portIndex) throws NetException {
	    synchronized (syncObj) {
			if (ports[portIndex] == null)
				throw new NetException(127);
			return ports[portIndex].getAcceptData();
	   	}
	}

	int getBytesSent(int portIndex) throws NetException {
	    synchronized (syncObj) {
			if (ports[portIndex] == null)
				throw new NetException(127);
			return ports[portIndex].getBytesSent();
	    }
	}

	boolean getConnected(int portIndex) throws NetException {
	    synchronized (syncObj) {
			if (ports[portIndex] == null)
				throw new NetException(127);
			return ports[portIndex].getConnected();
	    }
	}

	int getConnectionBacklog() {
		return connectionBacklog;
	}

	int getConnectionCount() {
       	return connectionCount;
	}
		
	byte[] getEOL(int portIndex) throws NetException {
	    synchronized (syncObj) {
			if (ports[portIndex] == null)
				throw new NetException(127);
			return ports[portIndex].getEOL();
	    }
	}

	int getInBufferSize() {
		return inBufferSize;
	}

	boolean getKeepAlive() {
		return false;
	}

	boolean getLinger() {
		return linger;
	}

	boolean getListening() {
		return listening;
	}

	String getLocalAddress(int portIndex) throws NetException {
	    synchronized (syncObj) {
			if (ports[portIndex] == null)
				throw new NetException(127);
			return ports[portIndex].getLocalHost();
	    }
	}

	String getLocalHost() {
		return localHost;
	}

	int getLocalPort() {
	    synchronized (syncObj) {
			// While listening the port comes from the bound socket, so a localPort of 0 reports
			// the port the system chose.
			return listening ? listenerThread.serverSocket.getLocalPort() : localPort;
	    }
	}

	int getMaxLineLength() {
		return maxLineLength;
	}

	int getOutBufferSize() {
		return outBufferSize;
	}

	String getRemoteHost(int portIndex) throws NetException {
		synchronized (syncObj) {
			if (ports[portIndex] == null)
				throw new NetException(127);
			return ports[portIndex].getRemoteHost();
		}
	}

	int getRemotePort(int portIndex) throws NetException {
		synchronized (syncObj) {
			if (ports[portIndex] == null)
				throw new NetException(127);
			return ports[portIndex].getRemotePort();
		}
	}

	int getTimeout() {
		return timeout;
	}

	private boolean acceptConnection(Socket socket) {
		synchronized (syncObj) {
			// Searches round-robin from nextPortIndex, wrapping at MAX_PORTS, and refuses after
			// one full circle. With slots 0 to 2 busy and nextPortIndex 0, the socket lands in
			// slot 3 and the next search starts there.
			int index0 = nextPortIndex;
			do {
				if (ports[nextPortIndex] == null) {
					CIPDaemonPort port = new CIPDaemonPort(nextPortIndex, socket);
					try {
						port.setInBufferSize(inBufferSize);
						port.setOutBufferSize(outBufferSize);
						port.setMaxLineLength(maxLineLength);
						port.setLinger(linger);
						port.setKeepAlive(keepAlive);
						// The port enters the table before setConnected(true), so its
						// fireConnected callback can find and clear the slot.
						ports[nextPortIndex] = port;
						port.setConnected(true);
					} catch (NetException e) {}
					return true;	// Accepted
				} else
					nextPortIndex++;
				if (nextPortIndex == MAX_PORTS)
					nextPortIndex = 0;
			} while (nextPortIndex != index0);
			return false;			// Refused
		}
	}

	void setAcceptData(int portIndex, boolean value) throws NetException {
	    synchronized (syncObj) {
			if (ports[portIndex] == null)
				throw new NetException(127);
			ports[portIndex].setAcceptData(value);
	    }
	}

	void setConnected(int portIndex, boolean value) throws NetException {
	    synchronized (syncObj) {
	    	// Connections can only be closed here; true is refused with NetException(127).
	    	if (value)
				throw new NetException(127);
			if (ports[portIndex] == null)
				throw new NetException(127);
			ports[portIndex].setConnected(value);
	    }
	}

	void setConnectionBacklog(int value) throws NetException {
		// Values of zero or less are stored as 0, which the listener thread treats as no explicit
		// backlog.
		connectionBacklog = value <= 0 ? 0 : value;
	}

	void setDataToSend(int portIndex, byte[] data) throws NetException {
		setDataToSend(portIndex, data, 0, data != null ? data.length : 0);
	}

	void setDataToSend(int portIndex, byte[] data, int start, int length) throws NetException {
	    synchronized (syncObj) {
			if (ports[portIndex] == null)
				throw new NetException(127);
			ports[portIndex].setDataToSend(data, start, length);
	    }
	}
		
	void setEOL(int portIndex, byte[] data) throws NetException {
		setEOL(portIndex, data, 0, data != null ? data.length : 0);
	}

	void setEOL(int portIndex, byte[] data, int start, int length) throws NetException {
	    synchronized (syncObj) {
			if (ports[portIndex] == null)
				throw new NetException(127);
			ports[portIndex].setEOL(data);
	    }
	}

	void setInBufferSize(int value) {
		inBufferSize = value >= 2048 ? value : 2048;
	}

	void setKeepAlive(boolean value) {
		keepAlive = value;
	}

	void setLinger(boolean value) {
		linger = value;
	}

	void setListening(boolean value) throws NetException {
	    synchronized (syncObj) {
			if (value) {
				if (listening)
					throw new NetException(105);
				try {
					// The thread's constructor binds the socket, so a bind failure surfaces as
					// NetException(127); listening is set before start so run does not exit at
					// once.
					listenerThread = new CListenerThread();
					listening = true;
					listenerThread.start();
				} catch (IOException e) {
					throw new NetException(127);
				}
			} else {
				if (listening)
					listenerThread.terminate();
			}
			listening = value;
		}
	}

	void setLocalHost(String value) throws NetException {
	    synchronized (syncObj) {
			// Address and port are read only when listening starts, so changes while listening are
			// refused with 107.
			if (listening)
				throw new NetException(107);
			localHost = value != null ? value : "";
		}
	}

	void setLocalPort(int value) throws NetException {
	    synchronized (syncObj) {
			if (listening)
				throw new NetException(107);
			localPort = value;
	    }
	}

	void setMaxLineLength(int value) {
		if (value <= 0)
			return;
		maxLineLength = value;
	}

	void setOutBufferSize(int value) {
		outBufferSize = value >= 2048 ? value : 2048;
	}

	void setTimeout(int value) {
		synchronized (syncObj) {
			// Also wakes a listener thread waiting for a free slot, which then retries accept.
			timeout = value;
	    	syncObj.notifyAll();
	  	}
	}

	CIPDaemon(Ipdaemon listener0, Object syncObj0) {
		listener = listener0;
		syncObj = syncObj0;
	}
}
