/*
 * Pops up a score number at a given point in one of eight colors; the number rises 80 units and
 * fades before freeing itself. create takes a pooled actor, and init stores the score as text,
 * sets the position and palette color, and queues the action chain. draw centres a row of digit
 * images on the actor's position, tints the batch with the actor color times the parent alpha, and
 * restores the batch color afterwards. ScoreAssets fetches the digit regions from the atlas on
 * first use.
 */
package syvotra.diamond.fruit.doodlegames.free.scenes.effects;

import syvotra.diamond.fruit.doodlegames.free.assets.AssetUsage;
import syvotra.diamond.fruit.doodlegames.free.assets.Assets;
import syvotra.diamond.fruit.doodlegames.free.scenes.GameStage;
import syvotra.diamond.fruit.doodlegames.free.scenes.actions.FreeAction;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.Pools;

public class ScoreEffect extends Actor implements Pool.Poolable {
	
	/**
	 * Indexed by the colorIndex passed to create, which must be 0 to 7. Every entry is fully
	 * opaque.
	 */
	private final static Color[] colors = {
		rgb(215, 120, 189),
		rgb(240, 238, 236),
		rgb(66, 222, 237),
		rgb(211, 201, 25),
		rgb(251, 20, 20),
		rgb(250, 174, 59),
		rgb(95, 59, 255),
		Color.WHITE
	};
	
	private final static float numberWidth = 18f;
	private final static float numberHeight = 23f;
	
	private String scoreString;

	public static void create(int score, float x, float y, int colorIndex) {
		ScoreEffect effect = Pools.obtain(ScoreEffect.class);
		effect.init(score, x, y, colorIndex);
		
		GameStage.get().addEffect(effect, GameStage.SCORE);
	}

	private static int indexOf(char c) {
		// Maps the characters 0 to 9 to 0 to 9 by their distance from the zero character.
		return c - '0';
	}
	
	private static Color rgb(int r, int g, int b) {
		return new Color(r / 255f, g / 255f, b / 255f, 1f);
	}
	
	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		float color = batch.getColor().toFloatBits();
		Color c = getColor();
		batch.setColor(c.r, c.g, c.b, c.a * parentAlpha);
		
		// Each digit takes 18 units, so score 250 is 54 wide and its first digit starts 27 left of
		// the centre. The row is also centred vertically on getY().
		float width = numberWidth * scoreString.length();
		
		float x = getX() - 0.5f * width;
		float y = getY() - numberHeight * 0.5f;
		
		for(int i= 0, len = scoreString.length(); i < len; ++i) {
			int n = indexOf(scoreString.charAt(i));
			batch.draw(ScoreAssets.getFloatScore(n), x, y);
			x += numberWidth;
		}

		batch.setColor(color);
	}

	public void init(int score, float x, float y, int colorIndex) {
		scoreString = String.valueOf(score);
		
		setPosition(x, y);
		// setColor copies the palette entry, so the fade changes only this actor's color. The
		// palette's alpha of 1 also undoes the previous fade on a reused instance.
		setColor(colors[colorIndex]);
		
		addAction(Actions.sequence(
				Actions.parallel(
						Actions.moveBy(0f, 80f, 0.8f),
						Actions.delay(0.3f, Actions.fadeOut(0.5f))
				),
				FreeAction.free()
		));
	}

	@Override
	public void reset() {
		
	}
	
	// handle float font assets
	private static class ScoreAssets implements AssetUsage {
		
		// float font digit regions, indexed by digit
		private static Array floatNumbers;
		
		static {
			Assets.registerUsage(new ScoreAssets());
		}
		
		public static TextureRegion getFloatScore(int n) {
			// The regions are fetched once and cached until disposeAssets nulls them, after which
			// the next call fetches them again.
			if(floatNumbers == null) {
				floatNumbers = Assets.vdGame().findRegions("float_score");
			}
			
			return (TextureRegion) floatNumbers.get(n);
		}

		@Override
		public void disposeAssets() {
			floatNumbers = null;
		}
	}
}
