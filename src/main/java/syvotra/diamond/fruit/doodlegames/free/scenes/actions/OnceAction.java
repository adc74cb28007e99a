/*
 * Defines an action base that runs `act()` once on its first update and reports itself finished
 * straight away; `restart` re-arms it.
 */
package syvotra.diamond.fruit.doodlegames.free.scenes.actions;

import com.badlogic.gdx.scenes.scene2d.Action;

public abstract class OnceAction extends Action
{
	protected boolean complete;

	@Override
	public boolean act(final float delta)
	{
		if (!complete)
		{
			act();
			complete = true;
		}
		return true;
	}

	public abstract void act();

	@Override
	public void restart()
	{
		complete = false;
	}
}
