/*
 * Queries a time server over UDP. performAction sends a request to the remote host and port, then
 * waits on syncObj until fireDataIn, which receives the reply, fills serverTime and localTime. The
 * constructor presets port 37 and a default server, both changeable through setTimePort and
 * setTimeServer. Only one request may run at a time, tracked by the action field, and the port is
 * deactivated once the reply arrives and again when the request ends.
 */
package calrilin.core.net;

import java.util.Date;

class CNetClock extends CUDPPort {


    private static final long LOCAL_EPOCH_OFFSET_MS = 2208970800000L;
    private static final long UTC_OFFSET_MS = 18000000L;
    private static final long TIME_EPOCH_OFFSET_MS = 2208988800000L;
    private static final int TIME_PORT = 37;
    private static final String TIME_SERVER = "clock.psu.edu";
    private static final int ACTION_NONE = 0;
    private static final int ACTION_GET_TIME = 1;
    private static final int ACTION_GET_AND_SET_TIME = 2;
    private int action;
    private String serverTime;
    private String localTime;
    private long startTime;

    private Netclock listener;

    CNetClock(Netclock netclock, Object syncObj) {
        super(null, syncObj);
        action = ACTION_NONE;
        serverTime = "";
        localTime = "";
        listener = null;
        listener = netclock;

        // Failures here are ignored, so construction always succeeds and the port and server can
        // still be set later.
        try {
            setRemotePort(TIME_PORT);
            setRemoteHost(TIME_SERVER);
        } catch (NetException _ex) {
        }
    }

    /**
     * Both this and do_GetTime run the same exchange in performAction; they differ only in the
     * action value held while it runs.
     */
    void do_GetAndSetTime()
            throws NetException {
        setAction(ACTION_GET_AND_SET_TIME);
    }

    void do_GetTime()
            throws NetException {
        setAction(ACTION_GET_TIME);
    }

    // The reply is a big-endian count of seconds since 1900-01-01 (RFC 868).
    void fireDataIn(byte data[], String host, int port) {
        try {
            // Deactivating first stops further datagrams while this one is decoded.
            setActive(false);
        } catch (NetException _ex) {
        }
        // Masking with 0xFF treats each byte as unsigned, so 0x80 counts as 128 rather than -128;
        // a reply shorter than four bytes throws ArrayIndexOutOfBoundsException.
        long seconds = (data[0] & 0xFFL) << 24;
        seconds += (data[1] & 0xFFL) << 16;
        seconds += (data[2] & 0xFFL) << 8;
        seconds += data[3] & 0xFFL;
        // Subtracting the 1900-to-1970 offset converts the reply to Java time; for example, a
        // reply of 2208988800 seconds gives a Date of 0 ms, the Java epoch.
        Date date = new Date(seconds * 1000L - TIME_EPOCH_OFFSET_MS);
        // A non-empty serverTime is what ends the wait loop in performAction.
        serverTime = date.toGMTString();
        localTime = date.toString();
    }

    void fireError(NetException neterror) {
        if (listener != null) {
            listener.fireError(neterror.getCode(), neterror.getMessage());
        }
    }

    int getAction() {
        return action;
    }

    String getLocalTime() {
        return localTime;
    }

    String getServerTime() {
        return serverTime;
    }

    int getTimePort() {
        return getRemotePort();
    }

    String getTimeServer() {
        return getRemoteHost();
    }

    /**
     * Clears the results and wakes every thread waiting on syncObj.
     */
    private void reset() {
        try {
            setActive(false);
        } catch (NetException _ex) {
        }
        synchronized (syncObj) {
            serverTime = localTime = "";
            syncObj.notifyAll();
        }
    }

    private void prepareRequest()
            throws NetException {
        serverTime = localTime = "";
        // Records a start time only when a timeout is set, and zero otherwise.
        startTime = (timeout != 0) ? System.currentTimeMillis() : 0L;
    }

    void setAction(int requestedAction)
            throws NetException {
        performAction(requestedAction);
    }

    private void performAction(int requestedAction)
            throws NetException {
        // ACTION_NONE cancels: the port is closed and the results are cleared.
        if (requestedAction == ACTION_NONE) {
            reset();
        } else {
            synchronized (syncObj) {
                // If a request is already running, a second one fails with error 174.
                if (action != ACTION_NONE) {
                    throw new NetException(174);
                }
                prepareRequest();
                action = requestedAction;
            }
            try {
                setUseConnection(true);
                setActive(true);
                setDataToSend("time?".getBytes());
                synchronized (syncObj) {
                    // Loops until fireDataIn sets serverTime, re-testing after each wait.
                    while (serverTime.length() == 0) {
                        waitWhileProcessingEvents(startTime);
                    }
                }
            } finally {
                // The finally clears the busy flag and closes the port even if sending or waiting
                // throws, so the next request can start.
                action = ACTION_NONE;
                setActive(false);
            }
        }
    }

    void setTimePort(int port)
            throws NetException {
        setRemotePort(port);
    }

    void setTimeServer(String server)
            throws NetException {
        setRemoteHost(server);
    }
}
