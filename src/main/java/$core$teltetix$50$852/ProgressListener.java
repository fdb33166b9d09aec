/*
 * Single callback that receives a progress value as an int.
 */
package $core$teltetix$50$852;

public interface ProgressListener {

  public void fireProgress(int percent);

}
