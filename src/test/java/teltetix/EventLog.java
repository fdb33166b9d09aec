/*
 * Records every call on any single-argument listener interface: a dynamic proxy formats each
 * callback as its method name plus the event's public fields, and adds that line under a lock to
 * one shared list, which find filters by prefix.
 */
package teltetix;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/** Records every event a bean fires as "method field=value ..." (byte[] fields as text). */
public class EventLog {
  private final List<String> lines = new ArrayList<String>();

  public <T> T listener(Class<T> type) {
    return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, (p, m, a) -> {
      StringBuilder s = new StringBuilder(m.getName());
      for (Field f : a[0].getClass().getFields()) {
        Object v = f.get(a[0]);
        // ISO-8859-1 maps each byte to exactly one char, so byte[] payloads print as text and
        // never fail to decode.
        s.append(' ').append(f.getName()).append('=').append(v instanceof byte[] ? new String((byte[]) v, "ISO-8859-1") : v);
      }
      synchronized (lines) { lines.add(s.toString()); }
      return null;
    }));
  }

  /** The recorded lines starting with prefix. */
  public List<String> find(String prefix) {
    List<String> r = new ArrayList<String>();
    synchronized (lines) { for (String l : lines) if (l.startsWith(prefix)) r.add(l); }
    return r;
  }
}
