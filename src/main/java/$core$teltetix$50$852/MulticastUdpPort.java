/*
 * Sends and receives UDP datagrams on a multicast socket and reports received data, errors and
 * readiness to a UdpListener. Settings are stored in fields until setActive(true) opens the socket
 * with them. While open, the setters for TTL, buffer sizes, interface and remote address also
 * change the live socket, while packet size and local port refuse changes. Opening starts a
 * ReceiveThread that polls the socket and hands each datagram to fireDataIn. The inherited lock
 * guards the state and is also the monitor the receive thread waits on while paused.
 */
package $core$teltetix$50$852;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.MulticastSocket;
import java.net.SocketException;
import java.net.UnknownHostException;

public class MulticastUdpPort extends NetBase {
  private static final int STATE_CLOSED = 1;
  private static final int STATE_OPEN = 2;
  /**
   * STATE_OPEN holds only between a successful openSocket and closeSocket; most setters check it
   * under lock.
   */
  private int state = STATE_CLOSED;
  MulticastSocket socket = null;
  private DatagramPacket packet;
  private ReceiveThread receiveThread;
  /**
   * Last address passed to setMulticastGroup, whether it was joined or left.
   */
  private String group = "";
  private String remoteHost = "";
  private int remotePort = 0;
  private String receiveInterface = "";
  private String interfaceAddress = "";
  private int localPort = 0;
  private int receiveBufferSize = 2048;
  private int sendBufferSize = 2048;
  private boolean receiving = true;
  private int ttl = 7;
  private int packetSize = 2048;
  /**
   * Stays null when the constructor gets anything other than a UdpListener, and then every fire
   * method does nothing.
   */
  private UdpListener eventSink = null;

  public void setUserObject(Object userObject) throws ProtocolException {
  }

  public Object getSocketHandle() {
    return null;
  }

  public void setDataToSend(byte[] data) throws ProtocolException {
    send(data);
  }

  public int getQOSFlags() {
    return 0;
  }

  public void setQOSFlags(int value) throws ProtocolException {
    throw new ProtocolException();
  }

  /**
   * A second open is refused with ALREADY_ACTIVE_MCAST, and closing when not open does nothing.
   * The receive thread is told to stop before the socket closes, so the error its pending receive
   * then gets is ignored and its loop ends.
   */
  public void setActive(boolean connected) throws ProtocolException {
    synchronized (lock) {
      if (connected) {
        if (state == STATE_OPEN) {
          throw new ProtocolException(ProtocolException.ALREADY_ACTIVE_MCAST);
        }
        openSocket();
      } else {
        if (state == STATE_OPEN) {
          receiveThread.stopReceiving();
          closeSocket();
        }
      }
    }
  }

  public boolean isActive() {
    boolean isOpen;

    synchronized (lock) {
      isOpen = state == STATE_OPEN;
    }
    return isOpen;
  }

  /**
   * Only called from setActive, under lock. An empty interface address means the local host,
   * otherwise the first address the name resolves to. The 100 ms timeout makes each receive return
   * regularly so the thread can notice a stop request. Any IOException, including an unresolvable
   * name, closes the socket and is rethrown.
   */
  void openSocket() throws ProtocolException {
    InetAddress iface;
    InetAddress remoteInetAddr;

    try {
      if (interfaceAddress.equals(""))
        iface = InetAddress.getLocalHost();
      else
        iface = InetAddress.getAllByName(interfaceAddress)[0];
      remoteInetAddr = InetAddress.getByName(remoteHost);
      socket = new MulticastSocket(localPort);
      socket.setInterface(iface);
      socket.setSoTimeout(100);
      socketOptions.setTimeToLive(socket, ttl);
      socketOptions.setDatagramSendBufferSize(socket, sendBufferSize);
      socketOptions.setDatagramReceiveBufferSize(socket, receiveBufferSize);
      // The send packet is built once, already addressed to remoteHost and remotePort, with a
      // one-byte placeholder that send replaces.
      packet = new DatagramPacket(new byte[1], 1, remoteInetAddr, remotePort);
      // The thread sizes its receive buffer from packetSize now, which is why setMaxPacketSize is
      // refused while open.
      receiveThread = new ReceiveThread(this);
      if (!receiving) {
        receiveThread.pauseReceive();
      }
      receiveThread.start();
      state = STATE_OPEN;
      fireReadyToSend();
    } catch (IOException ioe) {
      closeSocket();
      throw new ProtocolException(ioe);
    }
  }

  /**
   * Does not stop the receive thread; that is left to the caller. Once socket and packet are gone,
   * the setters only store values.
   */
  void closeSocket() {
    state = STATE_CLOSED;
    if (socket != null) {
      socket.close();
    }
    socket = null;
    packet = null;
  }

  /**
   * The thread is paused or resumed only when the flag actually changes; when closed, the flag is
   * just stored and openSocket applies it.
   */
  public void setAcceptData(boolean receiving) throws ProtocolException {
    synchronized (lock) {
      if (state == STATE_OPEN) {
        if (receiving && !this.receiving) {
          receiveThread.resumeReceive();
        } else if (!receiving && this.receiving) {
          receiveThread.pauseReceive();
        }
      }
      this.receiving = receiving;
    }
  }

  public boolean isAcceptData() {
    return receiving;
  }

  public void setMaxPacketSize(int packetSize) throws ProtocolException {
    synchronized (lock) {
      if (state == STATE_OPEN) {
        throw new ProtocolException(ProtocolException.MAX_PACKET_MCAST_BUSY);
      }
      this.packetSize = packetSize;
    }
  }

  public int getMaxPacketSize() {
    synchronized (lock) {
      return packetSize;
    }
  }

  /**
   * Refused with MCAST_INACTIVE when closed, and a null array is ignored. The single packet is
   * reused, so the destination is whatever setRemoteHost and setRemotePort last set.
   */
  public void send(byte[] data, int offset, int size) throws ProtocolException {
    if (data == null) {
      return;
    }
    synchronized (lock) {
      if (state != STATE_OPEN) {
        throw new ProtocolException(ProtocolException.MCAST_INACTIVE);
      }
      socketOptions.setData(packet, data, offset, size);
      try {
        socket.send(packet);
      } catch (IOException ioe) {
        throw new ProtocolException(ioe);
      }
    }
  }

  public void send(byte[] data) throws ProtocolException {
    if (data == null)
      return;
    send(data, 0, data.length);
  }

  public void setTimeToLive(int ttl) throws ProtocolException {
    synchronized (lock) {
      if (state == STATE_OPEN) {
        try {
          socketOptions.setTimeToLive(socket, ttl);
        } catch (IOException ioe) {
          throw new ProtocolException(ioe);
        }
      }
      this.ttl = ttl;
    }
  }

  /**
   * Reads the live value from an open socket and falls back to the stored ttl if that read fails.
   */
  public int getTimeToLive() {
    synchronized (lock) {
      if (state == STATE_OPEN) {
        try {
          return socketOptions.getTimeToLive(socket);
        } catch (IOException e) {
        }
      }
      return ttl;
    }
  }

  public void setInBufferSize(int buffersize) throws ProtocolException {
    synchronized (lock) {
      if (state == STATE_OPEN) {
        try {
          socketOptions.setDatagramReceiveBufferSize(socket, buffersize);
        } catch (SocketException se) {
          throw new ProtocolException(se);
        }
      }
      this.receiveBufferSize = buffersize;
    }
  }

  public int getInBufferSize() {
    synchronized (lock) {
      return receiveBufferSize;
    }
  }

  public void setOutBufferSize(int buffersize) throws ProtocolException {
    synchronized (lock) {
      if (state == STATE_OPEN) {
        try {
          socketOptions.setDatagramSendBufferSize(socket, buffersize);
        } catch (SocketException se) {
          throw new ProtocolException(se);
        }
      }
      this.sendBufferSize = buffersize;
    }
  }

  public int getOutBufferSize() {
    synchronized (lock) {
      return sendBufferSize;
    }
  }

  // A leading '-' leaves the group, a leading '+' (or none) joins it.
  public void setMulticastGroup(String groupSpec) throws ProtocolException {
    // Requires an open socket; a null or empty spec then does nothing. A join or leave that fails
    // leaves group unchanged.
    synchronized (lock) {
      if (state != STATE_OPEN) {
        throw new ProtocolException(ProtocolException.MCAST_INACTIVE);
      }
      String addr;
      if (groupSpec == null || groupSpec.length() == 0) {
        return;
      }
      addr = groupSpec;
      boolean join = true;
      if (groupSpec.charAt(0) == '-') {
        addr = groupSpec.substring(1);
        join = false;
      } else if (groupSpec.charAt(0) == '+') {
        addr = groupSpec.substring(1);
      }
      try {
        if (join) {
          socket.joinGroup(InetAddress.getByName(addr));
        } else {
          socket.leaveGroup(InetAddress.getByName(addr));
        }
      } catch (IOException ioe) {
        throw new ProtocolException(ioe);
      }
      group = addr;
    }
  }

  public String getMulticastGroup() {
    return group;
  }

  /**
   * Null is stored as empty, which means the local host whenever the interface is applied.
   */
  public void setSendInterface(String address) throws ProtocolException {
    synchronized (lock) {
      InetAddress iface;

      String addr = address;
      if (addr == null)
        addr = "";
      if (state == STATE_OPEN) {
        try {
          if (addr.equals(""))
            iface = InetAddress.getLocalHost();
          else
            iface = InetAddress.getAllByName(addr)[0];
          socket.setInterface(iface);
        } catch (IOException ioe) {
          throw new ProtocolException(ioe);
        }
      }
      interfaceAddress = addr;
    }
  }

  /**
   * While open, reports the socket's current interface, or an empty string on error; otherwise the
   * stored address.
   */
  public String getSendInterface() {
    synchronized (lock) {
      if (state == STATE_OPEN) {
        try {
          return socket.getInterface().getHostAddress();
        } catch (IOException ioe) {
          return "";
        }
      }
      return interfaceAddress;
    }
  }

  public void setReceiveInterface(String receiveInterface) throws ProtocolException {
    synchronized (lock) {
      this.receiveInterface = receiveInterface;
    }
  }

  public String getReceiveInterface() {
    return receiveInterface;
  }

  /**
   * When open, the socket's bound local address; when closed, the machine's local host address, or
   * an empty string if it cannot be resolved.
   */
  public String getLocalHost() {
    String localHost = "";
    synchronized (lock) {
      if (state == STATE_OPEN) {
        return socket.getLocalAddress().getHostAddress();
      }
      try {
        return InetAddress.getLocalHost().getHostAddress();
      } catch (UnknownHostException uhe) {
        return localHost;
      }
    }
  }

  public void setLocalHost(String s) throws ProtocolException {
    throw new ProtocolException();
  }

  public boolean isLoopback() {
    return false;
  }

  public void setLoopback(boolean on) throws ProtocolException {
    throw new ProtocolException();
  }

  public boolean isShareLocalPort() {
    return false;
  }

  public void setShareLocalPort(boolean on) throws ProtocolException {
    throw new ProtocolException();
  }

  public void setLocalPort(int lport) throws ProtocolException {
    synchronized (lock) {
      if (state == STATE_OPEN) {
        throw new ProtocolException(ProtocolException.LOCAL_PORT_MCAST_BUSY);
      }
      localPort = lport;
    }
  }

  public int getLocalPort() {
    synchronized (lock) {
      return (state == STATE_OPEN) ? socket.getLocalPort() : localPort;
    }
  }

  /**
   * While open, the packet's destination changes at once; an unresolvable name throws and keeps
   * the old remoteHost.
   */
  public void setRemoteHost(String raddr) throws ProtocolException {
    synchronized (lock) {
      String addr = raddr;
      if (addr == null) {
        addr = "";
      }
      try {
        if (state == STATE_OPEN) {
          packet.setAddress(InetAddress.getByName(addr));
        }
      } catch (UnknownHostException uhe) {
        throw new ProtocolException(uhe);
      }
      this.remoteHost = addr;
    }
  }

  public String getRemoteHost() {
    return remoteHost;
  }

  public void setRemotePort(int rport) throws ProtocolException {
    synchronized (lock) {
      if (state == STATE_OPEN) {
        packet.setPort(rport);
      }
      this.remotePort = rport;
    }
  }

  public int getRemotePort() {
    return remotePort;
  }

  public void fireDataIn(byte[] data, String remoteHost, int remotePort) {
    if (eventSink != null) {
      eventSink.fireDataIn(data, remoteHost, remotePort);
    }
  }

  /**
   * A null exception is reported as code 0 with the text OK.
   */
  public void fireError(ProtocolException mpe) {
    if (eventSink != null) {
      if (mpe != null) {
        eventSink.fireError(mpe.getCode(), mpe.getMessage());
      } else {
        eventSink.fireError(0, "OK");
      }
    }
  }

  public void fireReadyToSend() {
    if (eventSink != null) {
      eventSink.fireReadyToSend();
    }
  }

  public MulticastUdpPort(Object eventSink, Object param) {
    super(param);
    if (eventSink instanceof UdpListener)
      this.eventSink = (UdpListener) eventSink;
  }

  /**
   * Polls the owner's socket until stopped: RUN delivers packets, PAUSE holds delivery, and STOP
   * ends the loop. state is volatile because setActive and setAcceptData change it from other
   * threads.
   */
  static class ReceiveThread extends Thread {
    private final static int STATE_RUN = 1;
    private final static int STATE_STOP = 2;
    private final static int STATE_PAUSE = 3;

    private final MulticastUdpPort owner;
    private MulticastSocket socket;
    private DatagramPacket packet;
    private volatile int state;
    private int bufferSize;

    ReceiveThread(MulticastUdpPort owner) {
      this.owner = owner;
      state = STATE_RUN;
      socket = owner.socket;
      bufferSize = owner.getMaxPacketSize();
      packet = new DatagramPacket(new byte[bufferSize], bufferSize);
    }

    /**
     * Must be called holding owner.lock, as setActive does, because notify needs that monitor; it
     * wakes a thread paused in deliver so it sees STOP.
     */
    void stopReceiving() {
      state = STATE_STOP;
      owner.lock.notify();
    }

    /**
     * Sets the flag only; the thread blocks at its next delivery, not while waiting in receive.
     */
    void pauseReceive() {
      state = STATE_PAUSE;
    }

    /**
     * Called from setAcceptData while holding owner.lock, so the notify can wake the waiting
     * thread.
     */
    void resumeReceive() {
      state = STATE_RUN;
      owner.lock.notify();
    }

    /**
     * Copies the datagram before locking so the packet buffer can be reused. While paused it waits
     * on the lock and receives nothing more, so datagrams queue in the socket; a packet still
     * pending when STOP arrives is dropped.
     */
    private void deliver() {

      int len = packet.getLength();
      byte[] buf = new byte[len];

      System.arraycopy(packet.getData(), 0, buf, 0, len);

      synchronized (owner.lock) {
        while (state == STATE_PAUSE) {
          try {
            owner.lock.wait();
          } catch (InterruptedException ie) {
          }
        }
        if (state == STATE_RUN) {
          owner.fireDataIn(buf, packet.getAddress().getHostAddress(), packet.getPort());
        }
      }
    }

    /**
     * A received packet is delivered on the next pass, after the stop check. Timeouts and the
     * error from a closed socket are swallowed, and the loop just rechecks state.
     */
    public void run() {
      boolean have_packet = false;
      while (state != STATE_STOP) {
        if (have_packet) {
          deliver();
          // receive shrinks the packet length to the last datagram's size, so it is reset to the
          // full buffer before reuse.
          packet.setLength(bufferSize);
          have_packet = false;
        }
        try {
          socket.receive(packet);
          have_packet = true;
        } catch (IOException ioe) {
        }
      }
    }
  }
}
