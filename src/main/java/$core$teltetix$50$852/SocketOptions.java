/*
 * Declares get and set accessors for the send and receive buffer sizes of stream and datagram
 * sockets and for multicast time-to-live, plus datagram connect and setting packet data. Every
 * method takes the socket or packet it acts on as its first argument, so one implementation can
 * serve any number of sockets.
 */
package $core$teltetix$50$852;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.MulticastSocket;
import java.net.Socket;
import java.net.SocketException;

/////////////////////////////////////////////////////////////////////////////////////
//                                SocketOptions                                //
/////////////////////////////////////////////////////////////////////////////////////
//  Option accessors for stream, datagram and multicast sockets.               //
/////////////////////////////////////////////////////////////////////////////////////
interface SocketOptions {

  /*
   * Methods exposed for controlling Socket underlying behaviour.
   */
  void setSendBufferSize(Socket s, int sendBufSize)
		  throws SocketException;

  int getSendBufferSize(Socket s) 
		  throws SocketException;

  void setReceiveBufferSize(Socket s, int recvBufSize)
		  throws SocketException;

  int getReceiveBufferSize(Socket s) 
		  throws SocketException;

  /**
   * Lists its unchecked IllegalArgumentException and SecurityException, which callers may catch
   * though the compiler does not require it.
   */
  void connect(DatagramSocket socket_to_connect, InetAddress destination, int port) 
      throws IllegalArgumentException, SecurityException ;

  /*
   * Methods exposed for controlling DatagramSocket underlying behaviour.
   */

  void setDatagramSendBufferSize(DatagramSocket ds, int sendBufSize)
		  throws SocketException;

  int getDatagramSendBufferSize(DatagramSocket ds) 
		  throws SocketException;

  void setDatagramReceiveBufferSize(DatagramSocket ds, int recvBufSize)
		  throws SocketException;

  int getDatagramReceiveBufferSize(DatagramSocket ds) 
		  throws SocketException;

  /*
   * Methods exposed for controlling MulticastSocket underlying behaviour.
   */

  void setTimeToLive(MulticastSocket ms, int ttl)
		  throws IOException;

  /**
   * Time-to-live methods declare IOException, wider than the SocketException of the buffer-size
   * methods.
   */
  int getTimeToLive(MulticastSocket ms) 
		  throws IOException;

  /**
   * offset and len pick the region of buf; no exception is declared.
   */
  void setData(DatagramPacket dp, byte[] buf, int offset, int len); 
}
