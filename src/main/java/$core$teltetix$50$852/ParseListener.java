/*
 * Receives callbacks for parsed elements with their level and position, for attributes with a
 * validity flag, and for errors and text.
 */
package $core$teltetix$50$852;

public interface ParseListener {

  public void onElement(Object element,
      String name, String value, int level, int position);

  public void onAttribute(Object element,
      String name, String value, boolean valid);

  public void onError(int code, String description);

  public void onText(String text);
}
