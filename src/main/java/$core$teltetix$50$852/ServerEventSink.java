/*
 * Declares six server event callbacks, most keyed by a connection id: connection, connection
 * request, incoming data, disconnection, error and ready-to-send.
 */
package $core$teltetix$50$852;

/** @exclude */

public interface ServerEventSink {
  void fireConnected(int connectionId, int statusCode, String description);
  void fireConnectionRequest(boolean[] accept);
  void fireDataIn(int connectionId, byte[] text, boolean eol);
  void fireDisconnected(int connectionId, int statusCode, String description);
  void fireError(int errorCode, String description);
  void fireReadyToSend(int connectionId);
}
