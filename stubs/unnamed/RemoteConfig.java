/*
 * Stand-in for a loaded remote ad-settings config: it holds no entries, so every value is null.
 */
package unnamed;

public class RemoteConfig {
    public Entry getEntry(String key) {
        return new Entry();
    }

    public static class Entry {
        public Object getValue() {
            return null;
        }
    }
}
