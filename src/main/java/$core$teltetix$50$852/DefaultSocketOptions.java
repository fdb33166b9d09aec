package $core$teltetix$50$852;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.MulticastSocket;
import java.net.Socket;
import java.net.SocketException;

/**
 * A <code>DefaultSocketOptions</code> implementation for JDKs before 1.2.
 * <p>
 * Returns fixed buffer sizes and ignores attempts to change socket options.
 *
 **/
public class DefaultSocketOptions implements SocketOptions {

  /**
   * TCP buffer sizes always read 2048, and the setters change nothing.
   */
  public void setSendBufferSize(Socket socket, int size) throws SocketException {}
  public int getReceiveBufferSize(Socket socket) throws SocketException { return 2048; }
  public void setReceiveBufferSize(Socket socket, int size) throws SocketException {}
  public int getSendBufferSize(Socket socket) throws SocketException { return 2048; }

  /**
   * Does nothing, so the datagram socket stays unconnected. Datagram buffer sizes read 0.
   */
  public void connect(DatagramSocket socket, InetAddress address, int port) throws IllegalArgumentException, SecurityException {}
  public void setDatagramSendBufferSize(DatagramSocket socket, int size) throws SocketException {}
  public int getDatagramReceiveBufferSize(DatagramSocket socket) throws SocketException { return 0; }
  public void setDatagramReceiveBufferSize(DatagramSocket socket, int size) throws SocketException {}
  public int getDatagramSendBufferSize(DatagramSocket socket) throws SocketException { return 0; }

  // uses the deprecated TTL API
  public void setTimeToLive(MulticastSocket socket, int ttl) throws IOException { socket.setTTL((byte)ttl); }
  public int getTimeToLive(MulticastSocket socket) throws IOException { return socket.getTTL() & 0xff; }

  /**
   * Fills a packet with a copy of the provided data payload.
   *
   * @param packet UDP packet to fill with data payload
   * @param data byte array from which the data payload is extracted
   * @param off offset into the data byte array from where the data payload starts
   * @param len length of the data payload
   **/
  public void setData(DatagramPacket packet, byte[] data, int off, int len) {
    // The packet gets its own copy, so later writes to data don't change it. off and len must lie
    // within data or arraycopy throws.
    byte[] dataCopy = new byte[len];
    System.arraycopy(data, off, dataCopy, 0, len);
    packet.setData(dataCopy);
    packet.setLength(len);
  }

}
