/*
 * Shows a rising, fading word and plays a matching sound when a combo crosses one of five
 * thresholds. create maps the combo to a level, takes a pooled actor, and calls init, which starts
 * a move-and-fade action chain that ends by freeing the actor. draw tints the batch with the
 * actor's color and draws the word region for that level. The nested CascadeAssets looks that
 * region up on first use and caches it until disposed.
 */
package syvotra.diamond.fruit.doodlegames.free.scenes.effects;

import syvotra.diamond.fruit.doodlegames.free.assets.AssetUsage;
import syvotra.diamond.fruit.doodlegames.free.assets.Assets;
import syvotra.diamond.fruit.doodlegames.free.assets.Audios;
import syvotra.diamond.fruit.doodlegames.free.graphics.GraphicsUtils;
import syvotra.diamond.fruit.doodlegames.free.scenes.GameStage;
import syvotra.diamond.fruit.doodlegames.free.scenes.actions.FreeAction;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.Pools;

import java.util.Arrays;

public class CascadeEffect extends Actor implements Pool.Poolable {
	
	private int level;
	
	private static int[] soundId = { 
		 Audios.Good, Audios.Perfect, 
		 Audios.Awesome, Audios.Spectacular, Audios.Unbelievable 
	};
	
	public static void create(int combo, int lastCombo) {
		if(combo >= 3) {
			// Levels 0 to 4 start at combos 3, 5, 7, 9 and 11, and p is the starting combo of the
			// computed level. For example, combo 8 gives (8 - 3) / 2 = 2 and p = 7, so the word
			// shows only if the previous combo was below 7. Going from 7 to 8 shows nothing, while
			// going from 6 to 8 shows level 2.
			int cascadeLevel = Math.min((combo - 3) / 2 , 4);
			int p = cascadeLevel * 2 + 3;
			
			// combo增长超过一定数值时，显示一级级联动画
			if(combo >= p && lastCombo < p) {
				CascadeEffect effect = Pools.obtain(CascadeEffect.class);
				effect.init(cascadeLevel);
				
				GameStage.get().addEffect(effect, GameStage.CASCADE);
				Audios.playSound(soundId[cascadeLevel]);
			}
		}
	}

	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		// The batch color is saved as packed bits and restored after drawing, so the tint and fade
		// do not carry into later draws.
		float color = batch.getColor().toFloatBits();
		Color c = getColor();
		batch.setColor(c.r, c.g, c.b, c.a * parentAlpha);
		
		GraphicsUtils.drawCentered(batch, CascadeAssets.getWord(level), getX(), getY());
		
		batch.setColor(color);
	}

	public void init(int level) {
		this.level = level;
		
		setPosition(240f, 288f);
		// Alpha goes back to 1 because a reused instance ended its last run fully faded out.
		getColor().a = 1f;
		
		// The word rises 120 units over 0.8 s, stays opaque for 0.3 s, then fades over the
		// remaining 0.5 s. FreeAction.free() runs once both parallel parts are done.
		addAction(Actions.sequence(
				Actions.parallel(
						Actions.moveBy(0f, 120f, 0.8f),
						Actions.delay(0.3f, Actions.fadeOut(0.5f))
				),
				FreeAction.free()
		));
	}

	@Override
	public void reset() {
		level = 0;
	}
	
	private static class CascadeAssets implements AssetUsage {
		
		private final static String[] cascadeWords = { 
			"sweetblood", "hellgreat", "breakingbat", "overblood", "bloodygod" 
		};
			
		private static TextureRegion[] regions = new TextureRegion[cascadeWords.length];
		
		static {
			// This registration runs when the nested class is first initialized, which is on the
			// first getWord call.
			Assets.registerUsage(new CascadeAssets());
		}
		
		/**
		 * The index must be 0 to 4, which the level cap in create guarantees. A region is fetched
		 * from the atlas once per index and reused until disposeAssets empties the cache.
		 */
		public static TextureRegion getWord(int index) {
			TextureRegion r = regions[index];
			if(r == null) {
				r = Assets.vdGame().findRegion(cascadeWords[index]);
				regions[index] = r;
			}
			
			return r;
		}

		@Override
		public void disposeAssets() {
			Arrays.fill(regions, null);
		}
	}
}
