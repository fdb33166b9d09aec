/*
 * Callback interface for SNMP events: errors, each kind of incoming request (get, get-next,
 * get-bulk, set, inform), responses, traps, raw PDU traces and readiness to send. Each method
 * carries the request id or agent details, the community string and a count of variable bindings,
 * not the bindings themselves.
 */
package $core$teltetix$50$852;

public interface SnmpListener {
  public void fireError(int errorCode, String description);

  public void fireGetBulkRequest(int requestId, String name, int nonRepeaters, int maxRepetitions, String communityString, int varBindCount);

  public void fireGetNextRequest(int requestId, String name, String communityString, int varBindCount);

  public void fireGetRequest(int requestId, String name, String communityString, int varBindCount);

  public void fireGetResponse(int requestId, String agentAddress, int errorStatus, int errorIndex, String communityString, int varBindCount);

  public void fireInformRequest(int requestId, String name, int nonRepeaters, int maxRepetitions, String communityString, int varBindCount);

  public void firePDUTrace(byte[] data, String type);

  public void fireReadyToSend();

  public void fireSetRequest(int requestId, String name, String communityString, int varBindCount);

  public void fireTrap(String securityName, String agentAddress, String communityString,
      int timeTicks, int generic, int specific, String enterprise, int varBindCount);
}
