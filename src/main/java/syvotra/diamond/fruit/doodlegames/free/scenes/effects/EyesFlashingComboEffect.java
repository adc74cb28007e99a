/*
 * Counts combo events of 3 or more in shared static state and keeps one pooled actor on the combo
 * layer while that count is positive. The first counted event stores getAnimation()'s result as
 * the shared current animation and adds the actor. act advances the shared clock each frame. When
 * the current animation finishes, act uses up one pending count: it restarts the clock for another
 * play, or at zero it removes and frees the actor. draw places the current key frame at a fixed
 * position.
 */
package syvotra.diamond.fruit.doodlegames.free.scenes.effects;

import syvotra.diamond.fruit.doodlegames.free.assets.AssetUsage;
import syvotra.diamond.fruit.doodlegames.free.assets.Assets;
import syvotra.diamond.fruit.doodlegames.free.scenes.GameStage;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.Pools;

public class EyesFlashingComboEffect extends Actor implements Pool.Poolable {

	private final static float regionWidth = 260f;
	private final static float height = 38f;
	private final static float numberWidth = 40f;
	private final static float space = 20f;

	private String comboString;
	/**
	 * These fields are static and shared by every instance, so the count and clock survive freeing
	 * and carry over between effects.
	 */
	private static int flashingCount = 0;
	private static float time = 0;
	private static Animation currentAnimation;
	private static Array<Animation> animationsStack = new Array<Animation>();

	public static void create(int combo) {

		if (combo >= 3) {
			// Only the event that brings the count to 1 adds an actor; later events just raise the
			// count.
			flashingCount++;
			Animation anim = getAnimation();

			if (flashingCount == 1) {
				currentAnimation = anim;
				EyesFlashingComboEffect effect = Pools.obtain(EyesFlashingComboEffect.class);
				GameStage.get().addEffect(effect, GameStage.COMBO);
			}
		}
	}

	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		System.out.println(time);
		if (currentAnimation != null) {
			System.out.println("EyesFlashingComboEffect.draw()");
			batch.draw(currentAnimation.getKeyFrame(time), 117f, 633f);
		}
	}

	@Override
	public void act(float delta) {
		time = time + delta;
		super.act(delta);
		if (currentAnimation != null) {
			if (currentAnimation.isAnimationFinished(time)) {
				System.out.println("animation finished, time: " + time);
				flashingCount--;
				// With a count of 3, the animation plays three times in a row, with the clock set
				// back to 0 between plays.
				if (flashingCount > 0) {
					System.out.println("flashingCount remaining: " + flashingCount);
					time = 0;
				} else {
					remove();
					Pools.free(this);

					time = 0;
					System.out.println("reset time");
				}
			}
		}

	}

	public static Animation getAnimation() {
		return null;
	}

	private static class ComboAssets implements AssetUsage {

		private static Array comboNumbers;
		private static TextureRegion combos;

		static {
			Assets.registerUsage(new ComboAssets());
		}

		public static TextureRegion getComboNumber(int i) {

			return (TextureRegion) comboNumbers.get(i);
		}

		public static TextureRegion getCombos() {

			return combos;
		}

		@Override
		public void disposeAssets() {
			combos = null;
			comboNumbers = null;
		}
	}

	@Override
	public void reset() {
	}
}
