/*
 * Defines one get/set value pair whose calls may throw ProtocolException.
 */
package $core$teltetix$50$852;

public interface ConfigBase {

  public void setValue(Object value)
      throws ProtocolException;

  public Object getValue()
      throws ProtocolException;
}
