import java.util.Hashtable;
import java.util.Vector;

/**
 * Keeps at most capacity entries; a put into a full cache drops the least recently used one.
 */
public final class LruCache {

    private final int capacity;
    private final Hashtable entries = new Hashtable();
    // keys, least recently used first
    private final Vector order = new Vector();

    public LruCache(int capacity) {
        this.capacity = capacity;
    }

    public synchronized Object get(Object key) {
        Object value = entries.get(key);
        if (value != null) {
            order.removeElement(key);
            order.addElement(key);
        }
        return value;
    }

    public synchronized void put(Object key, Object value) {
        if (entries.put(key, value) != null) {
            order.removeElement(key);
        } else if (order.size() == capacity) {
            entries.remove(order.elementAt(0));
            order.removeElementAt(0);
        }
        order.addElement(key);
    }
}
