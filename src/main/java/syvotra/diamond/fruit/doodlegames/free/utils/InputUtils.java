package syvotra.diamond.fruit.doodlegames.free.utils;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.InputEvent;

public class InputUtils {
    /**
     * Return true if the key belongs to {@link com.badlogic.gdx.Input.Keys#BACK} or
     * {@link com.badlogic.gdx.Input.Keys#ESCAPE}.
     */
    public static boolean isBackKey(int keyCode) {
        return keyCode
                == Input.Keys.BACK || keyCode == Input.Keys.ESCAPE;
    }

    /**
     * @see #isBackKey(int)
     */
    public static boolean isBackKey(Event event) {
        // Returns false for null and for events that are not input events.
        return event
                instanceof InputEvent && isBackKey((InputEvent) event);
    }

    /**
     * Return true if the key up event was from the {@link Input.Keys#BACK back} or
     * {@link Input.Keys#ESCAPE esc} key.
     */
    public static boolean isBackKey(InputEvent event) {
        // Only the key release counts, so one press of back or escape matches once rather than on
        // both down and up.
        if (event.getType() == InputEvent.Type.keyUp) {
            int keyCode = event.getKeyCode();
            return isBackKey(keyCode);
        }
        return false;
    }
}
