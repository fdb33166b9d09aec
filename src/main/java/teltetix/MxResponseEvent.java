/*
 * Holds one mailServer for a domain, with its precedence, timeToLive, status and description,
 * keyed by requestId.
 */
package teltetix;

public class MxResponseEvent extends java.util.EventObject {
  public int requestId;
  public String domain;
  public String mailServer;
  public int precedence;
  public int timeToLive;
  public int statusCode;
  public String description;

  public MxResponseEvent(Object source) {
    super(source);
  }
}
