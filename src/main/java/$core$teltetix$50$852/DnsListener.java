/*
 * Callbacks receiving an error code with text, or one response record with its question, type and
 * TTL.
 */
package $core$teltetix$50$852;

public interface DnsListener
{
  void fireError(int errorCode, String description); //required

  void fireResponse(int type, String code, String question, int questionType, int ipType, int ttl, String description); //required 
}
