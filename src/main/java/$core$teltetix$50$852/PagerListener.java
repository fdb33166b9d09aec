/*
 * Declares callbacks for errors with codes and for protocol trail messages.
 */
package $core$teltetix$50$852;

public interface PagerListener {
    void fireError(int errorCode, String description);
    void firePITrail(int direction, String message);
    
}
