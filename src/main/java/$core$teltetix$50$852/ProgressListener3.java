/*
 * Declares a callback that receives progress as an integer phase.
 */
package $core$teltetix$50$852;

public interface ProgressListener3 {
  void fireProgress(int phase);
}
