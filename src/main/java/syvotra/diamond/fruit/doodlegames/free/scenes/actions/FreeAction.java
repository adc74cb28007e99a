/*
 * Defines a one-shot action that detaches its actor from its parent and returns it to libGDX's
 * `Pools`, either at once or after a delay.
 */
package syvotra.diamond.fruit.doodlegames.free.scenes.actions;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Pools;

public class FreeAction extends OnceAction
{
    public static Action free(float delay)
    {
        return Actions.delay(delay, free());
    }
    
    public static FreeAction free()
    {
        return Actions.action(FreeAction.class);
    }
    
    @Override
    public void act()
    {
        // The actor leaves its parent before it is freed, so a pooled actor is out of the scene
        // when it is reused.
        actor.remove();
        Pools.free(actor);
    }
}
