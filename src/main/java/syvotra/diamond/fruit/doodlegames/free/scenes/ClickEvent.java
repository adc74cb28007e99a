/*
 * Marker event with no state; stages and dialogs test instanceof ClickEvent to tell button clicks
 * from key events.
 */
package syvotra.diamond.fruit.doodlegames.free.scenes;

import com.badlogic.gdx.scenes.scene2d.Event;

public class ClickEvent extends Event {
}
