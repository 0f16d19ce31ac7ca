package calrilin.core.net;

import java.net.Socket;
import java.util.StringTokenizer;

/**
 * This class implements an ip port connection.
 *
 */

class CIPPort extends CBase
{

/*--------------------------------- Constants ---------------------------------*/

private static final int    FIREWALL_NONE     = 0,
                            FIREWALL_HTTP     = 1,
                            FIREWALL_SOCKS4   = 2,
                            FIREWALL_SOCKS4A  = 3,
                            FIREWALL_SOCKS5   = 4;

// Connection states
private static final int    STATE_DISCONNECTED = 0,
                            STATE_CONNECTING   = 1,
                            STATE_CONNECTED    = 2,
                            STATE_CLOSING      = 3;

// SOCKS5 handshake steps
private static final int    SOCKS_STEP_IDLE     = 0,
                            SOCKS_STEP_GREETING = 1,
                            SOCKS_STEP_AUTH     = 2,
                            SOCKS_STEP_REQUEST  = 3,
                            SOCKS_STEP_REPLY    = 4;

// Connect modes
private static final int    MODE_TIMEOUT        = 1,
                            MODE_BLOCKING       = 2;

private static final String HTTP_VERSION        = "HTTP/1.0";

/**
 * Indexed directly by the SOCKS5 reply code. Index 0 is unused because 0 means success.
 */
private static final String[] socks5ErrorMessages = {"",
  "General SOCKS server failure.",                                                           // 1
  "Connection not allowed by ruleset.",                                                      // 2
  "Network unreachable.",                                                                    // 3
  "Host unreachable.",                                                                       // 4
  "Connection refused.",                                                                     // 5
  "TTL expired.",                                                                            // 6
  "Command not supported.",                                                                  // 7
  "Address type not supported."                                                              // 8
};

private static final int    SOCKS4_GRANTED      = 90;

/**
 * Indexed by the SOCKS4 status minus SOCKS4_GRANTED, so 91 to 93 map to 1 to 3.
 */
private static final String[] socks4ErrorMessages = {"",
  "Request rejected or failed.",                                                             // 1
  "Request rejected because SOCKS server cannot connect to identd on the client.",           // 2
  "Request rejected because the client program and identd report different user-ids."        // 3
};

/*-------------------------------- Members ------------------------------------*/

private Ipport              listener;
private CIPPortNoFirewall   noFirewall;

/**
 * Only STATE_CONNECTED lets data and events through to the listener, and only STATE_DISCONNECTED
 * or STATE_CLOSING allow the connection settings to change.
 */
private int                 state = STATE_DISCONNECTED;
private int                 socksStep = SOCKS_STEP_IDLE;
private int                 connectMode;
private boolean             acceptData = true;
/**
 * eol and maxLineLength hold the user's values. They reach the transport only when connected.
 */
private byte[]              eol = BYTE0;
private int                 maxLineLength = 2048;
private int                 firewallPort  = 0;
private String              firewallHost  = "";
private int                 remotePort    = 0;
private String              remoteHost    = "";
private String              firewallUser  = "";
private String              firewallPassword  = "";
private String              firewallAuthorization = "";
private byte[]              firewallData  = BYTE0;
private StringBuffer        responseBuffer = new StringBuffer();
private String              firstLine = null;

private int                 firewallType = FIREWALL_NONE;

/*-------------------------------- Methods ------------------------------------*/

/**
 * Constructor. Creates a transport instance.
 *
 * @param lsn a listener
 */
CIPPort(Ipport lsn, Object sync)
{
    this(lsn, null, sync);
}

/**
 * Constructor. Creates a transport instance.
 *
 * @param lsn a listener
 */
CIPPort(Ipport lsn, Socket socket, Object sync)
{
    super(sync);
    listener = lsn;

    // The transport's events are routed through this class so the proxy handshake can consume them
    // before the listener sees anything. The transport itself has no listener.
    noFirewall = new CIPPortNoFirewall(null, socket, sync) {
        void fireConnected(NetException e)
        {
            onConnected(e);
        }
        void fireDataIn(byte[] data, boolean lineComplete)
        {
            onDataIn(data, lineComplete);
        }
        void fireDataOut(int bytesSent, byte[] buffer)
        {
            CIPPort.this.fireDataOut(bytesSent, buffer);
        }
        void fireDisconnected(NetException e)
        {
            onDisconnected(e);
        }
        void fireError(NetException e)
        {
            onError(e);
        }
        void fireReadyToSend()
        {
            onReadyToSend();
        }
    };
}

/**
 * Action method Connect.
 *
 * @param remoteHost the url of the remote host
 * @param remotePort the port of the remote host
 * @exception NetException
 */
void do_Connect(String remoteHost, int remotePort)
    throws NetException
{
    setRemoteHost(remoteHost);
    setRemotePort(remotePort);
    setConnected(true);
}

/**
 * Action method Disconnect.
 *
 * @exception NetException
 */
void do_Disconnect()
    throws NetException
{
    setConnected(false);
}

/**
 * Action method Events.
 *
 * @exception NetException
 */
void do_Events()
    throws NetException
{
}

/**
 * Action method Send.
 *
 * @param dataToSend the new dataToSend
 * @exception NetException
 */
void do_Send(byte[] dataToSend)
    throws NetException
{
    setDataToSend(dataToSend);
}

/**
 * fire method for Event Connected.
 *
 * @param e the error condition, or null if a connection could be established
 */
void fireConnected(NetException e)
{
    if (listener != null)
    {
        if (e != null)
        {
            listener.fireConnected(e.getCode(), e.getMessage());
        }
        else
        {
            // Success is reported as code 0 with "OK".
            listener.fireConnected(0, "OK");
        }
    }
}

/**
 * fire method for Event DataIn.
 *
 * @param dataReceived the new dataReceived
 * @param eol <code>true</code> if an end of line was found
 */
void fireDataIn(byte[] dataReceived, boolean eol)
{
    if (listener != null)
    {
        listener.fireDataIn(dataReceived, eol);
    }
}

/**
 * fire method for Event DataOut.
 *
 * @param bytesSent nr of bytes sent to network
 * @param data the data sent
 */
void fireDataOut(int bytesSent, byte[] data)
{
}

/**
 * fire method for Event Disconnected.
 *
 * @param e the reason for the disconnection, or null if an orderly disconnection
 *        took place
 */
void fireDisconnected(NetException e)
{
    if (listener != null)
    {
        if (e != null)
        {
            listener.fireDisconnected(e.getCode(), e.getMessage());
        }
        else
        {
            listener.fireDisconnected(0, "OK");
        }
    }
}

/**
 * fire method for Event Error.
 *
 * @param e the error which occured
 */
void fireError(NetException e)
{
    if (listener != null)
    {
        if (e != null)
        {
            listener.fireError(e.getCode(), e.getMessage());
        }
        else
        {
            listener.fireError(0, "OK");
        }
    }
}

/**
 * fire method for Event ReadyToSend.
 *
 */
void fireReadyToSend()
{
    if (listener != null)
    {
        listener.fireReadyToSend();
    }
}

/**
 * Get method for AcceptData.
 *
 * @return acceptData the new acceptData
 */
boolean getAcceptData()
{
    return acceptData;
}

/**
 * Get method for BytesSent.
 *
 * @return bytesSent the new bytesSent
 */
int getBytesSent()
{
    synchronized (syncObj)
    {
        // Reports 0 unless the handshake has completed.
        return state != STATE_CONNECTED ? 0 : noFirewall.getBytesSent();
    }
}

/**
 * Get method for Connected.
 *
 * @return connected the new connected
 */
boolean getConnected()
{
    return state == STATE_CONNECTED;
}

/**
 * Get method for EOL.
 *
 * @return eol the new eol
 */
byte[] getEOL()
{
    return eol;
}

/**
 * Get method for FirewallAuthorization.
 *
 * @return firewallAuthorization the new firewallAuthorization
 */
String getFirewallAuthorization()
{
    return firewallAuthorization;
}

/**
 * Get method for FirewallData.
 *
 * @return firewallData the new firewallData
 */
byte[] getFirewallData()
{
    return firewallData;
}

/**
 * Get method for FirewallHost.
 *
 * @return firewallHost the new firewallHost
 */
String getFirewallHost()
{
    return firewallHost;
}

/**
 * Get method for FirewallPassword.
 *
 * @return firewallPassword the new firewallPassword
 */
String getFirewallPassword()
{
    return firewallPassword;
}

/**
 * Get method for FirewallPort.
 *
 * @return firewallPort the new firewallPort
 */
int getFirewallPort()
{
    return firewallPort;
}

/**
 * Get method for FirewallType.
 *
 * @return firewallType the new firewallType
 */
int getFirewallType()
{
    return firewallType;
}

/**
 * Get method for FirewallUser.
 *
 * @return firewallUser the new firewallUser
 */
String getFirewallUser()
{
    return firewallUser;
}

/**
 * Get method for InBufferSize.
 *
 * @return inBufferSize the new inBufferSize
 */
int getInBufferSize()
{
    return noFirewall.getInBufferSize();
}

/**
 * Get method for KeepAlive.
 *
 * @return keepAlive the new keepAlive
 */
boolean getKeepAlive()
{
    return noFirewall.getKeepAlive();
}

/**
 * Get method for Linger.
 *
 * @return linger the new linger
 */
boolean getLinger()
{
    return noFirewall.getLinger();
}

/**
 * Get method for LocalHost.
 *
 * @return localHost the new localHost
 */
String getLocalHost()
{
    return noFirewall.getLocalHost();
}

/**
 * Get method for LocalPort.
 *
 * @return localPort the new localPort
 */
int getLocalPort()
{
    return noFirewall.getLocalPort();
}

/**
 * Get method for MaxLineLength.
 *
 * @return maxLineLength the new maxLineLength
 */
int getMaxLineLength()
{
    return maxLineLength;
}

/**
 * Get method for OutBufferSize.
 *
 * @return outBufferSize the new outBufferSize
 */
int getOutBufferSize()
{
    return noFirewall.getOutBufferSize();
}

/**
 * Get method for RemoteHost.
 *
 * @return remoteHost the new remoteHost
 */
String getRemoteHost()
{
    return remoteHost;
}

/**
 * Get method for RemotePort.
 *
 * @return remotePort the new remotePort
 */
int getRemotePort()
{
    return remotePort;
}


/**
 * Builds the SOCKS address of the remote host: type 1 followed by four
 * address bytes for a dotted ip address, otherwise type 3 followed by the
 * length and the bytes of the host name.
 */
private byte[] buildAddressBytes()
{
    // A host of up to four dot-separated numbers in 0..255 becomes type 1. A fifth part or a
    // non-number sets i to 6, which marks it as a host name.
    StringTokenizer st = new StringTokenizer(remoteHost, ".");
    byte[] addressBytes = new byte[5];
    addressBytes[0] = 1;
    int i = 1;
    try
    {
        while (st.hasMoreTokens())
        {
            if (i > 4)
            {
                i = 6; break;
            }
            int octet = Integer.parseInt(st.nextToken());
            if (octet < 0 || octet > 255) throw new NumberFormatException();
            addressBytes[i++] = (byte)octet;
        }
    }
    catch (NumberFormatException e)
    {
        i = 6;
    }
    if (i == 6)
    {
        byte len = (byte)remoteHost.length();
        addressBytes = new byte[len+2];
        // Type 3 is one length byte followed by the name. Example: "abc" gives {3, 3, 'a', 'b',
        // 'c'}.
        addressBytes[0] = 3;
        addressBytes[1] = len;
        System.arraycopy(remoteHost.getBytes(), 0, addressBytes, 2, len);
    }
    return addressBytes;
}

/**
 * Get the value of timeout.
 *
 * @return Value of timeout.
 */
int getTimeout()
{
    return timeout;
}


/**
 * A SOCKS4 reply is 8 bytes: a zero byte, a status byte, then port and address, which are not
 * used. Status 90 means granted, and the connection goes straight to the connected state.
 */
private void handleSocks4Reply(byte[] dataIn, boolean eol)
    throws NetException
{
    if (dataIn[0] != 0)
    {
        // invalid or no SOCKS4 reply
        socksStep = SOCKS_STEP_IDLE;
        throw new NetException(508);
    }

    if (dataIn[1] == SOCKS4_GRANTED)
    {
        // SOCKS host established
        state = STATE_CONNECTED;
        onProxyEstablished();
        return;
    }

    String errMsg;
    try
    {
        // The message table is indexed by status minus 90, so 91 gives index 1. Unknown or
        // negative codes land in the catch and keep only the number.
        errMsg = dataIn[1] + ": " + socks4ErrorMessages[dataIn[1]-SOCKS4_GRANTED];
    }
    catch (ArrayIndexOutOfBoundsException e)
    {
        errMsg = dataIn[1] + ": ";
    }
    // SOCKS request failed
    throw new NetException(118, errMsg);
}

private void handleSocks5Reply(byte[] dataIn, boolean eol)
    throws NetException
{
    // In the reply step the data holds only the rest of the bound address and port, not a version
    // byte, so the version check is skipped there.
    if (dataIn[0] != (socksStep == SOCKS_STEP_AUTH ? 1 : 5) &&
        socksStep != SOCKS_STEP_REPLY)
    {
        // invalid or no SOCKS5 reply
        socksStep = SOCKS_STEP_IDLE;
        throw new NetException(508);
    }

    if (socksStep == SOCKS_STEP_GREETING)
    {
        // The server picked method 2 (username/password), method 0 (none), or 0xff (none
        // acceptable).
        if (dataIn[1] == 2)
        {
            socksStep = SOCKS_STEP_AUTH;
            sendSocks5Auth();
        }
        else if (dataIn[1] == 0)
        {
            socksStep = SOCKS_STEP_REQUEST;
            // The SOCKS5 reply is read in two parts: the first five bytes decide how many more
            // follow.
            noFirewall.setMaxLineLength(5);
            sendSocks5Request();
        }
        else if (dataIn[1] == (byte)0xff)
        {
            socksStep = SOCKS_STEP_IDLE;
            throw new NetException(118,
                                        "No acceptable authentication methods.");
        }
        else
        {
            throw new NetException(508);
        }
    }
    else if (socksStep == SOCKS_STEP_AUTH)
    {
        if (dataIn[1] == 0)
        {
            socksStep = SOCKS_STEP_REQUEST;
            // The auth reply succeeded, so the connect request follows. Its reply is first read as
            // five bytes.
            noFirewall.setMaxLineLength(5);
            sendSocks5Request();
        }
        else
        {
            socksStep = SOCKS_STEP_IDLE;
            throw new NetException(118,
                                        "User " + firewallUser + " not accepted.");
        }
    }
    else if (socksStep == SOCKS_STEP_REQUEST)
    {
        if (dataIn[1] != 0)
        {
            socksStep = SOCKS_STEP_IDLE;
            String errMsg;
            try
            {
                errMsg = dataIn[1] + ": " + socks5ErrorMessages[dataIn[1]];
            }
            catch (ArrayIndexOutOfBoundsException e)
            {
                errMsg = dataIn[1] + ": Unassigned";
            }
            throw new NetException(118, errMsg);
        }
        else
        {
            socksStep = SOCKS_STEP_REPLY;
            // read the rest of the bound address and port
            noFirewall.setMaxLineLength(dataIn[3] == 1 ? 5 : dataIn[4] + 2);
        }
    }
    else if (socksStep == SOCKS_STEP_REPLY)
    {
        state = STATE_CONNECTED;
        onProxyEstablished();
    }
}

private void handleHttpReply(byte[] dataIn, boolean eol)
    throws NetException
{
    if (firstLine == null)
    {
        if (eol)
        {
            int i = dataIn.length;
            // The EOL during the handshake is LF only, so a trailing CR is stripped from the
            // status line.
            if (dataIn[dataIn.length-1] == 13) i--;
            firstLine = responseBuffer.length() != 0 ?
                responseBuffer.toString() + new String(dataIn, 0, i) :
                new String(dataIn, 0, i);
        }
        else
        {
            // A line longer than the transport's line limit arrives in pieces without eol. The
            // pieces are collected here until the end of the line.
            responseBuffer.append(new String(dataIn));
        }
    }
    else
    {
        // Header lines after the status line are ignored. Only the empty line that ends the header
        // matters.
        if (!eol) return;
        // an empty line ends the response header
        if (dataIn.length == 0 || dataIn[0] == 13)
        {
            try
            {
                // Index 9 is the first digit of the status in a reply line such as "HTTP/1.0 200
                // Connection established". A 2xx status establishes the tunnel and any other status
                // fails it. A line too short to hold a status is reported as 508.
                if (firstLine.charAt(9) == '2')
                {
                    state = STATE_CONNECTED;
                    onProxyEstablished();
                }
                else
                {
                    throw new NetException(118, firstLine);
                }
            }
            catch (IndexOutOfBoundsException e)
            {
                throw new NetException(508);
            }
        }
    }

}

private void onConnected(NetException e)
{
    if (e != null)
    {
        state = STATE_DISCONNECTED;
        if (pendingException == null)
        {
            pendingException = e;
        }
        fireConnected(e);
        return;
    }
    try {
        switch (firewallType)
        {
            case FIREWALL_NONE:
                state = STATE_CONNECTED;
                onProxyEstablished();
                break;

            case FIREWALL_HTTP:
                // The HTTP reply is read line by line, split on LF. The user's EOL is applied
                // again once the proxy is established.
                noFirewall.setEOL(LFB);
                responseBuffer.setLength(0);
                firstLine = null;
                sendHttpConnect();
                break;

            case FIREWALL_SOCKS4:
                // During a handshake the transport's line limit is set to the size of the next
                // expected reply, so each reply arrives as one chunk. SOCKS4 replies are 8 bytes
                // and the SOCKS5 greeting reply is 2.
                noFirewall.setMaxLineLength(8);
                sendSocks4Request();
                break;

            case FIREWALL_SOCKS4A:
                noFirewall.setMaxLineLength(8);
                sendSocks4aRequest();
                break;

            case FIREWALL_SOCKS5:
                socksStep = SOCKS_STEP_GREETING;
                noFirewall.setMaxLineLength(2);
                sendSocks5Greeting();
                break;

            default:
                break;
        }
    }
    catch (NetException e1)
    {
        if (pendingException == null)
        {
            pendingException = e1;
        }
        // In timeout mode, setConnected waits until the state changes. Setting it to disconnected
        // ends that wait, and pendingException carries the reason.
        if (connectMode == MODE_TIMEOUT)
        {
            state = STATE_DISCONNECTED;
        }
        // The transport is closed after a failed handshake. A failure while closing is ignored so
        // that the first error is the one kept.
        try { noFirewall.setConnected(false, 0); } catch (NetException e2) {}
    }
}

private void onDataIn(byte[] dataIn, boolean eol)
{
    // After the handshake, data goes straight to the listener. Before it, data is handshake
    // replies and is never passed on.
    if (state == STATE_CONNECTED)
    {
        fireDataIn(dataIn, eol);
        return;
    }
    // Once a handshake error is recorded, further proxy bytes are dropped until the disconnect
    // arrives.
    if (pendingException != null) return;
    try {
        switch (firewallType)
        {
            case FIREWALL_HTTP:
                handleHttpReply(dataIn, eol);
                break;

            case FIREWALL_SOCKS4:
            case FIREWALL_SOCKS4A:
                handleSocks4Reply(dataIn, eol);
                break;

            case FIREWALL_SOCKS5:
                handleSocks5Reply(dataIn, eol);
                break;
        }
    }
    catch (NetException e)
    {
        if (pendingException == null)
        {
            pendingException = e;
        }
        if (connectMode == MODE_TIMEOUT)
        {
            state = STATE_DISCONNECTED;
        }
        try { noFirewall.setConnected(false, 0); } catch (NetException e1) {}
    }
}

private void onDisconnected(NetException e)
{
    if (pendingException == null)
    {
        pendingException = e;
    }
    // A disconnect while still connecting means the connect failed. It is reported as a Connected
    // event, and pendingException is never left null, so the waiting caller sees a failure.
    if (state == STATE_CONNECTING)
    {
        state = STATE_DISCONNECTED;
        if (pendingException == null)
        {
            pendingException = new NetException(508);
        }
        fireConnected(e);
    }
    else if (state != STATE_DISCONNECTED)
    {
        state = STATE_DISCONNECTED;
        fireDisconnected(e);
    }
}

private void onError(NetException e)
{
    // Errors and ReadyToSend are only passed on after the handshake, so the listener sees none
    // during proxy negotiation.
    if (state == STATE_CONNECTED)
    {
        fireError(e);
    }
}

private void onReadyToSend()
{
    if (state == STATE_CONNECTED)
    {
        fireReadyToSend();
    }
}

/**
 * Applies the user's EOL, line length, timeout and accept flag, which the handshake replaced on
 * the transport, and wakes threads waiting on syncObj.
 */
private void onProxyEstablished()
{
    fireConnected(null);
    applySettings();
}

private void sendSocks4aRequest()
    throws NetException
{
    try
    {
        sendSocks4Request();
    }
    catch (NetException e1)
    {
        // Only a 118 from a host that is not a dotted IP address falls back to SOCKS4a. Other
        // errors propagate.
        if (e1.getCode() != 118) throw e1;
        // send a socks4a style request
        byte[] addressBytes = buildAddressBytes();
        int adrLen = addressBytes.length;
        byte[] dataToSend = new byte[8 + firewallUser.length() + 1 + (adrLen-2) + 1];
        dataToSend[0] = 4;
        dataToSend[1] = 1;
        dataToSend[2] = (byte)(remotePort >> 8);
        dataToSend[3] = (byte)(remotePort & 0xff);
        dataToSend[7] = 1;
        dataToSend[6] = 0;
        dataToSend[5] = 0;
        dataToSend[4] = 0;
        System.arraycopy(firewallUser.getBytes(),0,dataToSend,8,firewallUser.length());
        dataToSend[8+firewallUser.length()] = 0;
        System.arraycopy(addressBytes,2,dataToSend,9+firewallUser.length(),adrLen-2);
        dataToSend[dataToSend.length-1] = 0;

        noFirewall.setDataToSend(dataToSend);
    }
}


/**
 * The layout is version 4, command 1 (connect), the port high byte first, four IPv4 bytes, the
 * user id, and a terminating zero. Example: user "bob" gives 9+3 = 12 bytes.
 */
private void sendSocks4Request()
    throws NetException
{
    byte[] addressBytes = buildAddressBytes();
    if (addressBytes[0] != 1)
        throw new NetException(118,
                                        "Only regular ip addresses are accepted.");

    byte[] dataToSend = new byte[9+firewallUser.length()];
    dataToSend[0] = 4;
    dataToSend[1] = 1;
    dataToSend[2] = (byte)(remotePort >> 8);
    dataToSend[3] = (byte)(remotePort & 0xff);
    System.arraycopy(addressBytes,1,dataToSend,4,4);
    System.arraycopy(firewallUser.getBytes(),0,dataToSend,8,firewallUser.length());
    dataToSend[dataToSend.length-1] = 0;

    noFirewall.setDataToSend(dataToSend);
}

private void sendSocks5Request()
    throws NetException
{
    byte[] addressBytes = buildAddressBytes();
    int adrLen = addressBytes.length;
    byte[] dataToSend = new byte[5+adrLen];
    dataToSend[0] = 5;
    dataToSend[1] = 1;
    dataToSend[2] = 0;
    System.arraycopy(addressBytes, 0, dataToSend, 3, adrLen);
    dataToSend[3+adrLen] = (byte)(remotePort >> 8);
    dataToSend[4+adrLen] = (byte)(remotePort & 0xff);

    noFirewall.setDataToSend(dataToSend);
}

private void sendSocks5Greeting()
    throws NetException
{
    // offer "no authentication" and "username/password"
    byte[] dataToSend = new byte[4];
    dataToSend[0] = 5;
    dataToSend[1] = 2;
    dataToSend[2] = 0;
    dataToSend[3] = 2;

    noFirewall.setDataToSend(dataToSend);
}

/**
 * The layout is a version byte, the user length, the user, the password length and the password.
 * Example: user "ab" and password "xyz" give 3+2+3 = 8 bytes. The 2-byte reply limit from the
 * greeting still fits the auth reply.
 */
private void sendSocks5Auth()
    throws NetException
{
    byte userLen = (byte)firewallUser.length();
    byte pswLen = (byte)firewallPassword.length();
    byte[] dataToSend = new byte[3+userLen+pswLen];
    dataToSend[0] = 1;
    dataToSend[1] = userLen;
    System.arraycopy(firewallUser.getBytes(), 0, dataToSend, 2, userLen);
    dataToSend[2+userLen] = pswLen;
    System.arraycopy(firewallPassword.getBytes(),0,dataToSend,3+userLen,pswLen);

    noFirewall.setDataToSend(dataToSend);
}

private void sendHttpConnect()
    throws NetException
{
    StringBuffer connectCmd = new StringBuffer();
    // The request line names the final host and port. The socket itself is already connected to
    // the proxy.
    connectCmd.append("CONNECT " + remoteHost + ":" + remotePort);
    connectCmd.append(" " + HTTP_VERSION + "\r\n");
    if (firewallAuthorization != "")
    {
        connectCmd.append("Proxy-authorization: basic " + firewallAuthorization + "\r\n");
    }
    // The firewall data is appended as raw extra header lines before the blank line that ends the
    // request.
    if (firewallData != BYTE0) connectCmd.append(new String(firewallData));
    connectCmd.append("\r\n");

    noFirewall.setDataToSend(connectCmd.toString().getBytes());
}

/**
 * Set method for AcceptData.
 * This method will be executed as soon as a connection is established.
 *
 * @param acceptData the new acceptData
 */
void setAcceptData(boolean acceptData)
{
    synchronized (syncObj)
    {
        this.acceptData = acceptData;
        if (state == STATE_CONNECTED)
        {
            noFirewall.setAcceptData(acceptData);
        }
    }
}

/**
 * Set method for Connected.
 *
 * @param connected the new connected
 * @exception NetException
 */
void setConnected(boolean connected)
    throws NetException
{
    synchronized (syncObj)
    {
        if (connected)
        {
            // A second connect is refused while one is in progress or already established.
            if (state == STATE_CONNECTING)
                throw new NetException(1105);
            if (state == STATE_CONNECTED)
                throw new NetException(104);
        }
        long startTime = timeout != 0 ? System.currentTimeMillis() : 0;
        setConnected(connected, startTime);
    }
}

/**
 * Set method for Connected.
 *
 * @param connected the new connected
 * @param startTime the start time
 * @exception NetException
 */
void setConnected(boolean connected, long startTime)
    throws NetException
{
    if (connected)
    {
        // With a firewall, the socket goes to the firewall host and port. The remote host and port
        // are then used only inside the handshake request.
        if (firewallType != FIREWALL_NONE)
        {
            // A connection over a socks or http firewall
            noFirewall.setRemoteHost(firewallHost);
            noFirewall.setRemotePort(firewallPort);
        }
        else
        {
            noFirewall.setRemoteHost(remoteHost);
            noFirewall.setRemotePort(remotePort);
        }
        state = STATE_CONNECTING;
        pendingException = null;
    }
    else
    {
        // Disconnecting an idle transport is a no-op, and the state is left unchanged.
        if (noFirewall.isIdle()) return;
        state = STATE_CLOSING;
    }

    // A non-zero startTime, set only when a timeout is configured, makes this call wait for the
    // outcome. Otherwise it returns at once and the result arrives through events.
    connectMode = startTime != 0 ? MODE_TIMEOUT : MODE_BLOCKING;

    // Establish a connection to the host
    int oldState = state;
    noFirewall.setTimeout(timeout);
    try
    {
        noFirewall.setConnected(connected, startTime);
    }
    catch (NetException e)
    {
        // The state is reset on an immediate failure so that a new connect and the setters are
        // allowed again.
        state = STATE_DISCONNECTED;
        throw e;
    }
    if (connectMode == MODE_TIMEOUT)
    {
        // This loops until a callback moves the state on from CONNECTING or CLOSING. A failed wait
        // forces the state to disconnected and closes the transport.
        while (oldState == state)
        {
            try
            {
                waitWhileProcessingEvents(startTime);
            }
            catch (NetException e)
            {
                state = STATE_DISCONNECTED;
                noFirewall.setConnected(false, 0);
                throw e;
            }
        }
    }
}

/**
 * Set method for DataToSend.
 *
 * @param dataToSend the new dataToSend
 * @exception NetException
 */
void setDataToSend(byte[] dataToSend)
    throws NetException
{
    setDataToSend(dataToSend, 0, dataToSend.length);
}

/**
 * Set method for DataToSend.
 *
 * @param dataToSend the new dataToSend
 * @param offset the start offset
 * @param len the nr of bytes to send
 * @exception NetException
 */
void setDataToSend(byte[] dataToSend, int offset, int len)
    throws NetException
{
    synchronized (syncObj)
    {
        // Sending is refused until the proxy handshake is done, so user data never mixes with
        // handshake bytes.
        if (state != STATE_CONNECTED)
        {
            throw new NetException(1117);
        }
        noFirewall.setDataToSend(dataToSend, offset, len);
    }
}

/**
 * Set method for DataToSend.
 *
 * @param dataToSend the new dataToSend
 * @param offset the start offset
 * @param len the nr of bytes to send
 * @param startTime the start time
 * @param report the data-out report mode, one of the REPORT_ constants
 * @exception NetException
 */
void setDataToSend(byte[] dataToSend, int offset, int len, long startTime, int report)
    throws NetException
{
    synchronized (syncObj)
    {
        if (state != STATE_CONNECTED)
        {
            throw new NetException(1117);
        }
        noFirewall.setDataToSend(dataToSend, offset, len, startTime, report);
    }
}

/**
 * Set method for DataToSend.
 *
 * @param dataToSend the new dataToSend
 * @param startTime the start time
 * @param report the data-out report mode, one of the REPORT_ constants
 * @exception NetException
 */
void setDataToSend(byte[] dataToSend, long startTime, int report)
    throws NetException
{
    setDataToSend(dataToSend, 0, dataToSend.length, startTime, report);
}

/**
 * Set method for EOL.
 *
 * @param eol the new eol
 */
void setEOL(byte[] eol)
{
    setEOL(eol, 0, eol != null ? eol.length : 0);
}

/**
 * Set method for EOL.
 *
 * @param eolData contains the new value for eol
 * @param startIndex the start index in the buffer which contains the new eol
 * @param len the nr of bytes in the eol
 */
public void setEOL(byte[] eolData, int startIndex, int len)
{
    synchronized (syncObj)
    {
        if (eolData == null)
        {
            eol = BYTE0;
        }
        else
        {
            // Copies len bytes from startIndex. A null array gives the empty EOL.
            eol = new byte[len];
            System.arraycopy(eolData,startIndex,eol,0,len);
        }
        // During a handshake the transport's EOL belongs to the handshake. The stored value is
        // applied later by applySettings.
        if (state == STATE_CONNECTED)
        {
            noFirewall.setEOL(eol);
        }
    }
}

/**
 * Set method for FirewallAuthorization.
 * This method will fail when a connection is established.
 *
 * @param firewallAuthorization the new firewallAuthorization
 * @throws NetException
 */
void setFirewallAuthorization(String firewallAuthorization)
    throws NetException
{
    synchronized (syncObj)
    {
        // The firewall and remote settings can only change while disconnected or closing, because
        // the handshake reads them.
        if (state != STATE_DISCONNECTED && state != STATE_CLOSING)
        {
            throw new NetException(506);
        }
        this.firewallAuthorization = firewallAuthorization != null ?
                                        firewallAuthorization : "";
    }
}

/**
 * Set method for FirewallData.
 * This method will fail when a connection is established.
 *
 * @param data contains the data to send on firewall connect
 * @exception NetException
 */
void setFirewallData(byte[] data)
    throws NetException
{
    setFirewallData(data, 0, data != null ? data.length : 0);
}

/**
 * Set method for FirewallData.
 * This method will fail when a connection is established.
 *
 * @param data contains the data to send on firewall connect
 * @param start the first element in this buffer to send
 * @param len the number of bytes to send
 * @exception NetException
 */
void setFirewallData(byte[] data, int start, int len)
    throws NetException
{
    synchronized (syncObj)
    {
        if (state != STATE_DISCONNECTED && state != STATE_CLOSING)
        {
            throw new NetException(507);
        }
        if (data == null)
        {
            firewallData = BYTE0;
        }
        else
        {
            firewallData = new byte[len];
            System.arraycopy(data, start, firewallData, 0, len);
        }
    }
}

/**
 * Set method for FirewallHost.
 * This method will fail when a connection is established.
 *
 * @param firewallHost the new firewallHost
 * @throws NetException
 */
void setFirewallHost(String firewallHost)
    throws NetException
{
    synchronized (syncObj)
    {
        if (state != STATE_DISCONNECTED && state != STATE_CLOSING)
        {
            throw new NetException(502);
        }
        this.firewallHost = firewallHost != null ? firewallHost : "";
    }
}

/**
 * Set method for FirewallPassword.
 * This method will fail when a connection is established.
 *
 * @param firewallPassword the new firewallPassword
 * @throws NetException
 */
void setFirewallPassword(String firewallPassword)
    throws NetException
{
    synchronized (syncObj)
    {
        if (state != STATE_DISCONNECTED && state != STATE_CLOSING)
        {
            throw new NetException(505);
        }
        this.firewallPassword = firewallPassword != null ? firewallPassword : "";
        updateFirewallAuthorization();
    }
}

/**
 * Set method for FirewallPort.
 * This method will fail when a connection is established.
 *
 * @param firewallPort the new firewallPort
 * @throws NetException
 */
void setFirewallPort(int firewallPort)
    throws NetException
{
    synchronized (syncObj)
    {
        if (state != STATE_DISCONNECTED && state != STATE_CLOSING)
        {
            throw new NetException(503);
        }
        this.firewallPort = firewallPort;
    }
}

/**
 * Set method for FirewallType.
 * This method will fail when a connection is established.
 *
 * @param firewallType the new firewallType
 * @throws NetException
 */
void setFirewallType(int firewallType)
    throws NetException
{
    synchronized (syncObj)
    {
        if (state != STATE_DISCONNECTED && state != STATE_CLOSING)
        {
            throw new NetException(501);
        }
        this.firewallType = firewallType;
        // Defaults the port to 1080, the usual SOCKS port, if none was set. A port set earlier is
        // kept for any type.
        if (firewallPort == 0)
        {
            firewallPort = 1080;
        }
    }
}

/**
 * Set method for FirewallUser.
 * This method will fail when a connection is established.
 *
 * @param firewallUser the new firewallUser
 * @throws NetException
 */
void setFirewallUser(String firewallUser)
    throws NetException
{
    synchronized (syncObj)
    {
        if (state != STATE_DISCONNECTED && state != STATE_CLOSING)
        {
            throw new NetException(504);
        }
        this.firewallUser = firewallUser != null ? firewallUser : "";
        updateFirewallAuthorization();
    }
}

/**
 * Set method for InBufferSize.
 *
 * @param inBufferSize the new inBufferSize
 * @throws NetException
 */
void setInBufferSize(int inBufferSize)
    throws NetException
{
    synchronized (syncObj)
    {
        noFirewall.setInBufferSize(inBufferSize);
    }
}

/**
 * Set method for KeepAlive.
 *
 * @param keepAlive the new keepAlive
 */
void setKeepAlive(boolean keepAlive)
{
    synchronized (syncObj)
    {
        noFirewall.setKeepAlive(keepAlive);
    }
}

/**
 * Set method for Linger.
 *
 * @param linger the new linger
 */
void setLinger(boolean linger)
    throws NetException
{
    synchronized (syncObj)
    {
        noFirewall.setLinger(linger);
    }
}

/**
 * Set method for LocalHost.
 *
 * @param localHost the new localHost
 * @throws NetException
 */
void setLocalHost(String localHost)
    throws NetException
{
    synchronized (syncObj)
    {
        noFirewall.setLocalHost(localHost);
    }
}

/**
 * Set method for LocalPort.
 *
 * @param localPort the new localPort
 * @throws NetException
 */
void setLocalPort(int localPort)
    throws NetException
{
    synchronized (syncObj)
    {
        noFirewall.setLocalPort(localPort);
    }
}

/**
 * Set method for MaxLineLength.
 *
 * @param maxLineLength the new maxLineLength
 */
void setMaxLineLength(int maxLineLength)
{
    synchronized (syncObj)
    {
        this.maxLineLength = maxLineLength;
        if (state == STATE_CONNECTED)
        {
            noFirewall.setMaxLineLength(maxLineLength);
        }
    }
}

/**
 * Set method for OutBufferSize.
 *
 * @param outBufferSize the new outBufferSize
 * @throws NetException
 */
void setOutBufferSize(int outBufferSize)
    throws NetException
{
    synchronized (syncObj)
    {
        noFirewall.setOutBufferSize(outBufferSize);
    }
}

/**
 * Set method for RemoteHost.
 *
 * @param remoteHost the new remoteHost
 * @throws NetException
 */
void setRemoteHost(String remoteHost)
    throws NetException
{
    synchronized (syncObj)
    {
        if (state != STATE_DISCONNECTED && state != STATE_CLOSING)
        {
            throw new NetException(101);
        }
        this.remoteHost = remoteHost != null ? remoteHost : "";
    }
}

/**
 * Set method for RemotePort.
 *
 * @param remotePort the new remotePort
 * @throws NetException
 */
void setRemotePort(int remotePort)
    throws NetException
{
    synchronized (syncObj)
    {
        if (state != STATE_DISCONNECTED && state != STATE_CLOSING)
        {
            throw new NetException(100);
        }
        this.remotePort = remotePort;
    }
}

/**
 * Set the value of timeout.
 *
 * @param v Value to assign to timeout.
 */
void setTimeout(int v)
{
    synchronized (syncObj)
    {
        this.timeout = v;
        // Passed to the transport only when positive or when connected. applySettings applies it
        // after the handshake.
        if (v > 0 || state == STATE_CONNECTED) noFirewall.setTimeout(v);
        // Wakes threads waiting on syncObj so the new timeout is seen.
        syncObj.notifyAll();
    }
}

private void applySettings()
{
    noFirewall.setTimeout(timeout);
    noFirewall.setEOL(eol);
    noFirewall.setMaxLineLength(maxLineLength);
    noFirewall.setAcceptData(acceptData);
    syncObj.notifyAll();
}

private void updateFirewallAuthorization()
{
    // Only when both user and password are empty is the authorization cleared. Otherwise
    // "user:password" is encoded for the HTTP proxy header.
    if (firewallUser.length() == 0 && firewallPassword.length() == 0)
    {
        firewallAuthorization = "";
    }
    else
    {
        CNetCode nc = new CNetCode(null, new Object());
        nc.format = 1;
        nc.setDecodedData((firewallUser+":"+firewallPassword).getBytes());
        try
        {
            nc.setAction(4);
        }
        catch (NetException e)
        {
        }
        firewallAuthorization = new String(nc.getEncodedData());
    }
}

}
