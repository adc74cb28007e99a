/*
 * Draws the arcade-mode start banner by hand: a background strip, an icon for the arcade goal
 * type, and goal text built from the ArcadeState limits. begin picks the icon and text and runs a
 * slide-in, hold and shrink-to-corner sequence. draw reads position, scale and color each frame,
 * so the actions animate it without child actors. After detaching, run returns the token through
 * the ready-go callback and plays the begin sound.
 */
package syvotra.diamond.fruit.doodlegames.free.scenes.banners;

import syvotra.diamond.fruit.doodlegames.free.assets.Assets;
import syvotra.diamond.fruit.doodlegames.free.assets.Audios;
import syvotra.diamond.fruit.doodlegames.free.assets.FontsYellow;
import syvotra.diamond.fruit.doodlegames.free.graphics.GraphicsUtils;
import syvotra.diamond.fruit.doodlegames.free.scenes.GameStage;
import syvotra.diamond.fruit.doodlegames.free.states.ArcadeState;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import java.util.Locale;

/** "READY GO" banner for arcade mode. */
class ReadyGoArcade extends Actor implements Runnable {
	private int inputToken;
	
	private TextureRegion bg;
	private TextureRegion type;
	private String text;
	
	
	public ReadyGoArcade() {
		setSize(502,92);
		setTouchable(Touchable.disabled);
		
		TextureAtlas atlas = Assets.vdBanner();
		bg = atlas.findRegion("ready_go_arcade");
	}
	
	
	public void begin(int token) {
		inputToken = token;
		
		// Any type not listed keeps the icon and text from an earlier call.
		switch(ArcadeState.type) {
		case TimeFlip:
			type = Assets.vdBanner().findRegion("ready_go_flip");
			text = String.format(Locale.US, "Remove all bricks in %d seconds.", ArcadeState.limitTime);
			break;
		case MovesFlip:
			type = Assets.vdBanner().findRegion("ready_go_flip");
			text = String.format(Locale.US, "Remove all bricks in %d moves.", ArcadeState.limitMoves);
			break;
		case MovesObject:
			type = Assets.vdBanner().findRegion("ready_go_object");
			text = String.format(Locale.US, "Collect goal stars in %d moves.", ArcadeState.limitMoves);
			break;
		case MovesScore:
			type = Assets.vdBanner().findRegion("ready_go_score");
			text = String.format(Locale.US, "Get %d points in %d moves.", ArcadeState.goalScore, ArcadeState.limitMoves);
			break;
		default:
			break;
		}
		
		GameStage.get().addActor(this);
		
		clearActions();
		// Starts just past the right edge, vertically centered at y = (800 - 92) / 2 = 354.
		setPosition(480, (800-getHeight())/2);
		setScale(1);
		getColor().a = 1;
		
		// The entry move lands at -21, which is (480 - 502) / 2 - 10. It bounces to -1 and -16,
		// then rests at -11, overhanging each side by 11. After 1 s it shrinks to 0.4 while moving
		// to (275, 725), ending at 200.8 × 36.8 with its right edge at 475.8. It fades only in the
		// last 0.1 s.
		Action actions[] = {
			Actions.delay(0.5f),
			Actions.moveBy(((480-getWidth())/2 - 10) - 480, 0, 0.2f, Interpolation.sine),
			Actions.moveBy(20, 0, 0.08f),
			Actions.moveBy(-15, 0, 0.08f),
			Actions.moveBy(5, 0, 0.08f),
			Actions.delay(1.0f),
			Actions.parallel(					
					Actions.moveTo(275, 725, 0.5f, Interpolation.sineIn),
					Actions.scaleTo(0.4f, 0.4f, 0.5f, Interpolation.sineIn),
					Actions.delay(0.4f, Actions.fadeOut(0.1f))),
			Actions.run(this)};
		
		addAction(Actions.sequence(actions));
	}
	

	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		float x = getX(), y = getY();
		// Scale is applied by hand to every offset and size, so the banner shrinks toward its
		// bottom-left corner at (x, y).
		float s = getScaleX();
		
		// The batch color is saved and replaced with the actor's so the fade-out alpha applies to
		// the drawing. It is restored afterwards so later drawing is unaffected.
		GraphicsUtils.pushColor(batch);
		batch.setColor(getColor());
		
		batch.draw(bg, x, y, 502*s, 92*s);
		
		batch.draw(type, x + 12*s, y + 4*s, 82*s, 83*s);
		FontsYellow.draw(batch, text, x + 104*s, y + 39*s, 14*s);
				
		GraphicsUtils.popColor(batch);
	}	


	public void run() {
		remove();
		GameStage.get().readyGoCallback(inputToken);
		// The begin sound plays only after the banner is gone, unlike the other banners, which
		// sound when they appear.
		Audios.playSound(Audios.Begin);
	}
	
	
}
