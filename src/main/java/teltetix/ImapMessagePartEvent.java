/*
 * Describes one message part by its id, size, content type, filename, encoding, parameters and
 * multipartMode; every field except the int size is a string.
 */
package teltetix;

public class ImapMessagePartEvent extends java.util.EventObject {
  public String partId;
  public int size;
  public String contentType;
  public String filename;
  public String contentEncoding;
  public String parameters;
  public String multipartMode;

  public ImapMessagePartEvent(Object source) {
    super(source);
  }
}
