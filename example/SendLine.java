import teltetix.Ipport;
import teltetix.IpportDataInEvent;
import teltetix.IpportEventListener;

/**
 * Sends one line to host:port with the Ipport bean and prints the first line that comes back.
 * Usage: SendLine host port text
 */
public class SendLine {
  public static void main(String[] args) throws Exception {
    final StringBuilder reply = new StringBuilder();
    Ipport port = new Ipport();
    port.addIpportEventListener(new IpportEventListener() {
      public void dataIn(IpportDataInEvent e) { synchronized (reply) { reply.append(new String(e.text)); } }
      public void connected(teltetix.IpportConnectedEvent e) {}
      public void disconnected(teltetix.IpportDisconnectedEvent e) {}
      public void error(teltetix.IpportErrorEvent e) {}
      public void readyToSend(teltetix.IpportReadyToSendEvent e) {}
    });
    port.setTimeout(10);
    port.setEOL("\n".getBytes());
    port.connect(args[0], Integer.parseInt(args[1]));
    port.setDataToSend((args[2] + "\n").getBytes());
    for (int i = 0; i < 200; i++) {
      synchronized (reply) { if (reply.length() > 0) break; }
      port.doEvents();
    }
    port.disconnect();
    System.out.println(reply);
  }
}
