/*
 * Single callback receiving an error code and its description text.
 */
package $core$teltetix$50$852;

public interface ErrorListener {

  public void fireError(int errorCode, String description);

}
