/*
 * Shows the lightning-gem blast. trigger places a pooled effect actor at the gem centre, starts a
 * Linear clear and plays a sound, while effect only spawns the visual at a cell's centre. The
 * animations are built on first use, cached statically and dropped through the registered
 * disposeAssets. Each effect actor removes itself and returns to its pool after 14/20 s.
 */
package syvotra.diamond.fruit.doodlegames.free.rules.effects;

import syvotra.diamond.fruit.doodlegames.free.assets.AssetUsage;
import syvotra.diamond.fruit.doodlegames.free.assets.Assets;
import syvotra.diamond.fruit.doodlegames.free.assets.Audios;
import syvotra.diamond.fruit.doodlegames.free.entities.Cells;
import syvotra.diamond.fruit.doodlegames.free.entities.Gem;
import syvotra.diamond.fruit.doodlegames.free.scenes.GameStage;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pools;

class Lightning {
	public static void effect(int column, int row, boolean leftToRight) {
		effect0(Cells.centerX(column), Cells.centerY(row), leftToRight);
	}

	private static void effect0(float cx, float cy, boolean leftToRight) {
		LightningEffect effect = Pools.obtain(LightningEffect.class);
		effect.setup(cx, cy, leftToRight);
		GameStage.get().addEffect(effect, GameStage.LIGHTNING);
	}

	public static void trigger(Gem gem) {
		final float cx = gem.getCenterX();
		final float cy = gem.getCenterY();
		effect0(cx, cy, gem.type() == Gem.TYPE_LIGHTNING_H);
		Linear.action(gem);
		Audios.playSound(Audios.GoatGem);
	}

	private static class LightningAssets implements AssetUsage {
		static {
			Assets.registerUsage(new LightningAssets());
		}

		private static Animation lightningAnimation;
		private static Animation lightningXAnimation;

		public static Animation getLightningAnimation() {
			final Animation v = lightningAnimation;
			if (v != null) return v;
			// Each frame lasts 0.1 s.
			return lightningAnimation = new Animation(2.0f / 20, Assets.vdEffect().findRegions("effect_lightning"));
		}

		public static Animation getLightningXAnimation() {
			Animation v = lightningXAnimation;
			if (v != null) return v;
			Array regions = Assets.vdEffect().findRegions("effect_lightningx");
			// Each insert shifts the list before the next get(8) reads it, so after these four
			// calls frames 7 and 8 alternate three times. The last two calls double frames 1 and
			// 0, six extra frames in all.
			regions.insert(7, regions.get(8));
			regions.insert(7, regions.get(8));
			regions.insert(7, regions.get(8));
			regions.insert(7, regions.get(8));
			regions.insert(1, regions.get(1));
			regions.insert(0, regions.get(0));
			lightningXAnimation = v = new Animation(1.0f / 20, regions);
			return v;
		}

		@Override
		public void disposeAssets() {
			lightningAnimation = null;
			lightningXAnimation = null;
		}
	}

	private static class LightningEffect extends Actor {
		private boolean horizontal;
		private int aboveHeight, belowHeight;
		private float time;
		private final TextureRegion tmpRegion = new TextureRegion();

		@Override
		public void act(float delta) {
			super.act(delta);
			time += delta;
			// 0.7 s, the span of 14 frames at 1/20 s each.
			if (time > (14.0f / 20)) {
				remove();
				Pools.free(this);
			}
		}

		@Override
		public void draw(SpriteBatch batch, float parentAlpha) {
			final float cx = getX();
			final float cy = getY();
			TextureRegion fullFrame = LightningAssets.getLightningXAnimation().getKeyFrame(time);
			final int width = fullFrame.getRegionWidth();
			final int height = fullFrame.getRegionHeight();
			final float x = -width * 0.5f;
			float y;
			// The horizontal case draws the frame twice, rotated 90 and −90 degrees about its
			// bottom centre, offset 9 × 60 px to either side of cx.
			if (horizontal) {
				y = 0;
				batch.draw(fullFrame, 9 * 60 + cx - 60, y + cy, -x, 0, width, height, 1, 1, 90);
				batch.draw(fullFrame, cx - 9 * 60, y + cy, -x, 0, width, height, 1, 1, -90);
			} else {
				// In the vertical case, the beam below cy is clipped to belowHeight and drawn
				// downward. The beam above is clipped to aboveHeight and flipped 180 degrees. Both
				// are capped at the frame height.
				final int aboveHeight = Math.min(this.aboveHeight, height);
				final int belowHeight = Math.min(this.belowHeight, height);
				tmpRegion.setRegion(fullFrame, 0, 0, width, belowHeight);
				y = -belowHeight;
				batch.draw(tmpRegion, x + cx, y + cy, width, belowHeight);

				tmpRegion.setRegion(fullFrame, 0, 0, width, aboveHeight);
				y = aboveHeight;
				batch.draw(tmpRegion, x + cx, cy + y, -x, 0, width, aboveHeight, 1, 1, 180);
				// Clears the texture reference tmpRegion took from the frame.
				tmpRegion.setTexture(null);
			}
		}

		public void setup(float cx, float cy, boolean horizontal) {
			final float top = 480;
			final float bottom = 0;
			this.setX(cx);
			this.setY(cy);
			this.horizontal = horizontal;
			if (!horizontal) {
				// Measured against a span of 0 to 480; for cy = 150 this gives 330 above and 150
				// below. It is only computed for vertical beams.
				this.aboveHeight = Math.round(top - cy - bottom);
				this.belowHeight = Math.round(cy - bottom);
			}
			time = 0;
		}
	}
}
