package calrilin.core.net;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.TooManyListenersException;

/**
 * Bean facade that forwards every property and action to a CIPDaemon delegate. It holds at most
 * one listener and re-raises the delegate's callbacks as Ipdaemon*Event objects. The status and
 * listener fields are transient, so only cipDaemon is part of the serialized form.
 */
public class Ipdaemon implements Serializable {
    private transient String status;
    private CIPDaemon cipDaemon;
    private transient IpdaemonEventListener eventListener;

    /**
     * Applies fixed defaults to the new delegate in this order. A NetException from any step skips
     * the steps after it and is not reported, so construction never fails.
     */
    public Ipdaemon() {
        // Create the delegate
        status = null;
        cipDaemon = null;
        eventListener = null;

        try {
            cipDaemon = new CIPDaemon(this, this);
            cipDaemon.setInBufferSize(2048);
            cipDaemon.setKeepAlive(false);
            cipDaemon.setLinger(true);
            cipDaemon.setLocalPort(0);
            cipDaemon.setMaxLineLength(2048);
            cipDaemon.setOutBufferSize(2048);
        } catch (NetException e) {
        }
    }

    /**
     * The name argument is ignored; this is the same as the no-argument constructor.
     */
    public Ipdaemon(String name) {
        this();
    }

    /**
     * Only one listener is kept: adding a second one replaces the first. TooManyListenersException
     * is declared but never thrown here.
     */
    public synchronized void addIpdaemonEventListener(
            IpdaemonEventListener listener) throws TooManyListenersException {
        eventListener = listener;
    }

    public void disconnect(int connectionId) throws NetException {
        // Delegate to internal proxy
        cipDaemon.do_Disconnect(connectionId);
    }

    /**
     * Every fire method does nothing when no listener is registered, and it builds a new event
     * object for each call.
     */
    public void fireConnected(int connectionId, int statusCode,
            String description) {
        if (eventListener != null) {
            IpdaemonConnectedEvent event = new IpdaemonConnectedEvent(this);
            event.connectionId = connectionId;
            event.statusCode = statusCode;
            event.description = description;

            // Fire the event
            try {
                // Any Throwable from the handler, including Errors, is discarded, so a failing
                // listener never reaches the code that fired the event.
                eventListener.connected(event);
            } catch (Throwable ee) {
                
            }
        } // end if
    } // end method fireConnected

    public void fireConnectionRequest(boolean accept) {
        if (eventListener != null) {
            IpdaemonConnectionRequestEvent event = new IpdaemonConnectionRequestEvent(
                    this);
            event.accept = accept;

            try {
                // Fire the event
                eventListener.connectionRequest(event);
            } catch (Throwable ee) {
                
            }
        } // end if
    } // end method fireConnectionRequest

    /**
     * The byte array is handed to the listener as is, without a copy, so changes the handler makes
     * to it are visible to the caller.
     */
    public void fireDataIn(int connectionId, byte[] text, boolean EOL) {
        if (eventListener != null) {
            IpdaemonDataInEvent event = new IpdaemonDataInEvent(this);
            event.connectionId = connectionId;
            event.text = text;
            event.EOL = EOL;

            try {
                // Fire the event
                eventListener.dataIn(event);
            } catch (Throwable ee) {
                
            }
        } // end if
    } // end method fireDataIn

    public void fireDisconnected(int connectionId, int statusCode,
            String description) {
        if (eventListener != null) {
            IpdaemonDisconnectedEvent event = new IpdaemonDisconnectedEvent(
                    this);
            event.connectionId = connectionId;
            event.statusCode = statusCode;
            event.description = description;

            // Fire the event
            try {
                eventListener.disconnected(event);
            } catch (Throwable ee) {
                
            }
        } // end if
    } // end method fireDisconnected

    public void fireError(int errorCode, String description) {
        if (eventListener != null) {
            IpdaemonErrorEvent event = new IpdaemonErrorEvent(this);
            event.errorCode = errorCode;
            event.description = description;

            try {
                // Raise the event
                eventListener.error(event);
            } catch (Throwable ee) {
            }
        } // end if
    } // end method fireError

    public void fireReadyToSend(int connectionId) {
        if (eventListener != null) {
            IpdaemonReadyToSendEvent event = new IpdaemonReadyToSendEvent(this);
            event.connectionId = connectionId;

            try {
                // Fire the event
                eventListener.readyToSend(event);
            } catch (Throwable ee) {
            }
        } // end if
    } // end method fireReadyToSend

    /**
     * Fixed value. setAbout ignores its argument, so this never changes.
     */
    public String getAbout() {
        return "calrilin.core.net-www.vendor.example";
    }

    public int getBytesSent(int connectionId) throws NetException {
        // Delegate to internal proxy
        return cipDaemon.getBytesSent(connectionId);
    }

    public int getConnectionBacklog() {
        // Delegate to internal proxy
        return cipDaemon.getConnectionBacklog();
    }

    public int getConnectionCount() {
        // Delegate to internal proxy
        return cipDaemon.getConnectionCount();
    }

    public byte[] getEOL(int connectionId) throws NetException {
        // Delegate to internal proxy
        return cipDaemon.getEOL(connectionId);
    }

    public int getInBufferSize() {
        // Delegate to internal proxy
        return cipDaemon.getInBufferSize();
    }

    public String getLocalAddress(int connectionId) throws NetException {
        // Delegate to internal proxy
        return cipDaemon.getLocalAddress(connectionId);
    }

    public String getLocalHost() {
        // Delegate to internal proxy
        return cipDaemon.getLocalHost();
    }

    public int getLocalPort() {
        // Delegate to internal proxy
        return cipDaemon.getLocalPort();
    }

    public int getMaxLineLength() {
        // Delegate to internal proxy
        return cipDaemon.getMaxLineLength();
    }

    public int getOutBufferSize() {
        // Delegate to internal proxy
        return cipDaemon.getOutBufferSize();
    }

    public String getRemoteHost(int connectionId) throws NetException {
        // Delegate to internal proxy
        return cipDaemon.getRemoteHost(connectionId);
    }

    public int getRemotePort(int connectionId) throws NetException {
        // Delegate to internal proxy
        return cipDaemon.getRemotePort(connectionId);
    }

    /**
     * Boolean getters use the is prefix because IpdaemonBeanInfo looks these methods up by name.
     * Renaming any accessor makes getPropertyDescriptors fail.
     */
    public boolean isAcceptData(int connectionId) throws NetException {
        // Delegate to internal proxy
        return cipDaemon.getAcceptData(connectionId);
    }

    public boolean isConnected(int connectionId) throws NetException {
        // Delegate to internal proxy
        return cipDaemon.getConnected(connectionId);
    }

    public boolean isKeepAlive() {
        // Delegate to internal proxy
        return cipDaemon.getKeepAlive();
    }

    public boolean isLinger() {
        // Delegate to internal proxy
        return cipDaemon.getLinger();
    }

    public boolean isListening() {
        // Delegate to internal proxy
        return cipDaemon.getListening();
    }

    void readObject(ObjectInputStream stream) throws ClassNotFoundException,
            IOException {
    }

    /**
     * Clears the single listener whatever argument is passed, even one that was never added.
     */
    public synchronized void removeIpdaemonEventListener(
            IpdaemonEventListener listener) {
        eventListener = null;
    }

    public void send(int connectionId, byte[] data) throws NetException {
        // Delegate to internal proxy
        cipDaemon.do_Send(connectionId, data);
    }

    /**
     * Exists only so the About bean property has a write method. The value is discarded.
     */
    public void setAbout(String strAbout) {
        // No-op
    }

    public void setAcceptData(int connectionId, boolean acceptData)
            throws NetException {
        // Delegate to internal proxy
        cipDaemon.setAcceptData(connectionId, acceptData);
    }

    public void setConnected(int connectionId, boolean connected)
            throws NetException {
        // Delegate to internal proxy
        cipDaemon.setConnected(connectionId, connected);
    }

    public void setConnectionBacklog(int connectionBacklog) throws NetException {
        // Delegate to internal proxy
        cipDaemon.setConnectionBacklog(connectionBacklog);
    }

    public void setDataToSend(int connectionId, byte[] dataToSend)
            throws NetException {
        // Delegate to proxy
        cipDaemon.setDataToSend(connectionId, dataToSend);
    }

    public void setDataToSend(int connectionId, byte[] dataToSend, int off,
            int len) throws NetException {
        // Delegate to proxy
        cipDaemon.setDataToSend(connectionId, dataToSend, off, len);
    }

    public void setEOL(int connectionId, byte[] EOL) throws NetException {
        // Delegate to proxy
        cipDaemon.setEOL(connectionId, EOL);
    }

    public void setEOL(int connectionId, byte[] EOL, int off, int len)
            throws NetException {
        // Delegate to proxy
        cipDaemon.setEOL(connectionId, EOL, off, len);
    }

    public void setInBufferSize(int inBufferSize) throws NetException {
        // Delegate to proxy
        cipDaemon.setInBufferSize(inBufferSize);
    }

    public void setKeepAlive(boolean keepAlive) throws NetException {
        // Delegate to proxy
        cipDaemon.setKeepAlive(keepAlive);
    }

    public void setLinger(boolean linger) throws NetException {
        // Delegate to proxy
        cipDaemon.setLinger(linger);
    }

    /**
     * Both operands of & are evaluated. The status is transient, so the record is lost after
     * deserialization.
     */
    public void setListening(boolean listening) throws NetException {
        // Record that listening was requested at least once
        if ((this.status == null) & listening)
            this.status = "";

        // Delegate to proxy
        cipDaemon.setListening(listening);
    }

    public void setLocalHost(String localHost) throws NetException {
        // Delegate to proxy
        cipDaemon.setLocalHost(localHost);
    }

    public void setLocalPort(int localPort) throws NetException {
        // Delegate to proxy
        cipDaemon.setLocalPort(localPort);
    }

    public void setMaxLineLength(int maxLineLength) throws NetException {
        // Delegate to proxy
        cipDaemon.setMaxLineLength(maxLineLength);
    }

    public void setOutBufferSize(int outBufferSize) throws NetException {
        // Delegate to proxy
        cipDaemon.setOutBufferSize(outBufferSize);
    }

    public void setTimeout(int timeout) throws NetException {
        // Delegate to proxy
        cipDaemon.setTimeout(timeout);
    }

    void writeObject(ObjectOutputStream stream) throws IOException {
    }
}
