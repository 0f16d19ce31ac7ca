/*
 * Stateless forwarding wrappers: each method calls the matching connect, buffer-size, time-to-live
 * or setData method on the given DatagramSocket, MulticastSocket, Socket or DatagramPacket, and
 * returns or throws whatever that call does. CMCast reaches these through the static instance in
 * CJDKIndependent rather than calling its socket directly.
 */
package calrilin.core.net;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.MulticastSocket;
import java.net.Socket;
import java.net.SocketException;

class CJDKSocketsIndependent {
    /**
     * A connected DatagramSocket only exchanges datagrams with this address and port; the
     * IllegalArgumentException covers a null address or a port outside 0 to 65535.
     */
    void datagramSocketConnect(DatagramSocket socket, InetAddress address, int port)
            throws IllegalArgumentException, SecurityException {
        socket.connect(address, port);
    }

    int datagramSocketGetReceiveBufferSize(DatagramSocket socket) throws SocketException {
        return socket.getReceiveBufferSize();
    }

    int datagramSocketGetSendBufferSize(DatagramSocket socket) throws SocketException {
        return socket.getSendBufferSize();
    }

    /**
     * The size is only a hint to the operating system, so a later getter may report a different
     * value; zero or a negative size raises IllegalArgumentException.
     */
    void datagramSocketSetReceiveBufferSize(DatagramSocket socket, int size)
            throws SocketException {
        socket.setReceiveBufferSize(size);
    }

    void datagramSocketSetSendBufferSize(DatagramSocket socket, int size)
            throws SocketException {
        socket.setSendBufferSize(size);
    }

    int multicastSocketGetTimeToLive(MulticastSocket socket) throws IOException {
        return socket.getTimeToLive();
    }

    /**
     * Java accepts a TTL of 0 to 255 and throws IllegalArgumentException otherwise; CMCast passes
     * its stored timeToLive here on activation and on each change.
     */
    void multicastSocketSetTimeToLive(MulticastSocket socket, int ttl) throws IOException {
        socket.setTimeToLive(ttl);
    }

    /**
     * Points the packet at length bytes of the caller's array data starting at offset.
     */
    void setData(DatagramPacket packet, byte data[], int offset, int length) {
        packet.setData(data, offset, length);
    }

    int socketGetReceiveBufferSize(Socket socket) throws SocketException {
        return socket.getReceiveBufferSize();
    }

    int socketGetSendBufferSize(Socket socket) throws SocketException {
        return socket.getSendBufferSize();
    }

    void socketSetReceiveBufferSize(Socket socket, int size) throws SocketException {
        socket.setReceiveBufferSize(size);
    }

    void socketSetSendBufferSize(Socket socket, int size) throws SocketException {
        socket.setSendBufferSize(size);
    }
}
