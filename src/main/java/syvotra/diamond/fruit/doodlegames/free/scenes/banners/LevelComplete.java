/*
 * Shows a two-part level-complete banner with a fading glow behind it, then hands control back to
 * the game stage. begin restarts every child animation, so a repeated call replays the banner from
 * the start. It also schedules run on the group 1.8 s later. run removes the banner and passes the
 * stored token, unchanged, to the stage's level-complete callback.
 */
package syvotra.diamond.fruit.doodlegames.free.scenes.banners;

import syvotra.diamond.fruit.doodlegames.free.assets.Assets;
import syvotra.diamond.fruit.doodlegames.free.assets.Audios;
import syvotra.diamond.fruit.doodlegames.free.scenes.GameStage;
import syvotra.diamond.fruit.doodlegames.free.scenes.ui.SimpleImage;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

/** Universal level complete related banners. */
class LevelComplete extends Group implements Runnable {
	/** Level Complete banner show time. */
	public static final float Duration = 1.3f;
	
	private int inputToken;
	private SimpleImage fire;
	private SimpleImage level;
	private SimpleImage complete;
	
	public LevelComplete() {
		// Disabled so the banner never catches touches meant for the board underneath.
		setTouchable(Touchable.disabled);
		
		TextureAtlas atlas = Assets.vdBanner();
		
		fire = new SimpleImage(atlas, "level_complete_fire");
		addActor(fire);
		
		level = new SimpleImage(atlas, "level(complete)");
		addActor(level);
		complete = new SimpleImage(atlas, "complete");
		addActor(complete);
	}
	
	
	public void begin(int token) {
		inputToken = token;
		GameStage.get().addActor(this);
		clearActions();
		// The word slides end at 1.3 s (0.5 + 0.06 + 0.06 + 0.03 + 0.35 + 0.3), so the callback
		// fires about 0.5 s after both words have slid away.
		addAction(Actions.delay(1.8f, Actions.run(this)));
		
		level.clearActions();
		level.setPosition(-334, 408);
		// x path: -334 → 8 → -12 → 3 → -7, then out to the left at -487.
		level.addAction(Actions.sequence(
				Actions.moveBy(342, 0, 0.5f, Interpolation.sineOut),
				Actions.moveBy(-20, 0, 0.06f),
				Actions.moveBy(15, 0, 0.06f),
				Actions.moveBy(-10, 0, 0.03f),
				Actions.delay(0.35f),
				Actions.moveBy(-480, 0, 0.3f, Interpolation.sineIn)));
		
		complete.clearActions();
		complete.setPosition(480, 408);
		// Mirror of the first word: 480 → 148 → 168 → 153 → 163, then also out to the left at
		// -357.
		complete.addAction(Actions.sequence(
				Actions.moveBy(-332, 0, 0.5f, Interpolation.sineOut),
				Actions.moveBy(20, 0, 0.06f),
				Actions.moveBy(-15, 0, 0.06f),
				Actions.moveBy(10, 0, 0.03f),
				Actions.delay(0.35f),
				Actions.moveBy(-520, 0, 0.3f, Interpolation.sineIn)));
		
		Audios.playSound(Audios.LevelComplete);
		
		fire.setPosition(48, 260);
		fire.getColor().a = 0;
		fire.addAction(Actions.sequence(
				Actions.alpha(1, 0.5f),
				Actions.delay(0.2f),
				Actions.alpha(0, 0.5f)));
	}
	

	public void run() {
		remove();
		GameStage.get().levelCompleteCallback(inputToken);
	}
	
	
}
