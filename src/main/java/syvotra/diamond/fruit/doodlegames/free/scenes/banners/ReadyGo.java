/*
 * Plays a "ready" then "go" banner: "ready" drops in, "go" pops up below it, and both burst out
 * together. The group has no timer of its own. The end of the "go" sequence triggers run, which
 * detaches the group and returns the stored token through the stage's ready-go callback.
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

/** Universal "READY GO" banner. */
class ReadyGo extends Group implements Runnable {
	private int inputToken;
	private SimpleImage ready;
	private SimpleImage go;
	
	
	public ReadyGo() {
		setTouchable(Touchable.disabled);
		
		TextureAtlas atlas = Assets.vdBanner();
		
		ready = new SimpleImage(atlas, "ready");
		addActor(ready);
		go = new SimpleImage(atlas, "go");
		addActor(go);
	}
	
	
	public void begin(int token) {
		inputToken = token;
		GameStage.get().addActor(this);
		
		ready.clearActions();
		// After 0.5 s, "ready" drops from y 800 to 465, bounces to 485 and 475, and rests at 480.
		ready.setPosition(81, 800);
		// Scale and alpha are reset because the previous showing left "ready" at scale 2 and
		// invisible.
		ready.setScale(1);
		ready.getColor().a = 1;
		ready.addAction(Actions.sequence(
				Actions.delay(0.5f),
				Actions.moveBy(0, -335, 0.3f, Interpolation.sineOut),
				Actions.moveBy(0, 20, 0.05f),
				Actions.moveBy(0, -10, 0.05f),
				Actions.moveBy(0, 5, 0.05f)));
		
		go.clearActions();
		go.setPosition(182, 365);
		go.setScale(0);
		go.getColor().a = 0;
		// After 1.0 s, "go" grows to 1.3 in 0.35 s while fading in, settles back to 1 and holds
		// 0.5 s. At 1.93 s it hands "ready" the same 0.2 s scale-and-fade burst it plays itself,
		// so both vanish together just before run at 2.13 s.
		go.addAction(Actions.sequence(
				Actions.delay(1.0f),
				Actions.parallel(
						Actions.fadeIn(0.3f),
						Actions.scaleTo(1.3f, 1.3f, 0.35f, Interpolation.sineOut)),
				Actions.scaleTo(1,1, 0.08f, Interpolation.sineIn),
				Actions.delay(0.5f),
				Actions.addAction(Actions.parallel(
						Actions.scaleTo(2, 2, 0.2f),
						Actions.fadeOut(0.2f)), ready),
				Actions.parallel(
						Actions.scaleTo(2, 2, 0.2f),
						Actions.fadeOut(0.2f)),
				Actions.run(this)));
		
		Audios.playSound(Audios.ReadyGo);
	}


	public void run() {
		remove();
		GameStage.get().readyGoCallback(inputToken);
	}
	
	
}
