/*
 * Follows the same timeline as the out-of-moves banner with the "out of time" image. It slides in
 * from the right, bounces, holds 0.8 s and sweeps left. 0.5 s later it returns the token through
 * the out-of-time callback.
 */
package syvotra.diamond.fruit.doodlegames.free.scenes.banners;

import syvotra.diamond.fruit.doodlegames.free.assets.Assets;
import syvotra.diamond.fruit.doodlegames.free.assets.Audios;
import syvotra.diamond.fruit.doodlegames.free.scenes.GameStage;
import syvotra.diamond.fruit.doodlegames.free.scenes.ui.SimpleImage;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

public class OutOfTime extends SimpleImage implements Runnable {
	private int inputToken;

	
	public OutOfTime() {
		super(Assets.vdBanner(), "out_of_time");
		setTouchable(Touchable.disabled);
	}
	
	
	public void begin(int token) {
		inputToken = token;
		GameStage.get().addActor(this);
		clearActions();
		
		setPosition(480, (800-getHeight())/2);
		
		// The bounce offsets sum to +10, undoing the 10 px overshoot of the entry move. The image
		// therefore rests horizontally centered at (480 - width) / 2 during the hold.
		Action actions[] = {
				Actions.delay(0.5f),
				Actions.moveBy(((480-getWidth())/2 - 10) - 480, 0, 0.2f, Interpolation.sine),
				Actions.moveBy(20, 0, 0.08f),
				Actions.moveBy(-15, 0, 0.08f),
				Actions.moveBy(5, 0, 0.08f),
				Actions.delay(0.8f),
				Actions.moveBy(-800, 0, 0.2f, Interpolation.sineIn),
				Actions.delay(0.5f),
				Actions.run(this)
		};
		
		addAction(Actions.sequence(actions));
		
		Audios.playSound(Audios.OutOfTime);
	}


	public void run() {
		remove();
		GameStage.get().outOfTimeCallback(inputToken);
	}


}
