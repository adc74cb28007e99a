/*
 * Drops a single "no more matches" image from the top, bounces it, then bursts it outward. When
 * the final run action fires at about 1.15 s, it reports back to the game stage with the caller's
 * token.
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

/** "NO MORE MATCHES" banner. */
class NoMoreMatches extends SimpleImage implements Runnable {
	/** NoMoreMatches banner show time. */
	public static final float Duration = 1.2f;
	
	private int inputToken;
	
	
	public NoMoreMatches() {
		super(Assets.vdBanner(), "no_more_matches");
		// A centered origin makes the final scale-up grow from the middle rather than from a
		// corner.
		setOrigin(getWidth()/2, getHeight()/2);
		setTouchable(Touchable.disabled);
	}
	
	
	public void begin(int token) {
		inputToken = token;
		GameStage.get().addActor(this);
		clearActions();
		
		setPosition((480-getWidth())/2,800);
		// Scale and alpha are reset because the previous showing ended at scale 2 and fully
		// transparent.
		setScale(1);
		getColor().a = 1;
		
		// y falls 800 → 430, bounces to 460, 440, 455 and 445, and settles at 450 for the 0.3 s
		// hold.
		Action actions[] = {
			Actions.moveBy(0, -370, 0.5f, Interpolation.sineOut),
			Actions.moveBy(0, 30, 0.05f),
			Actions.moveBy(0, -20, 0.05f),
			Actions.moveBy(0, 15, 0.05f),
			Actions.moveBy(0, -10, 0.05f),
			Actions.moveBy(0, 5, 0.05f),
			Actions.delay(0.3f),
			Actions.parallel(
					Actions.scaleTo(2, 2, 0.1f),
					Actions.fadeOut(0.1f)),
			Actions.run(this)};
		
		addAction(Actions.sequence(actions));
		
		Audios.playSound(Audios.NoMoreMatches);
	}


	public void run() {
		remove();
		GameStage.get().noMoreMatchesCallback(inputToken);
	}

	
}
