/*
 * Thin wrappers over the libGDX Gdx.app debug, error and log calls, so Gdx.app must be set before
 * any call. Each overload turns its source object into a tag through tag(). The varargs overloads
 * format the message first and then delegate to the two-argument form.
 */
package syvotra.diamond.fruit.doodlegames.free.utils;

import com.badlogic.gdx.Gdx;

import java.util.Locale;

public class LogUtils {
    public static void debug(Object source, String message) {
        Gdx.app.debug(tag(source), message);
    }

    public static void debug(Object source, String message, Exception ex) {
        Gdx.app.debug(tag(source), message, ex);
    }

    /**
     * When the single extra argument is an Exception, Java picks the Exception overload instead of
     * this one.
     */
    public static void debug(Object source, String message, Object... args) {
        // Locale.US keeps number formatting independent of the device locale, so %.1f of 2.5
        // prints 2.5 rather than 2,5.
        LogUtils.debug(source, String.format(Locale.US, message, args));
    }

    public static void error(Object source, String message) {
        Gdx.app.error(tag(source), message);
    }

    public static void error(Object source, String message, Exception ex) {
        Gdx.app.error(tag(source), message, ex);
    }

    public static void error(Object source, String message, Object... args) {
        LogUtils.error(source, String.format(Locale.US, message, args));
    }

    public static void log(Object source, String message) {
        Gdx.app.log(tag(source), message);
    }

    public static void log(Object source, String message, Exception ex) {
        Gdx.app.log(tag(source), message, ex);
    }

    public static void log(Object source, String message, Object... args) {
        LogUtils.log(source, String.format(Locale.US, message, args));
    }

    /**
     * A String is used as the tag directly, and a Class gives its simple name. Any other object
     * gives its runtime class's simple name, and null gives the literal "null".
     */
    private static String tag(Object source) {
        if (source == null) {
            return "null";
        } else if (source instanceof String) {
            return (String) source;
        } else if (source instanceof Class<?>) {
            return ((Class<?>) source).getSimpleName();
        } else {
            return source.getClass().getSimpleName();
        }
    }
}
