/*
 * Shows the current combo count as digit images followed by a combos word, rising and fading above
 * a fixed point. create acts only for combos of 3 or more. init stores the number as text and
 * queues a rise, a delayed fade and then a free. draw lays the digits and word side by side,
 * centred on the actor's position. The regions come from ComboAssets, which loads them on first
 * use and drops them when disposeAssets is called.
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

public class ComboEffect extends Actor implements Pool.Poolable {
	
	private final static float regionWidth = 260f;
	private final static float height = 38f;
	private final static float numberWidth = 40f;
	private final static float space = 20f;
	
	private String comboString;
	
	public static void create(int combo) {
		if(combo >= 3) {
			ComboEffect effect = Pools.obtain(ComboEffect.class);
			effect.init(combo);
			GameStage.get().addEffect(effect, GameStage.COMBO);
		}
	}

	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		float color = batch.getColor().toFloatBits();
		Color c = getColor();
		batch.setColor(c.r, c.g, c.b, c.a * parentAlpha);
		
		// The total width is one slot per digit, plus the gap, plus the word. For combo 12 this
		// gives 260 + 20 + 2 * 40 = 360, so drawing starts 180 units left of the centre.
		float width = regionWidth + space + comboString.length() * numberWidth;
		
		float x = getX() - 0.5f * width;
		float y = getY() - height * 0.5f;
		
		for(int i= 0, len = comboString.length(); i < len; ++i) {
			// String.valueOf of a non-negative int yields only the characters 0 to 9, which index
			// the digit regions directly.
			int n = comboString.charAt(i) - '0';
			batch.draw(ComboAssets.getComboNumber(n), x, y);
			x += numberWidth;
		}
		
		x += space;
		batch.draw(ComboAssets.getCombos(), x, y);

		batch.setColor(color);
	}

	public void init(int combo) {
		comboString = String.valueOf(combo);
		
		setPosition(240f, 288f);
		
		// Alpha is reset to opaque because a reused instance was left faded out by its previous
		// run.
		getColor().a = 1f;
		
		// The word moves up 120 units in 0.8 s, fades during the last 0.5 s, and is then freed.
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
		comboString = null;
	}
	
	private static class ComboAssets implements AssetUsage {
		
		// combo number regions, indexed by digit
		private static Array comboNumbers;
		private static TextureRegion combos;
		
		static {
			Assets.registerUsage(new ComboAssets());
		}
		
		public static TextureRegion getComboNumber(int i) {
			// Both regions are looked up once and cached. disposeAssets nulls both fields, so the
			// next call fetches them from the atlas again.
			if(comboNumbers == null) {
				comboNumbers = Assets.vdGame().findRegions("combo_num");
			}
			
			return (TextureRegion) comboNumbers.get(i);
		}
		
		public static TextureRegion getCombos() {
			if(combos == null) {
				combos = Assets.vdGame().findRegion("combos");
			}
			
			return combos;
		}

		@Override
		public void disposeAssets() {
			combos = null;
			comboNumbers = null;
		}
	}
}
