package calrilin.core.net;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.MulticastSocket;
import java.net.Socket;
import java.net.SocketException;

/**
 * Thin pass-throughs to socket option calls; each forwards its arguments unchanged and lets the
 * socket's own exceptions reach the caller.
 */
class CJDKSocketsIndependent {
    void datagramSocketConnect(DatagramSocket datagramsocket, InetAddress inetaddress, int i)
            throws IllegalArgumentException, SecurityException {
        datagramsocket.connect(inetaddress, i);
    }

    int datagramSocketGetReceiveBufferSize(DatagramSocket datagramsocket) throws SocketException {
        return datagramsocket.getReceiveBufferSize();
    }

    int datagramSocketGetSendBufferSize(DatagramSocket datagramsocket) throws SocketException {
        return datagramsocket.getSendBufferSize();
    }

    /**
     * The size is a request to the platform, which may apply a different value, so read it back to
     * learn the size actually in effect.
     */
    void datagramSocketSetReceiveBufferSize(DatagramSocket datagramsocket, int i)
            throws SocketException {
        datagramsocket.setReceiveBufferSize(i);
    }

    void datagramSocketSetSendBufferSize(DatagramSocket datagramsocket, int i)
            throws SocketException {
        datagramsocket.setSendBufferSize(i);
    }

    int multicastSocketGetTimeToLive(MulticastSocket multicastsocket) throws IOException {
        return multicastsocket.getTimeToLive();
    }

    void multicastSocketSetTimeToLive(MulticastSocket multicastsocket, int i) throws IOException {
        multicastsocket.setTimeToLive(i);
    }

    /**
     * Points the packet at j bytes of the caller's array starting at offset i.
     */
    void setData(DatagramPacket datagrampacket, byte abyte0[], int i, int j) {
        datagrampacket.setData(abyte0, i, j);
    }

    int socketGetReceiveBufferSize(Socket socket) throws SocketException {
        return socket.getReceiveBufferSize();
    }

    int socketGetSendBufferSize(Socket socket) throws SocketException {
        return socket.getSendBufferSize();
    }

    void socketSetReceiveBufferSize(Socket socket, int i) throws SocketException {
        socket.setReceiveBufferSize(i);
    }

    void socketSetSendBufferSize(Socket socket, int i) throws SocketException {
        socket.setSendBufferSize(i);
    }
}
