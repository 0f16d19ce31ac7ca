/*
 * Wraps a MulticastSocket for an Mcast listener. Settings are kept in fields while inactive and
 * applied when setActive(true) builds the socket; after that the live setters push changes
 * straight to it, and the others refuse. Sends reuse one packet aimed at the remote host and port.
 * Receiving runs on a CReaderThread that copies each datagram and passes it through fireDataIn to
 * the listener. State changes and deliveries happen under syncObj, which is also the monitor the
 * reader waits on while reception is paused, and deactivation terminates the reader before it
 * closes the socket.
 */
package calrilin.core.net;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.MulticastSocket;
import java.net.SocketException;
import java.net.UnknownHostException;

class CMCast extends CBase {


    private static final int STATE_INACTIVE = 1;
    private static final int STATE_ACTIVE = 2;

    private int state;
    /**
     * Non-null only between a successful doActivate and the next doDisactivate; the reader
     * captures it when it is created.
     */
    MulticastSocket socket;
    /**
     * Reused for every send: its one-byte buffer is swapped for the caller's data each time, and
     * while active its address and port follow setRemoteHost and setRemotePort.
     */
    private DatagramPacket sendPacket;
    private CReaderThread readerThread;
    private String multicastGroup;
    private String remoteHost;
    private int remotePort;
    private String receiveInterface;
    private String sendInterface;
    private int localPort;
    private int inBufferSize;
    private int outBufferSize;
    /**
     * When false, the reader still receives but holds back delivery until reception is re-enabled
     * or the reader is terminated.
     */
    private boolean acceptData;
    private int timeToLive;
    /**
     * Fixes the reader's receive buffer when the reader is created; DatagramSocket.receive cuts
     * longer datagrams to this size.
     */
    private int maxPacketSize;

    private Mcast listener;

    /**
     * Receive loop for one activation; readerState is written by the owner's threads and read
     * here, and syncObj parks the loop while delivery is disabled.
     */
    class CReaderThread
            extends Thread {

        private static final int READER_ENABLED = 1;
        private static final int READER_TERMINATED = 2;
        private static final int READER_DISABLED = 3;

        private int readerState;
        private MulticastSocket receiveSocket;
        private DatagramPacket receivePacket;
        private int packetSize;
        private final CMCast owner;

        /**
         * Takes no lock and sends no notify: the reader keeps receiving and only blocks in
         * deliverPacket when the next packet arrives.
         */
        void disable() {
            readerState = READER_DISABLED;
        }

        /**
         * The caller must hold owner.syncObj, as setAcceptData does, or notify throws
         * IllegalMonitorStateException; the notify wakes a reader parked in deliverPacket.
         */
        void enable() {
            readerState = READER_ENABLED;
            owner.syncObj.notify();
        }

        public void run() {
            boolean received = false;
            // The receive below times out every 100 ms (set in doActivate), so this test is
            // reached regularly even with no traffic, and a terminate is noticed promptly.
            while (readerState != READER_TERMINATED) {
                // A packet is delivered at the top of the next pass. setLength then restores the
                // full capacity, because receive shrinks the length to the last datagram: after a
                // 300-byte datagram, a later 1000-byte one would otherwise be cut to 300.
                if (received) {
                    deliverPacket();
                    receivePacket.setLength(packetSize);
                    received = false;
                }
                // Timeouts, and the errors raised once the socket is closed, are swallowed; the
                // loop exits only through readerState.
                try {
                    receiveSocket.receive(receivePacket);
                    received = true;
                } catch (IOException _ex) {
                }
            }
        }

        /**
         * Like enable, this needs the caller to hold syncObj; the notify releases a reader parked
         * while disabled so it can drop its packet and leave the loop.
         */
        void terminate() {
            readerState = READER_TERMINATED;
            owner.syncObj.notify();
        }

        // Blocks while the reader is disabled, then hands the packet to the owner unless terminated.
        private void deliverPacket() {
            // The data is copied before the lock is taken because the next receive overwrites
            // receivePacket's buffer.
            int length = receivePacket.getLength();
            byte data[] = new byte[length];
            System.arraycopy(receivePacket.getData(), 0, data, 0, length);
            synchronized (owner.syncObj) {
                // wait releases syncObj so setAcceptData or setActive can run; the loop absorbs
                // spurious wake-ups and keeps waiting while the state is still disabled.
                while (readerState == READER_DISABLED) {
                    try {
                        owner.syncObj.wait();
                    } catch (InterruptedException _ex) {
                    }
                }
                // After terminate, the packet is dropped instead of delivered.
                if (readerState == READER_ENABLED) {
                    owner.fireDataIn(data, receivePacket.getAddress().getHostAddress(),
                            receivePacket.getPort());
                }
            }
        }

        /**
         * Must be built after the socket exists, because it captures the socket and the packet
         * size here; it runs inside setActive's lock, so the synchronized getMaxPacketSize
         * re-enters that lock.
         */
        CReaderThread() {
            super();
            owner = CMCast.this;
            readerState = READER_ENABLED;
            receiveSocket = socket;
            packetSize = getMaxPacketSize();
            receivePacket = new DatagramPacket(new byte[packetSize], packetSize);
        }
    }

    CMCast(Mcast mcast, Object obj) {
        super(obj);
        socket = null;
        state = STATE_INACTIVE;
        // Defaults used at the next activation: local port 0 lets the system pick a port, buffers
        // and packets are 2048 bytes, TTL is 7, and reception is on.
        localPort = 0;
        remotePort = 0;
        multicastGroup = "";
        remoteHost = "";
        sendInterface = "";
        receiveInterface = "";
        listener = null;
        inBufferSize = 2048;
        outBufferSize = 2048;
        acceptData = true;
        timeToLive = 7;
        maxPacketSize = 2048;
        listener = mcast;
    }

    /**
     * Builds the socket from the stored settings in a fixed order: resolve both addresses, bind,
     * then apply the interface, timeout, TTL and buffers, and only then create and start the
     * reader.
     */
    void doActivate()
            throws NetException {
        try {
            InetAddress sendAddress;
            // An empty send interface means the local host's address; otherwise the first address
            // the name resolves to is used.
            if (sendInterface.equals("")) {
                sendAddress = InetAddress.getLocalHost();
            } else {
                sendAddress = InetAddress.getAllByName(sendInterface)[0];
            }
            // An empty remoteHost resolves to the loopback address, so sends go to this machine
            // until a host is set.
            InetAddress remoteAddress = InetAddress.getByName(remoteHost);
            socket = new MulticastSocket(localPort);
            socket.setInterface(sendAddress);
            // The 100 ms timeout is what lets the reader loop re-check its state instead of
            // blocking forever.
            socket.setSoTimeout(100);
            CJDKIndependent.cJDKSocketsIndependent.multicastSocketSetTimeToLive(socket, timeToLive);
            CJDKIndependent.cJDKSocketsIndependent.datagramSocketSetSendBufferSize(socket,
                    outBufferSize);
            CJDKIndependent.cJDKSocketsIndependent.datagramSocketSetReceiveBufferSize(socket,
                    inBufferSize);
            // The one-byte buffer is a placeholder; setDataToSend replaces it with the real
            // payload before each send.
            sendPacket = new DatagramPacket(new byte[1], 1, remoteAddress, remotePort);
            readerThread = new CReaderThread();
            // Disabling before start ensures no packet is delivered when acceptData is false.
            if (!acceptData) {
                readerThread.disable();
            }
            readerThread.start();
            // Set last, so any failure above leaves the object inactive.
            state = STATE_ACTIVE;
        } catch (IOException _ex) {
            // Every IOException comes from a step before the reader is created, so closing the
            // socket is the only cleanup needed.
            doDisactivate();
            throw new NetException(_ex);
        }
    }

    /**
     * Does not stop the reader: setActive terminates it first, and closing the socket then makes
     * its blocked receive fail, so the loop sees the terminated state.
     */
    void doDisactivate() {
        state = STATE_INACTIVE;
        if (socket != null) {
            socket.close();
        }
        socket = null;
        sendPacket = null;
    }

    void do_Send(byte data[])
            throws NetException {
        setDataToSend(data);
    }

    /**
     * Runs on the reader thread while it holds syncObj, so other threads' synchronized getters and
     * setters wait until the listener returns.
     */
    void fireDataIn(byte data[], String host, int port) {
        if (listener != null) {
            listener.fireDataIn(data, host, port);
        }
    }

    /**
     * A null error is reported as code 0 with the message OK.
     */
    void fireError(NetException neterror) {
        if (listener != null) {
            if (neterror != null) {
                listener.fireError(neterror.getCode(), neterror.getMessage());
            } else {
                listener.fireError(0, "OK");
            }
        }
    }

    void fireReadyToSend() {
        if (listener != null) {
            listener.fireReadyToSend();
        }
    }

    boolean getAcceptData() {
        synchronized (syncObj) {
            return acceptData;
        }
    }

    boolean getActive() {
        synchronized (syncObj) {
            return state == STATE_ACTIVE;
        }
    }

    int getInBufferSize() {
        synchronized (syncObj) {
            return inBufferSize;
        }
    }

    /**
     * While active, returns the socket's bound address, which is the wildcard address because
     * MulticastSocket(port) binds to all interfaces. While inactive, returns this machine's
     * address, or an empty string if it can't be resolved.
     */
    String getLocalHost() {
        synchronized (syncObj) {
            if (state == STATE_ACTIVE) {
                return socket.getLocalAddress().getHostAddress();
            }
            try {
                return InetAddress.getLocalHost().getHostAddress();
            } catch (UnknownHostException _ex) {
                return "";
            }
        }
    }

    /**
     * While active this reports the real bound port, so a configured 0 shows as the port the
     * system assigned.
     */
    int getLocalPort() {
        synchronized (syncObj) {
            if (state == STATE_ACTIVE) {
                return socket.getLocalPort();
            } else {
                return localPort;
            }
        }
    }

    /**
     * Fixed at false; setLoopback always throws, so the value never changes.
     */
    boolean getLoopback() {
        return false;
    }

    int getMaxPacketSize() {
        synchronized (syncObj) {
            return maxPacketSize;
        }
    }

    /**
     * Address from the last successful join or leave, without its + or - prefix.
     */
    String getMulticastGroup() {
        return multicastGroup;
    }

    int getOutBufferSize() {
        synchronized (syncObj) {
            return outBufferSize;
        }
    }

    /**
     * Fixed at 0; setQOSFlags always throws.
     */
    int getQOSFlags() {
        return 0;
    }

    String getReceiveInterface() {
        synchronized (syncObj) {
            return receiveInterface;
        }
    }

    String getRemoteHost() {
        return remoteHost;
    }

    int getRemotePort() {
        synchronized (syncObj) {
            return remotePort;
        }
    }

    /**
     * While active this asks the socket for its current interface and returns an empty string if
     * that fails.
     */
    String getSendInterface() {
        synchronized (syncObj) {
            if (state == STATE_ACTIVE) {
                try {
                    return socket.getInterface().getHostAddress();
                } catch (IOException _ex) {
                    return "";
                }
            } else {
                return sendInterface;
            }
        }
    }

    /**
     * Fixed at false; setShareLocalPort always throws.
     */
    boolean getShareLocalPort() {
        return false;
    }

    /**
     * If reading the live TTL fails, this falls back to the stored value.
     */
    int getTimeToLive() {
        synchronized (syncObj) {
            if (state == STATE_ACTIVE) {
                try {
                    return CJDKIndependent.cJDKSocketsIndependent
                            .multicastSocketGetTimeToLive(socket);
                } catch (IOException _ex) {
                }
            }
            return timeToLive;
        }
    }

    /**
     * The reader is toggled only when the value changes; while inactive the value is just stored
     * and applied by the next doActivate.
     */
    void setAcceptData(boolean accept) {
        synchronized (syncObj) {
            if (state == STATE_ACTIVE) {
                if (accept && !acceptData) {
                    readerThread.enable();
                } else if (!accept && acceptData) {
                    readerThread.disable();
                }
            }
            acceptData = accept;
        }
    }

    /**
     * Activating twice raises error 3104; deactivating while inactive does nothing.
     */
    void setActive(boolean active)
            throws NetException {
        synchronized (syncObj) {
            if (active) {
                if (state == STATE_ACTIVE) {
                    throw new NetException(3104);
                }
                doActivate();
            } else if (state == STATE_ACTIVE) {
                // Terminate comes before closing, so the reader loop exits instead of retrying
                // receive on a closed socket.
                readerThread.terminate();
                doDisactivate();
            }
        }
    }

    /**
     * A null array is ignored without error.
     */
    void setDataToSend(byte data[])
            throws NetException {
        if (data == null) {
            return;
        } else {
            setDataToSend(data, 0, data.length);
            return;
        }
    }

    /**
     * Sends length bytes of data from offset; throws 3109 when inactive. Setting data and sending
     * happen under one lock so concurrent sends cannot swap each other's payload.
     */
    void setDataToSend(byte data[], int offset, int length)
            throws NetException {
        if (data == null) {
            return;
        }
        synchronized (syncObj) {
            if (state != STATE_ACTIVE) {
                throw new NetException(3109);
            }
            // The packet points at the caller's array, not a copy; an offset and length that don't
            // fit the array make DatagramPacket.setData throw IllegalArgumentException.
            CJDKIndependent.cJDKSocketsIndependent.setData(sendPacket, data, offset, length);
            try {
                socket.send(sendPacket);
            } catch (IOException _ex) {
                throw new NetException(_ex);
            }
        }
    }

    /**
     * While active, the socket is updated first; if that fails, the stored size stays unchanged.
     */
    void setInBufferSize(int size)
            throws NetException {
        synchronized (syncObj) {
            if (state == STATE_ACTIVE) {
                try {
                    CJDKIndependent.cJDKSocketsIndependent.datagramSocketSetReceiveBufferSize(
                            socket, size);
                } catch (SocketException sockete) {
                    throw new NetException(sockete);
                }
            }
            inBufferSize = size;
        }
    }

    /**
     * Not supported: always throws a NetException with no code.
     */
    void setLocalHost(String host)
            throws NetException {
        throw new NetException();
    }

    /**
     * Refused with error 3106 while active; the new port takes effect at the next activation.
     */
    void setLocalPort(int port)
            throws NetException {
        synchronized (syncObj) {
            if (state == STATE_ACTIVE) {
                throw new NetException(3106);
            }
            localPort = port;
        }
    }

    /**
     * Not supported: always throws, like setLocalHost.
     */
    void setLoopback(boolean loopback)
            throws NetException {
        throw new NetException();
    }

    /**
     * Refused with error 3112 while active, because the running reader's buffer was sized when the
     * reader was created.
     */
    void setMaxPacketSize(int size)
            throws NetException {
        synchronized (syncObj) {
            if (state == STATE_ACTIVE) {
                throw new NetException(3112);
            }
            maxPacketSize = size;
        }
    }

    // A leading '-' leaves the group, a leading '+' (or none) joins it.
    void setMulticastGroup(String group)
            throws NetException {
        synchronized (syncObj) {
            if (state != STATE_ACTIVE) {
                throw new NetException(3109);
            }
            // The inactive check runs first, so even an empty name raises 3109 while inactive;
            // while active, null or empty is ignored.
            if (group == null || group.length() == 0) {
                return;
            }
            int start = 0;
            // Action 1 joins and 2 leaves: for a group G, -G leaves it, while +G and a plain G
            // both join it.
            byte action = 1;
            if (group.charAt(0) == '-') {
                start = 1;
                action = 2;
            } else if (group.charAt(0) == '+') {
                start = 1;
            }
            String address = group.substring(start);
            try {
                if (action == 1) {
                    socket.joinGroup(InetAddress.getByName(address));
                } else {
                    socket.leaveGroup(InetAddress.getByName(address));
                }
            } catch (IOException _ex) {
                throw new NetException(_ex);
            }
            // Recorded only after the join or leave succeeds.
            multicastGroup = address;
        }
    }

    void setOutBufferSize(int size)
            throws NetException {
        synchronized (syncObj) {
            if (state == STATE_ACTIVE) {
                try {
                    CJDKIndependent.cJDKSocketsIndependent.datagramSocketSetSendBufferSize(socket,
                            size);
                } catch (SocketException sockete) {
                    throw new NetException(sockete);
                }
            }
            outBufferSize = size;
        }
    }

    /**
     * Not supported: always throws.
     */
    void setQOSFlags(int flags)
            throws NetException {
        throw new NetException();
    }

    void setReceiveInterface(String name) {
        synchronized (syncObj) {
            receiveInterface = name;
        }
    }

    /**
     * Null becomes empty. While active, the name is resolved now and the send packet retargeted;
     * an unknown host throws and keeps the old value. While inactive, the name is only stored and
     * is resolved at activation.
     */
    void setRemoteHost(String host)
            throws NetException {
        synchronized (syncObj) {
            if (host == null) {
                host = "";
            }
            try {
                if (state == STATE_ACTIVE) {
                    sendPacket.setAddress(InetAddress.getByName(host));
                }
            } catch (UnknownHostException unknownhosterror) {
                throw new NetException(unknownhosterror);
            }
            remoteHost = host;
        }
    }

    /**
     * While active, the next send goes to the new port; DatagramPacket.setPort rejects values
     * outside 0 to 65535 with IllegalArgumentException.
     */
    void setRemotePort(int port)
            throws NetException {
        synchronized (syncObj) {
            if (state == STATE_ACTIVE) {
                sendPacket.setPort(port);
            }
            remotePort = port;
        }
    }

    /**
     * Uses the same resolution as doActivate, where empty means the local host's address and
     * otherwise the first resolved address is taken; on failure the stored name is kept.
     */
    void setSendInterface(String name)
            throws NetException {
        synchronized (syncObj) {
            if (name == null) {
                name = "";
            }
            if (state == STATE_ACTIVE) {
                try {
                    InetAddress address;
                    if (name.equals("")) {
                        address = InetAddress.getLocalHost();
                    } else {
                        address = InetAddress.getAllByName(name)[0];
                    }
                    socket.setInterface(address);
                } catch (IOException _ex) {
                    throw new NetException(_ex);
                }
            }
            sendInterface = name;
        }
    }

    /**
     * Not supported: always throws.
     */
    void setShareLocalPort(boolean share)
            throws NetException {
        throw new NetException();
    }

    /**
     * While active, the socket is updated first; a failed update leaves the stored TTL unchanged.
     */
    void setTimeToLive(int ttl)
            throws NetException {
        synchronized (syncObj) {
            if (state == STATE_ACTIVE) {
                try {
                    CJDKIndependent.cJDKSocketsIndependent.multicastSocketSetTimeToLive(socket, ttl);
                } catch (IOException _ex) {
                    throw new NetException(_ex);
                }
            }
            timeToLive = ttl;
        }
    }
}
