package syvotra.diamond.fruit.doodlegames.free.utils;

import com.badlogic.gdx.utils.IntMap;

/**
 * Utility class for converting to strings.
 */
public class StringUtils {
    /**
     * Entries are never evicted: there is one entry per distinct value ever converted, and
     * repeated calls return the same String instance.
     */
    private static IntMap<String> intCache = new IntMap<String>(1024);

    /**
     * Returns an immutable string form of the specified parameter.
     * <p>
     * Converted int values will be cached.
     * </p>
     * @see String#valueOf(int)
     */
    public static String toString(int value) {
        String string = intCache.get(value);
        if (string == null) {
            string = String.valueOf(value);
            intCache.put(value, string);
        }
        return string;
    }
}
