/*
 * Implements SocketOptions by forwarding each call directly to the matching java.net method on the
 * given socket, datagram socket, multicast socket or packet. It keeps no state, and every
 * exception comes from those calls.
 */
package $core$teltetix$50$852;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.MulticastSocket;
import java.net.Socket;
import java.net.SocketException;

public class ModernSocketOptions implements SocketOptions {

    /**
     * The size is a hint to the platform, so getReceiveBufferSize may return a different value.
     */
    public void setReceiveBufferSize(Socket socket, int length) throws SocketException {
        socket.setReceiveBufferSize(length);
    }

    public int getReceiveBufferSize(Socket socket) throws SocketException {
        return socket.getReceiveBufferSize();
    }

    public void setSendBufferSize(Socket socket, int length) throws SocketException {
        socket.setSendBufferSize(length);
    }

    public int getSendBufferSize(Socket socket) throws SocketException {
        return socket.getSendBufferSize();
    }

    /**
     * Restricts the datagram socket to sending to and receiving from this one address and port.
     */
    public void connect(DatagramSocket ds, InetAddress a, int port) throws
            IllegalArgumentException, SecurityException {
        ds.connect(a, port);
    }

    public void setDatagramReceiveBufferSize(DatagramSocket ds, int length) throws SocketException {
        ds.setReceiveBufferSize(length);
    }

    public int getDatagramReceiveBufferSize(DatagramSocket ds) throws SocketException {
        return ds.getReceiveBufferSize();
    }

    public void setDatagramSendBufferSize(DatagramSocket ds, int length) throws SocketException {
        ds.setSendBufferSize(length);
    }

    public int getDatagramSendBufferSize(DatagramSocket ds) throws SocketException {
        return ds.getSendBufferSize();
    }

    public void setTimeToLive(MulticastSocket ms, int ttl) throws IOException {
        ms.setTimeToLive(ttl);
    }

    public int getTimeToLive(MulticastSocket ms) throws IOException {
        return ms.getTimeToLive();
    }

    /**
     * Sets the packet to use length bytes of data, starting at offset.
     */
    public void setData(DatagramPacket dp, byte[] data, int offset, int length) {
        dp.setData(data, offset, length);
    }

}
