/*
 * Defines a one-shot action that plays the `Audios` sound with a given id, directly or wrapped in
 * a delay.
 */
package syvotra.diamond.fruit.doodlegames.free.scenes.actions;

import syvotra.diamond.fruit.doodlegames.free.assets.Audios;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

public class PlaySoundAction extends OnceAction
{
    public static Action playSound(int id, float delay)
    {
        // `playSound(id, 0.5f)` returns a delay action that plays the sound half a second after it
        // starts.
        return Actions.delay(delay, playSound(id));
    }

    public static PlaySoundAction playSound(int id)
    {
        PlaySoundAction action = Actions.action(PlaySoundAction.class);
        action.id = id;
        return action;
    }

    private int id;

    @Override
    public void act()
    {
        Audios.playSound(id);
    }
}
