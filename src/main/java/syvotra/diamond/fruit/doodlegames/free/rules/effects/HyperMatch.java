/*
 * Plays the hyper-gem match. trigger queues a pooled action on the board that marks the hyper and
 * source gems as matched. On its first act, the action sends a particle curve from the hyper gem
 * to each target gem and marks and triggers that target after the curve's travel time. Targets are
 * every non-hyper gem when the source is also hyper, otherwise the gems of the source's color.
 * From init until every curve has removed itself, the action holds a reference on both gems, an
 * input-disable token and a board mask token, and complete releases them.
 */
package syvotra.diamond.fruit.doodlegames.free.rules.effects;

import syvotra.diamond.fruit.doodlegames.free.assets.Assets;
import syvotra.diamond.fruit.doodlegames.free.assets.Audios;
import syvotra.diamond.fruit.doodlegames.free.entities.Board;
import syvotra.diamond.fruit.doodlegames.free.entities.Cells;
import syvotra.diamond.fruit.doodlegames.free.entities.Gem;
import syvotra.diamond.fruit.doodlegames.free.math.Bezier;
import syvotra.diamond.fruit.doodlegames.free.scenes.GameStage;
import syvotra.diamond.fruit.doodlegames.free.scenes.actions.PlaySoundAction;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.Pools;

class HyperMatch {
	private static final float FADE_TIME = 0.3f;

	public static void trigger(Gem hyperGem, Gem sourceGem, boolean triggerOnSwap) {
		// Input is disabled and the board masked inside init, right at this call, not on the
		// action's first frame.
		HyperMatchAction effect = Actions.action(HyperMatchAction.class);
		effect.init(hyperGem, sourceGem, triggerOnSwap);
		hyperGem.board().addAction(effect);
		Audios.playSound(Audios.EffectHyper);
	}

	/**
	 * Shared by every Curve; particles go back here when they expire or when their curve is reset,
	 * and 1024 is only the starting capacity.
	 */
	private static Pool<Particle> pool = new Pool<Particle>(1024) {
		@Override
		protected Particle newObject() {
			return new Particle();
		}
	};

	/**
	 * Coordinates are relative to the owning Curve's position; a negative age keeps the particle
	 * hidden until it reaches zero, and the particle is freed once age reaches life.
	 */
	private static class Particle {
		/** 0 or 1, selects the texture region */
		public int type;

		public float x, y, life, age;
	}

	private static class HyperMatchAction extends Action {
		private Board board;
		private Gem hyper, source;
		private boolean triggerOnSwap;
		private boolean began;
		private boolean completed;
		private float x, y;
		private Group curves = new Group();

		private int inputToken, maskToken;

		@Override
		public boolean act(float delta) {
			final boolean completed = this.completed;

			if (!completed) {
				if (!began) {
					begin();
					began = true;
				}

				if (curves.getChildren().size == 0) {
					complete();
					this.completed = true;
				}
			}

			return completed;
		}

		private void begin() {
			final int type = source.type();
			// combining two hyper gems hits every non-hyper gem
			final boolean super_match = type == Gem.TYPE_HYPER;

			x = hyper.getCenterX();
			y = hyper.getCenterY();
			final int color = source.color();

			// offsetTime grows by 0.4 s per special target, so three flame targets get delays 0.4,
			// 0.8 and 1.2. soundTime starts at 5 as an upper bound and shrinks to the shortest
			// curve travel time.
			float offsetTime = 0;
			float soundTime = 5;

			// Scans rows from 7 down to 0 and columns 0 to 7, and the staggered delays are handed
			// out in this order.
			for (int j = 8; --j >= 0;) {
				for (int i = 0; i < 8; i++) {
					final Gem gem = board.cell(i, j).gem();
					// Gems already matched are skipped, which includes the hyper and source gems,
					// because init marks both as matched.
					if (gem != null && !gem.isMatched() && !gem.isObject()) {
						if (super_match ? gem.type() != Gem.TYPE_HYPER : gem.color() == color) {
							// Only on a swap: a flame source turns normal targets into flame gems,
							// and a lightning source turns each one into a lightning gem of random
							// direction.
							if (triggerOnSwap) {
								if (type == Gem.TYPE_FLAME) {
									if (gem.type() == Gem.TYPE_NORMAL) gem.setType(Gem.TYPE_FLAME);
								} else if (type == Gem.TYPE_LIGHTNING_H || type == Gem.TYPE_LIGHTNING_V) {
									if (gem.type() == Gem.TYPE_NORMAL) gem.setType(MathUtils.randomBoolean() ? Gem.TYPE_LIGHTNING_H : Gem.TYPE_LIGHTNING_V);
								}
							}

							// special gems are delayed one after another so their triggers are staggered
							boolean soundPlayed = false;
							if (gem.type() == Gem.TYPE_FLAME || gem.type() == Gem.TYPE_LIGHTNING_H) {
								offsetTime += 0.4f;
								soundPlayed = true;
							} else if (gem.type() == Gem.TYPE_LIGHTNING_V) {
								offsetTime += 0.4f;
								soundPlayed = true;
							}

							// Normal targets get no extra delay; only the special gems counted
							// above are staggered.
							Curve curve = createCurve(gem, soundPlayed ? offsetTime : 0);
							curves.addActor(curve);
							soundTime = Math.min(soundTime, curve.age);
						}
					}
				}
			}

			GameStage.get().addEffect(curves, GameStage.HYPER);
			// The cracker sound is timed to FADE_TIME plus the shortest travel time, which is when
			// the earliest undelayed target splits.
			if (curves.getChildren().size > 0) {
				GameStage.get().addAction(PlaySoundAction.playSound(Audios.EffectCracker, FADE_TIME + soundTime));
			}
		}

		/**
		 * Runs once, when all curves are gone, and hands back everything init took.
		 */
		private void complete() {
			curves.remove();
			hyper.releaseRef();
			source.releaseRef();
			board.unmask(maskToken);
			GameStage.get().enableInput(inputToken);
		}

		/**
		 * Worked example: a gem 120 px right of the hyper gem gives length 120 and rotation 0. If
		 * index 1 is picked, scale is 120 / 121.04 ≈ 0.99 and the travel time age is sqrt(120) /
		 * 60 ≈ 0.18 s.
		 */
		private Curve createCurve(Gem gem, float delay) {
			Curve curve = Pools.obtain(Curve.class);
			curve.setPosition(x, y);
			curve.updateAssets();

			final float gemX = gem.getCenterX();
			final float gemY = gem.getCenterY();

			final float dx = gemX - x;
			final float dy = gemY - y;
			final float length = (float) Math.sqrt(dx * dx + dy * dy);
			// MathUtils.random(int) is inclusive, so any of the six shapes can be picked.
			final int index = MathUtils.random(lengths.length - 1);
			curve.bezier = beziers[index];
			curve.scale = length / lengths[index];
			curve.rotation = MathUtils.atan2(dy, dx) * MathUtils.radiansToDegrees;
			curve.age = (float) (Math.sqrt(length) / 60.0);

			gem.front();
			gem.setMatched(true);
			// The target is triggered at delay + age, splits and stays FADE_TIME later, and its
			// cell flips half a second after arrival.
			gem.split(delay + FADE_TIME + curve.age, 20);
			gem.stay(delay + FADE_TIME + curve.age);
			flip(gem, 0.5f + delay + curve.age);

			gem.trigger(curve.age + delay, hyper);

			return curve;
		}

		/**
		 * Converts the gem's centre to cell indices and does nothing if that falls outside the
		 * board.
		 */
		private void flip(Gem gem, float duration) {
			final int column = Cells.u(gem.getCenterX());
			final int row = Cells.v(gem.getCenterY());
			if (board.hasCell(column, row)) {
				board.cell(column, row).match(duration);
			}
		}

		/**
		 * Each gem is only split and flipped here if it is not already matched; the source is
		 * triggered only when it is not itself a hyper gem.
		 */
		public void init(Gem hyperGem, Gem sourceGem, boolean triggerOnSwap) {
			this.board = hyperGem.board();
			assert board != null;

			this.hyper = hyperGem;
			this.source = sourceGem;
			this.triggerOnSwap = triggerOnSwap;

			hyperGem.addRef();
			sourceGem.addRef();

			inputToken = GameStage.get().disableInput();
			maskToken = board.mask();

			hyperGem.front();
			if (!hyperGem.isMatched()) {
				hyperGem.setMatched(true);
				hyperGem.split(FADE_TIME, 0);
				flip(hyperGem, 1.0f);
			}

			if (!sourceGem.isMatched()) {
				sourceGem.front();
				sourceGem.setMatched(true);
				sourceGem.split(FADE_TIME, 0);
				if (sourceGem.type() != Gem.TYPE_HYPER) {
					sourceGem.trigger(FADE_TIME, hyperGem);
				}
				flip(sourceGem, 1.0f);
			}
		}

		@Override
		public void reset() {
			super.reset();
			this.board = null;
			this.hyper = null;
			this.source = null;
			this.began = false;
			this.completed = false;
			this.inputToken = 0;
			this.maskToken = 0;
			curves.clear();
			curves.setPosition(0, 0);
		}
	}

	private static class Curve extends Actor implements Pool.Poolable {
		Array<Particle> particles = new Array<Particle>(false, 128, Particle.class);
		private float age;
		private int count;
		private Bezier bezier;
		private float rotation, scale;
		private float time;
		private TextureRegion region0;
		private TextureRegion region1;

		/**
		 * Emits particles until the total reaches time × 35; at time 0.1 that is 3. Each batch
		 * sits at fraction time / age along the Bezier shape, scaled and rotated into place, with
		 * up to 5 px of jitter.
		 */
		private void addParticles() {
			final float particlesPerSecond = 35.0f;
			final int particles = (int) (time * particlesPerSecond);
			if (count < particles) {
				Vector2 pos = bezier.apply(time / age);
				pos.mul(scale).rotate(rotation);
				do {
					Particle particle = pool.obtain();
					particle.x = pos.x + MathUtils.random(-5f, 5f);
					particle.y = pos.y + MathUtils.random(-5f, 5f);

					// random(2) returns 0, 1 or 2, so one particle in three uses region 0.
					particle.type = MathUtils.random(2) == 0 ? 0 : 1;
					particle.age = -MathUtils.random(0.05f);
					particle.life = 0.2f + MathUtils.random(0.3f);
					// random(100) returns 0 to 100, so about 2 in 101 particles stray up to 20 px
					// further, live longer and use region 0.
					if (MathUtils.random(100) < 2) {
						particle.x += MathUtils.random(-20f, 20f);
						particle.y += MathUtils.random(-20f, 20f);
						particle.life += MathUtils.random(0.3f, 0.5f);
						particle.type = 0;
					}
					this.particles.add(particle);
				} while (++count < particles);
			}
		}

		public void updateAssets() {
			region0 = Assets.vdEffect().findRegion("hyper_particle", 0);
			region1 = Assets.vdEffect().findRegion("hyper_particle", 1);
		}

		@Override
		public void act(float delta) {
			super.act(delta);

			// The array is unordered, so removeIndex moves the last item into slot i; i-- makes
			// the loop check that moved item too.
			for (int i = 0, n = particles.size; i < n; i++) {
				Particle particle = particles.items[i];
				particle.age += delta;
				if (particle.age >= particle.life) {
					particles.removeIndex(i);
					pool.free(particle);
					n--;
					i--;
				}
			}

			// time only advances until it passes age. After that the curve stops emitting, waits
			// for its particles to die, and then removes and frees itself.
			if (time <= age) time += delta;
			if (time <= age) {
				addParticles();
			} else if (particles.size <= 0) {
				remove();
				Pools.free(this);
			}
		}

		@Override
		public void draw(SpriteBatch batch, float parentAlpha) {
			final float cx = getX();
			final float cy = getY();
			for (int i = 0, n = particles.size; i < n; i++) {
				final Particle particle = particles.items[i];
				if (particle.age < 0) continue;
				final float x = particle.x + cx;
				final float y = particle.y + cy;
				final float width, height;
				if (particle.type == 0) {
					width = region0.getRegionWidth();
					height = region0.getRegionHeight();
					batch.draw(region0, x - 18, y - 18, width, height);
				} else {
					width = region1.getRegionWidth();
					height = region1.getRegionHeight();
					batch.draw(region1, x - 2, y - 2, width, height);
				}
			}
		}

		@Override
		public void reset() {
			for (int i = 0, n = particles.size; i < n; i++) {
				pool.free(particles.items[i]);
			}
			particles.clear();
			region0 = null;
			region1 = null;
			time = 0;
			count = 0;
		}
	}

	/**
	 * Each shape starts at the origin and ends on the x axis at the matching lengths entry, so
	 * scaling by length / lengths[index] and rotating puts its end on the target gem.
	 */
	private static Bezier[] beziers = { //
		Bezier.quadratic(0, 0, 35.32f, 64.17f, 83.49f, 0), //
		Bezier.quadratic(0, 0, 52.26f, 9.71f, 121.04f, 0), //
		Bezier.quadratic(0, 0, 84.53f, -132.21f, 267.88f, 0), //
		Bezier.cubic(0, 0, 135, 129, 187.31f, -135.46f, 325, 0), //
		Bezier.cubic(0, 0, 199.86f, -52.03f, 217.12f, 73.39f, 332.21f, 0), //
		Bezier.cubic(0, 0, 186.71f, -195.04f, 202.98f, 234.66f, 429.28f, 0), //
	};

	private static float[] lengths = { 83.49f, 121.04f, 267.88f, 325, 332.21f, 429.28f };

}
