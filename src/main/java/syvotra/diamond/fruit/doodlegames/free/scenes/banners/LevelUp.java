/*
 * Plays the "level up" banner. Two words fly in from opposite sides, bounce, then both exit to the
 * right. begin records the caller's token, attaches the group to the stage and schedules run 1.5 s
 * later. run detaches the group and returns the token through the stage's level-up callback.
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

/** "LEVEL UP" banner. */
class LevelUp extends Group implements Runnable {
	/** LevelUp banner show time. */
	public static final float Duration = 1.3f;
	
	private int inputToken;
	private SimpleImage level;
	private SimpleImage up;
	
	
	public LevelUp() {
		setTouchable(Touchable.disabled);
		
		TextureAtlas atlas = Assets.vdBanner();
		
		level = new SimpleImage(atlas, "level(up)");
		addActor(level);
		up = new SimpleImage(atlas, "up");
		addActor(up);
	}
	
	
	public void begin(int token) {
		inputToken = token;
		GameStage.get().addActor(this);
		clearActions();
		// Fires 0.2 s after both slides end at 1.3 s.
		addAction(Actions.delay(1.5f, Actions.run(this)));
		
		level.clearActions();
		level.setPosition(-272, 450);
		// x path: -272 → 48 → 28 → 43 → 33, then out to 513.
		level.addAction(Actions.sequence(
				Actions.moveBy(320, 0, 0.5f, Interpolation.sineOut),
				Actions.moveBy(-20, 0, 0.06f),
				Actions.moveBy(15, 0, 0.06f),
				Actions.moveBy(-10, 0, 0.03f),
				Actions.delay(0.35f),
				Actions.moveBy(480, 0, 0.3f, Interpolation.sineIn)));
		
		up.clearActions();
		up.setPosition(639, 450);
		// Mirror of the first word: 639 → 319 → 339 → 324 → 334, then out to 814.
		up.addAction(Actions.sequence(
				Actions.moveBy(-320, 0, 0.5f, Interpolation.sineOut),
				Actions.moveBy(20, 0, 0.06f),
				Actions.moveBy(-15, 0, 0.06f),
				Actions.moveBy(10, 0, 0.03f),
				Actions.delay(0.35f),
				Actions.moveBy(480, 0, 0.3f, Interpolation.sineIn)));
		up.addAction(Actions.sequence());
		
		Audios.playSound(Audios.LevelUp);
	}

	
	public void run() {
		remove();
		GameStage.get().levelUpCallback(inputToken);
	}
	
	
}
