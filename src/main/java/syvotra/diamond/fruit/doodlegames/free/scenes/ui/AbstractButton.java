/*
 * Base actor for buttons: a ClickListener turns each completed click into a pooled ClickEvent
 * fired on the actor, and the Touchable setting doubles as the enabled flag.
 */
package syvotra.diamond.fruit.doodlegames.free.scenes.ui;

import syvotra.diamond.fruit.doodlegames.free.scenes.ClickEvent;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Pools;

public class AbstractButton extends Actor {

    protected final ClickListener clickListener;

    public AbstractButton() {
        clickListener = new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {

                // The event is taken from the shared pool and freed as soon as fire returns, so
                // handlers must not keep a reference to it.
                final ClickEvent clickEvent = Pools.obtain(ClickEvent.class);
                event.getListenerActor().fire(clickEvent);
                Pools.free(clickEvent);
            }
        };
        addListener(clickListener);

    }

    public void disable() {
        setTouchable(Touchable.disabled);
    }

    public void enable() {
        setTouchable(Touchable.enabled);
    }

    public boolean isEnabled() {
        // Only Touchable.enabled counts as enabled; both childrenOnly and disabled report false.
        return getTouchable() == Touchable.enabled;
    }

    public boolean isPressed() {
        return clickListener.isPressed();
    }
}
