/*
 * Holds a trap's community, enterprise and agentAddress, its generic and specific type codes, an
 * int timeStamp, and the source address and port.
 */
package teltetix;

public class SnmpTrapEvent extends java.util.EventObject {
  public String community;
  public String enterprise;
  public String agentAddress;
  public int genericType;
  public int specificType;
  public int timeStamp;
  public String sourceAddress;
  public int sourcePort;

  public SnmpTrapEvent(Object source) {
    super(source);
  }
}
