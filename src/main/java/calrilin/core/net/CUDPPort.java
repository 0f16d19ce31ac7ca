/*
 * Manages a UDP datagram socket and a reader thread, with all state guarded by the shared syncObj
 * lock. setActive(true) resolves addresses, opens and configures the socket, builds the outgoing
 * packet and starts the reader; setActive(false) or a failed open tears it all down. The reader
 * copies each datagram and hands it, with the sender's address and port, to the Udpport listener,
 * holding back while acceptData is false. Sends reuse one packet. Settings tied to binding or
 * connecting are refused while open, while buffer sizes are also applied to the live socket.
 */
package calrilin.core.net;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;

class CUDPPort extends CBase {

	private static final int STATE_CLOSED = 1;
	private static final int STATE_OPEN = 2;
	
	private int state = STATE_CLOSED;
	private Udpport listener;
	private DatagramSocket socket = null;
	/**
	 * A single outgoing packet whose data is replaced on each send, and whose address and port
	 * follow setRemoteHost and setRemotePort while open.
	 */
	private DatagramPacket packet;
	private ReaderThread reader;
	private String remoteHost = "", localHost = "";
	private int remotePort = 0, localPort = 0, inBufferSize = 2048, outBufferSize = 2048;
	private boolean acceptData = true, useConnection = false, dontRoute = false;
	private int maxPacketSize = 2048;
	
	private class ReaderThread extends Thread {

		private boolean live = true;
		
		public void run() {
			byte[] buffer;
			DatagramPacket dataPacket;
			DatagramSocket dataSocket;
			// open() starts this thread while holding syncObj, so this block runs only after
			// setActive returns; if close came first, live is false and the thread ends.
			synchronized (syncObj) {
				if (!live) {
					return;
				}
				buffer = new byte[inBufferSize];
				dataPacket = new DatagramPacket(buffer, buffer.length);
				dataSocket = socket;
			}
			while (true) {
				try {
					synchronized (syncObj) {
						// adapt the packet to a changed input buffer size
						if (inBufferSize != dataPacket.getLength()) {
							if (inBufferSize <= buffer.length) {
								dataPacket.setLength(inBufferSize);
							} else {
								dataPacket.setData(new byte[inBufferSize]);
								buffer = dataPacket.getData();
							}
						}
					}
					// wait for input
					dataSocket.receive(dataPacket);
					// receive runs outside the lock so that senders and setters are not blocked;
					// the bytes are copied because the buffer is reused for the next datagram.
					byte[] received = new byte[dataPacket.getLength()];
					System.arraycopy(dataPacket.getData(), 0, received, 0, received.length);
					synchronized (syncObj) {
						// Delivery pauses while acceptData is false; setAcceptData and terminate
						// both notify to wake this wait.
						while (live && !acceptData) {
							try {
								syncObj.wait();
							} catch (InterruptedException ex) {}
						}
						if (!live) {
							return; // marked for termination
						}
						fireDataIn(received, dataPacket.getAddress().getHostAddress(), dataPacket.getPort());
					}
				} catch (IOException ex) {
					synchronized (syncObj) {
						// close() closes the socket, which makes a blocked receive throw; with
						// live false that ends the thread, while errors on a live port are
						// reported and reading goes on.
						if (live) {
							fireError(new NetException(ex));
							continue;
						}
					}
				}
				return;
			}
		}
		
		void terminate() {
			// Called only from close(), which runs only under syncObj, so notifyAll holds the
			// monitor it needs.
			live = false;
			syncObj.notifyAll();
		}
		
	}

	CUDPPort(Udpport listener, Object syncObj) {
		super(syncObj);
		this.listener = listener;
	}
	
	private void open() throws NetException {
		try {
			// get local address
			InetAddress localAddress;
			if (localHost.length() == 0) {
				// An empty localHost binds to the machine's local host address; localPort 0 lets
				// the system pick a port, which getLocalPort reports once the socket is open.
				localAddress = InetAddress.getLocalHost();
			} else {
				localAddress = InetAddress.getByName(localHost);
			}
			// get remote address
			InetAddress destAddress = InetAddress.getByName(remoteHost);
			// open a datagram socket
			socket = new DatagramSocket(localPort, localAddress);
			if (useConnection) {
				CJDKIndependent.cJDKSocketsIndependent.datagramSocketConnect(socket, destAddress, remotePort);
			}
			CJDKIndependent.cJDKSocketsIndependent.datagramSocketSetSendBufferSize(socket, outBufferSize);
			CJDKIndependent.cJDKSocketsIndependent.datagramSocketSetReceiveBufferSize(socket, inBufferSize);
			packet = new DatagramPacket(BYTE0, 0, destAddress, remotePort);
			// open a reader thread
			reader = new ReaderThread();
			reader.start();
			// update new state
			state = STATE_OPEN;
		} catch (IOException ex) {
			// Any failure, including an unresolvable host name, first closes whatever was already
			// opened and is then rethrown as a NetException.
			close();
			throw new NetException(ex);
		}
	}	
	
	private void close() {
		// Each step checks for null, so this also cleans up after an open() that failed partway.
		state = STATE_CLOSED;
		if (reader != null) {
			reader.terminate();
			reader = null;
		}
		if (socket != null) {
			socket.close();
		}
		socket = null;
		packet = null;
	}
	
	void do_Send(byte[] data) throws NetException {
		setDataToSend(data);
	}

	void fireDataIn(byte[] data, String remoteHost, int remotePort) {
		if (listener != null) {
			listener.fireDataIn(data, remoteHost, remotePort);
		}
	}

	void fireError(NetException exception) {
		if (listener != null) {
			listener.fireError(exception.getCode(), exception.getMessage());
		}
	}	
	
	boolean getAcceptData() {
		return acceptData;
	}

	boolean getActive() {
		return state == STATE_OPEN;
	}

	boolean getDontRoute() {
		return dontRoute;
	}

	int getInBufferSize() {
		return inBufferSize;
	}

	String getLocalHost() {
		synchronized (syncObj) {
			// While open, the socket's actual bound address is reported rather than the configured
			// one; getLocalPort does the same for the port.
			if (state == STATE_OPEN) {
				return socket.getLocalAddress().getHostAddress();
			}
			return localHost;
		}
	}

	int getLocalPort() {
		synchronized (syncObj) {
			if (state == STATE_OPEN) {
				return socket.getLocalPort();
			}
			return localPort;
			
		}
	}

	int getMaxPacketSize() {
		return maxPacketSize;
	}

	int getOutBufferSize() {
		return outBufferSize;
	}

	int getQOSFlags() {
		return 0; // not supported
	}

	String getRemoteHost() {
		return remoteHost;
	}

	int getRemotePort() {
		return remotePort;
	}

	boolean getShareLocalPort() {
		return false; // not supported
	}

	int getTimeToLive() {
		return 0; // not supported
	}

	boolean getUseConnection() {
		return useConnection;
	}

	void setAcceptData(boolean acceptData) {
		synchronized (syncObj) {
			this.acceptData = acceptData;
			syncObj.notifyAll();
		}
	}

	void setActive(boolean active) throws NetException {
		synchronized (syncObj) {
			if (active) {
				if (state == STATE_OPEN) {
					throw new NetException(2104);
				}
				open();
			} else if (state == STATE_OPEN) {
				close();
			}
		}
	}

	void setDataToSend(byte[] data) throws NetException {
		setDataToSend(data, 0, data.length);
	}
	
	void setDataToSend(byte[] data, int startIndex, int count) throws NetException {
		synchronized (syncObj) {
			// Null data is ignored even when the port is closed; otherwise sending on a closed
			// port throws error 109.
			if (data == null) {
				return;
			}
			if (state != STATE_OPEN) {
				throw new NetException(109);
			}
			try {
				// Filling and sending the shared packet under the lock keeps concurrent sends from
				// overwriting each other's data.
				CJDKIndependent.cJDKSocketsIndependent.setData(packet, data, startIndex, count);
				socket.send(packet);
			} catch (IOException ex) {
				throw new NetException(ex);
			}
		}
	}
	
	void setDontRoute(boolean dontRoute) {
		synchronized (syncObj) {
			this.dontRoute = dontRoute;
		}
	}
	
	void setInBufferSize(int inBufferSize) throws NetException {
		synchronized (syncObj) {
			if (state == STATE_OPEN) {
				// The live socket is changed first, so a failure leaves the stored size unchanged;
				// the reader applies the new size before its next receive.
				try {
					CJDKIndependent.cJDKSocketsIndependent.datagramSocketSetReceiveBufferSize(socket, inBufferSize);
				} catch (SocketException exc) {
					throw new NetException(exc);
				}
			}
			this.inBufferSize = inBufferSize;
		}
	}

	void setLocalHost(String localHost) throws NetException {
		synchronized (syncObj) {
			if (state == STATE_OPEN) {
				throw new NetException(2119);
			}
			this.localHost = (localHost == null ? "" : localHost);
		}
	}

	void setLocalPort(int localPort) throws NetException {
		synchronized (syncObj) {
			if (state == STATE_OPEN) {
				throw new NetException(2106);
			}
			this.localPort = localPort;
		}
	}

	void setMaxPacketSize(int maxPacketSize) throws NetException {
		synchronized (syncObj) {
			if (state == STATE_OPEN) {
				throw new NetException(2112);
			}
			this.maxPacketSize = maxPacketSize;
		}
	}

	void setOutBufferSize(int outBufferSize) throws NetException {
		synchronized (syncObj) {
			if (state == STATE_OPEN) {
				try {
					CJDKIndependent.cJDKSocketsIndependent.datagramSocketSetSendBufferSize(socket, outBufferSize);
				} catch (SocketException exc) {
					throw new NetException(exc);
				}
			}
			this.outBufferSize = outBufferSize;
		}
	}

	void setQOSFlags(int qosFlags) throws NetException {
		// not supported
		throw new NetException();
	}

	void setRemoteHost(String remoteHost) throws NetException {
		synchronized (syncObj) {
			if (remoteHost == null) {
				remoteHost = "";
			}
			// While open, the packet's address is replaced, but a connected socket refuses the
			// change. The name is resolved before it is stored, so an unknown host leaves
			// remoteHost as it was.
			if (state == STATE_OPEN) {
				if (useConnection) {
					throw new NetException(114);
				}
				try {
					packet.setAddress(InetAddress.getByName(remoteHost));
				} catch (UnknownHostException uhe) {
					throw new NetException(uhe);
				}
			}
			this.remoteHost = remoteHost;
		}
	}

	void setRemotePort(int remotePort) throws NetException {
		synchronized (syncObj) {
			if (state == STATE_OPEN) {
				if (useConnection) {
					throw new NetException(115);
				}
				packet.setPort(remotePort);
			}
			this.remotePort = remotePort;
		}
	}
	
	void setShareLocalPort(boolean shareLocalPort) throws NetException {
		// not supported
		throw new NetException();
	}
	
	void setTimeToLive(int timeToLive) throws NetException {
		// not supported
		throw new NetException();
	}

	void setUseConnection(boolean useConnection) throws NetException {
		synchronized (syncObj) {
			// Connecting happens only in open(), so this choice is fixed while the port is open.
			if (state == STATE_OPEN) {
				throw new NetException(117);
			}
			this.useConnection = useConnection;
		}
	}

}
