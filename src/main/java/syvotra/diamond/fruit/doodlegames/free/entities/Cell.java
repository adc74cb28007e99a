/*
 * Models one square of the 8x8 board as a scene2d actor that holds at most one gem, an obstacle
 * code in prop and a count of remaining plies, and draws the grid, the ply overlay, the flip
 * animation and the obstacle cover. Board logic calls match and affect during a step, and those
 * calls only record the request and the smallest delay. The next act turns the request into an
 * immediate break or flip, or into a delayed MatchAction or AffectAction, and then clears it.
 * Textures come from the lazily cached CellAssets.
 */
package syvotra.diamond.fruit.doodlegames.free.entities;

import syvotra.diamond.fruit.doodlegames.free.assets.AssetUsage;
import syvotra.diamond.fruit.doodlegames.free.assets.Assets;
import syvotra.diamond.fruit.doodlegames.free.assets.Audios;
import syvotra.diamond.fruit.doodlegames.free.graphics.GraphicsUtils;
import syvotra.diamond.fruit.doodlegames.free.rules.score.Score;
import syvotra.diamond.fruit.doodlegames.free.scenes.actions.OnceAction;
import syvotra.diamond.fruit.doodlegames.free.scenes.effects.AnimationEffect;
import syvotra.diamond.fruit.doodlegames.free.scenes.effects.FragmentEffect;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.FloatAction;
import com.badlogic.gdx.utils.Array;

import java.util.Arrays;

public class Cell extends Actor {
	/**
	 * Sentinel delay, so Math.min in match and affectMe keeps the smallest delay requested in one
	 * step; it is only read when the matching flag is set.
	 */
	private static final float DELAY_INFINITY = 100;

	/**
	 * Pending neighbour-effect request, set by affectMe and consumed and cleared by the next act.
	 */
	private boolean affected;

	private float affectDelay = DELAY_INFINITY;

	private boolean enabled = true;

	/**
	 * Lags behind plies so that a drop in plies can be animated one layer at a time; it is reset
	 * whenever plies is set directly.
	 */
	private final FlipAnimation flipAnimation = new FlipAnimation();

	private Gem gem;

	private boolean matched;

	private float matchDelay = DELAY_INFINITY;

	private int plies;

	/**
	 * Obstacle code as drawCover and breakProp treat it: 0 none, 1 chain, 2 ice, 3 to 5 box
	 * levels.
	 */
	private int prop;

	private final Cells cells;

	private final int u;

	private final int v;

	/**
	 * Pulsing alpha of the double-score highlight, recomputed in draw by updateDoubleAlpha.
	 */
	private float doubleAlpha;

	private float doubleTime;

	/**
	 * Fades the ice cover from 0 to 1 over half a second after freeze; drawCover uses its value
	 * only while it is attached to this cell.
	 */
	private final FloatAction freezeAlpha;

	public Cell(Cells cells, int u, int v) {
		this.cells = cells;
		this.u = u;
		this.v = v;

		// The size is fixed at 60, which the 30-pixel centre offsets and the 12 to 48 fragment
		// ranges below rely on.
		setBounds(Cells.x(u), Cells.y(v), 60, 60);

		freezeAlpha = new FloatAction(0, 1);
		freezeAlpha.setDuration(0.5f);
	}

	/**
	 * Only ice and box cells record a neighbour effect; chains and empty cells ignore it. Ice
	 * notifies the board when the request is recorded, before the break actually runs.
	 */
	private void affectMe(float delay) {
		if (canAffect()) {
			affected = true;
			affectDelay = Math.min(affectDelay, delay);
			if (prop == 2)
				cells.board().thawed(this);
		}
	}

	/**
	 * Removes one obstacle layer. Box codes 5 and 4 step down one level with a crack animation,
	 * with no fragments and no score. Codes 3, 1 and 2 clear to 0, scatter fragments (4 for a box,
	 * 10 otherwise) and add the prop-breaking score.
	 */
	private void breakProp() {
		if (prop == 0)
			return;

		Array fragments;
		int count = 10;

		switch (prop) {
		case 3:
			prop = 0;
			count = 4;
			fragments = CellAssets.getBoxFragment();
			Audios.playSound(Audios.BoxBreak);
			break;
		case 4:
			prop = 3;
			CellAssets.getBoxFragment2();
			Audios.playSound(Audios.BoxBreak);
			AnimationEffect.create(CellAssets.getBoxAnimation(2), 0.5f, getX() + 30, getY()
					+ 30, 0);
			return;
		case 5:
			prop = 4;
			CellAssets.getBoxFragment3();
			Audios.playSound(Audios.BoxBreak);
			AnimationEffect.create(CellAssets.getBoxAnimation(3), 0.5f, getX() + 30, getY()
					+ 30, 0);
			return;
		case 1:
			prop = 0;
			fragments = CellAssets.getChainFragment();
			Audios.playSound(Audios.ChainBreak);
			break;
		case 2:
			prop = 0;
			fragments = CellAssets.getIceFragment();
			Audios.playSound(Audios.IceBreak);
			break;
		default:
			return;
		}

		// The predecrement runs the body exactly count times, and each fragment lands 12 to 48
		// pixels into the cell, away from its edges.
		while (--count >= 0)
			FragmentEffect.create((TextureRegion)fragments.random(),
				getX() + MathUtils.random(12f, 48f),
				getY() + MathUtils.random(12f, 48f));

		Score.addScore(Score.breakProps);
	}

	/**
	 * Ice and every box level react to neighbouring matches; a chain breaks only through a match
	 * on its own cell.
	 */
	private boolean canAffect() {
		return prop == 2 || prop == 3 ||
			prop == 4 || prop == 5;
	}

	private void doAffect() {
		if (canAffect())
			breakProp();
	}

	/**
	 * An obstacle absorbs the whole match, so plies under it flip only through a later match, once
	 * the obstacle is gone.
	 */
	private void doMatch() {
		if (prop != 0)
			breakProp();
		else
			flip();
	}

	private void drawRegion(SpriteBatch batch, TextureRegion region) {
		batch.draw(region, getX(), getY());
	}

	/**
	 * At zero plies nothing happens and no sound plays. Reaching 0 tells the board the cell is
	 * flipped and throws 7 random flip fragments, while reaching 1 throws flip fragments 2, 4 and
	 * 5, which needs at least six regions in that set.
	 */
	private void flip() {
		if (plies <= 0)
			return;
		plies--;

		if (plies == 0) {
			cells.board().flipped(this);
			// 溅花
			int fragments = 7;
			while (--fragments >= 0)
				FragmentEffect.create((TextureRegion)CellAssets.getFlipFragment().random(),
						getX() + MathUtils.random(12f, 48f),
						getY() + MathUtils.random(12f, 48f),
						true);
		}
		if (plies == 1) {
			// 彩带
			FragmentEffect.create((TextureRegion)CellAssets.getFlipFragment().get(2),
				getX() + MathUtils.random(12f, 48f),
				getY() + MathUtils.random(12f, 48f));

			FragmentEffect.create((TextureRegion)CellAssets.getFlipFragment().get(4),
				getX() + MathUtils.random(12f, 48f),
				getY() + MathUtils.random(12f, 48f));

			FragmentEffect.create((TextureRegion)CellAssets.getFlipFragment().get(5),
				getX() + MathUtils.random(12f, 48f),
				getY() + MathUtils.random(12f, 48f));
		}

		Audios.playSound(Audios.Flip);
	}

	private void resetMatchAffect() {
		matched = false;
		affected = false;
		matchDelay = DELAY_INFINITY;
		affectDelay = DELAY_INFINITY;
	}

	/**
	 * A match takes precedence over an affect in the same step. A positive delay defers the work
	 * through a pooled one-shot action, and zero runs it now. In both cases the request is
	 * cleared, so it is handled once.
	 */
	private void updateMatchAffect() {
		if (matched)
			if (matchDelay > 0)
				addAction(Actions.delay(matchDelay, Actions.action(MatchAction.class)));
			else
				doMatch();
		else if (affected)
			if (affectDelay > 0)
				addAction(Actions.delay(affectDelay, Actions.action(AffectAction.class)));
			else
				doAffect();

		resetMatchAffect();
	}

	/**
	 * Returns null at the top edge instead of indexing past row 7.
	 */
	@Deprecated
	public Cell above() {
		int v = this.v + 1;
		return v < 8 ? cells.cell(u, v) : null;
	}

	/**
	 * Requests become actions before super.act runs, so an action added here already receives this
	 * frame's delta.
	 */
	@Override
	public void act(float delta) {
		updateMatchAffect();

		super.act(delta);
	}

	/**
	 * 影响相邻的冰冻和障碍。
	 */
	public void affect(float delay) {
		// Each in-bounds orthogonal neighbour receives the request, so edge cells have fewer; for
		// example, cell (0,3) affects (1,3), (0,2) and (0,4).
		if (u > 0)
			cells.cell(u - 1, v).affectMe(delay);
		if (u + 1 < 8)
			cells.cell(u + 1, v).affectMe(delay);
		if (v > 0)
			cells.cell(u, v - 1).affectMe(delay);
		if (v + 1 < 8)
			cells.cell(u, v + 1).affectMe(delay);
	}

	@Deprecated
	public Cell below() {
		int v = this.v - 1;
		return v >= 0 ? cells.cell(u, v) : null;
	}

	public Board board() {
		return cells.board();
	}

	/**
	 * While a flip animates, the flip frame is drawn over the grid at 0.45 alpha. Otherwise any
	 * remaining plies are drawn at 0.75 alpha beneath the grid. pushColor and popColor around each
	 * tint restore the batch colour for later actors.
	 */
	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		// Each isFlipping call advances the animation by the frame's delta, and
		// MinimalExplosion.draw queries the same object.
		if (flipAnimation.isFlipping()) {
			drawRegion(batch, CellAssets.getGrid(u, v));

			GraphicsUtils.pushColor(batch);
			Color color = batch.getColor();
			color.a = 0.45f;
			batch.setColor(color);
			drawRegion(batch, flipAnimation.getKeyFrame());
			GraphicsUtils.popColor(batch);
		} else if (plies > 0) {
			GraphicsUtils.pushColor(batch);
			Color color = batch.getColor();
			color.a = 0.75f;
			batch.setColor(color);
			drawRegion(batch, CellAssets.getCellPlies(plies));
			GraphicsUtils.popColor(batch);
			drawRegion(batch, CellAssets.getGrid(u, v));
		} else
			drawRegion(batch, CellAssets.getGrid(u, v));

		// doubleTime keeps running across frames, so the pulse continues from where it was.
		if (Score.isScoreDoubled()) {
			updateDoubleAlpha();
			System.out.println("cell alpha " + doubleAlpha);
			if (doubleAlpha != 0) {
				GraphicsUtils.pushColor(batch);
				batch.setColor(1, 1, 1, doubleAlpha);
				batch.draw(CellAssets.getDoubleScoreGrid(), getX(), getY());
				GraphicsUtils.popColor(batch);
			}
		}
	}

	/**
	 * Kept separate from draw so that obstacles can be drawn as their own layer. Only ice fades,
	 * through freezeAlpha, while that action is attached.
	 */
	public void drawCover(SpriteBatch batch, float parentAlpha) {
		if (prop == 2) {
			if (freezeAlpha.getActor() == this) {
				GraphicsUtils.pushColor(batch);
				batch.setColor(1, 1, 1, freezeAlpha.getValue());
			}
			drawRegion(batch, CellAssets.getIce());
			if (freezeAlpha.getActor() == this)
				GraphicsUtils.popColor(batch);
		} else if (prop == 3)
			drawRegion(batch, CellAssets.getBox());
		else if (prop == 1)
			drawRegion(batch, CellAssets.getChain());
		else if (prop == 4)
			drawRegion(batch, CellAssets.getBox2());
		else if (prop == 5)
			drawRegion(batch, CellAssets.getBox3());
	}

	public boolean enabled() {
		return enabled;
	}

	@Deprecated
	public boolean equals(int u, int v) {
		return this.u == u && this.v == v;
	}

	/**
	 * False for the chain and for every box level; an ice cell still returns true.
	 */
	public boolean fallable() {
		return prop != 1 && prop != 3 &&
			prop != 4 && prop != 5;
	}

	/**
	 * 冰冻空白的格子。
	 */
	public void freeze() {
		if (prop != 0)
			return;

		prop = 2;

		// Restarting the action and zeroing its value makes the ice fade in from transparent. The
		// identity contains check keeps the single shared action from being attached twice.
		freezeAlpha.restart();
		freezeAlpha.setValue(0);
		if (!getActions().contains(freezeAlpha, true))
			addAction(freezeAlpha);
	}

	public Gem gem() {
		return gem;
	}

	/**
	 * Clearing actions first drops any queued delayed match or affect and the freeze fade, so
	 * nothing from the previous board fires on the reset cell. setPlies(0) also resets the flip
	 * animation.
	 */
	public void init() {
		clearActions();

		resetMatchAffect();
		put(null);
		setEnabled(true);
		setPlies(0);
		setProp(0);
	}

	@Deprecated
	public Cell left() {
		int u = this.u - 1;
		return u >= 0 ? cells.cell(u, v) : null;
	}

	public void match(float delay) {
		// Only cells with an obstacle or plies remember a match. For example, match(0.4) followed
		// by match(0.1) in one step leaves matchDelay at 0.1.
		if (prop != 0 || plies > 0) {
			matched = true;
			matchDelay = Math.min(matchDelay, delay);

			if (prop == 2)
				cells.board().thawed(this);
		}
	}

	public boolean matchable() {
		return true;
	}

	public boolean movable() {
		return prop != 1 && prop != 2;
	}

	public boolean pendable() {
		return true;
	}

	public int plies() {
		return plies;
	}

	public int prop() {
		return prop;
	}

	/**
	 * Keeps the gem-cell link two-way: the old gem is unlinked, the new gem is detached from its
	 * previous cell, and then it is linked here. For example, B.put(g) for a gem g on A clears A's
	 * gem field and points g at B. A disabled cell accepts only null, and putting the same gem
	 * again does nothing.
	 */
	public void put(Gem gem) {
		if (!enabled && gem != null)
			throw new AssertionError();

		if (this.gem != gem) {
			if (this.gem != null)
				this.gem.setCell(null);
			if (gem != null && gem.cell() != null)
				gem.cell().gem = null;
			this.gem = gem;
			if (gem != null)
				gem.setCell(this);
		}
	}

	/**
	 * Boxes reject gems; chains and ice accept them.
	 */
	public boolean putable() {
		return prop != 3 && prop != 4 && prop != 5;
	}

	@Deprecated
	public Cell right() {
		int u = this.u + 1;
		return u < 8 ? cells.cell(u, v) : null;
	}

	/**
	 * A disabled cell is also made invisible, so its draw is skipped.
	 */
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
		setVisible(enabled);
	}

	/**
	 * Resetting the flip animation shows a directly set ply count without animating the layers in
	 * between.
	 */
	public void setPlies(int plies) {
		this.plies = plies;

		flipAnimation.reset();
	}

	public void setProp(int prop) {
		this.prop = prop;
	}

	@Override
	public String toString() {
		return "(" + u + "," + v + ")";
	}

	public int u() {
		return u;
	}

	public int v() {
		return v;
	}

	/**
	 * Triangle wave with a 0.5 s period, moving between alpha 0.2 and 0.3. For example, doubleTime
	 * 0.1 gives 0.24, 0.25 gives 0.3, and 0.4 gives 0.24.
	 */
	private void updateDoubleAlpha() {
		doubleTime += Gdx.graphics.getDeltaTime();
		if (doubleTime >= 0.5f)
			doubleTime %= 0.5f;
		float halfLen = 0.25f;
		if (doubleTime <= halfLen)
			doubleAlpha = 0.2f + 0.4f * doubleTime;
		else
			doubleAlpha = 0.2f + 0.4f * (0.5f - doubleTime);
	}

	/**
	 * Moves drawingPlies down toward plies one layer at a time. Each layer plays the flip_
	 * animation for its getFlipDuration, and a layer whose duration is 0 is passed without
	 * animating.
	 */
	private class FlipAnimation {
		private int drawingPlies;
		private float duration;
		private float time;

		public TextureRegion getKeyFrame() {
			return CellAssets.getFlipAnimation(drawingPlies).getKeyFrame(time);
		}

		public boolean isFlipping() {
			// Starts the next layer when idle and behind. For example, if plies drops from 3 to 1,
			// drawingPlies goes from 3 to 2 with a 0.5 s animation, then to 1, whose duration is
			// 0, so flipping ends.
			if (drawingPlies > plies && duration == 0) {
				drawingPlies--;
				duration = CellAssets.getFlipDuration(drawingPlies);
			}
			if (duration != 0) {
				time += Gdx.graphics.getDeltaTime();
				// A loop, so that a long frame overrunning several layers catches up in one call
				// and carries the leftover time into the next layer.
				while (time > duration) {
					if (drawingPlies > plies) {
						drawingPlies--;
						time -= duration;
						duration = CellAssets.getFlipDuration(drawingPlies);
					} else {
						time = 0;
						duration = 0;
					}
				}
			}
			return duration != 0;
		}

		public void reset() {
			drawingPlies = plies;
			time = 0;
			duration = 0;
		}
	}

	/**
	 * Pooled one-shot action that runs the deferred affect on the owning cell once its delay ends.
	 */
	private static class AffectAction extends OnceAction {
		@Override
		public void act() {
			((Cell)actor).doAffect();
		}
	}

	/**
	 * Looks up regions and animations on first request and caches them. The class registers with
	 * Assets when it is first used, and disposeAssets drops the cached references so the next
	 * getter fetches them again.
	 */
	private static class CellAssets implements AssetUsage {
		private static TextureRegion box;
		private static TextureRegion box2;
		private static TextureRegion box3;
		private static Array boxFragment;
		private static Array boxFragment2;
		private static Array boxFragment3;
		private static TextureRegion chain;
		private static Array chainFragment;
		private static TextureRegion doubleScoreGrid;
		private static TextureRegion even;
		private static TextureRegion odd;
		private static Array flipFragment;
		private static TextureRegion ice;
		private static Array iceFragment;
		private static TextureRegion[] cellPlies = new TextureRegion[3];
		private static Animation[] flipAnimation = new Animation[3];
		private static Animation[] boxAnimation = new Animation[2];

		static {
			Assets.registerUsage(new CellAssets());
		}

		public static TextureRegion getBox() {
			if (box == null)
				box = Assets.vdCell().findRegion("prop_box");
			return box;
		}

		public static TextureRegion getBox2() {
			if (box2 == null)
				box2 = Assets.vdCell().findRegion("prop_box2");
			return box2;
		}

		public static TextureRegion getBox3() {
			if (box3 == null)
				box3 = Assets.vdCell().findRegion("prop_box3");
			return box3;
		}

		public static Array getBoxFragment() {
			if (boxFragment == null)
				boxFragment = Assets.vdFragment().findRegions("prop_box_fragment_1");
			return boxFragment;
		}

		public static Array getBoxFragment2() {
			if (boxFragment2 == null)
				boxFragment2 = Assets.vdFragment().findRegions("prop_box_fragment_2");
			return boxFragment2;
		}

		public static Array getBoxFragment3() {
			if (boxFragment3 == null)
				boxFragment3 = Assets.vdFragment().findRegions("prop_box_fragment_3");
			return boxFragment3;
		}

		public static Array getFlipFragment() {
			if (flipFragment == null)
				flipFragment = Assets.vdFragment().findRegions("flip_fragment_1");
			return flipFragment;
		}

		/**
		 * Returns null for any level other than 2 or 3; both animations use 0.1 s frames.
		 */
		public static Animation getBoxAnimation(int boxLevel) {
			Animation animation = null;
			if (boxLevel == 2) {
				if (boxAnimation[0] == null)
					boxAnimation[0] = new Animation(0.1f, Assets.vdCell().findRegions("box2_animation"));
				animation = boxAnimation[0];
			} else if (boxLevel == 3) {
				if (boxAnimation[1] == null)
					boxAnimation[1] = new Animation(0.1f, Assets.vdCell().findRegions("box3_animation"));
				animation = boxAnimation[1];
			}
			return animation;
		}

		/**
		 * plies must be 1 to 3, which maps to cache slots 0 to 2.
		 */
		public static TextureRegion getCellPlies(int plies) {
			TextureRegion region = cellPlies[plies - 1];
			if (region == null) {
				region = Assets.vdCell().findRegion("cell", plies);
				cellPlies[plies - 1] = region;
			}
			return region;
		}

		public static TextureRegion getChain() {
			if (chain == null)
				chain = Assets.vdCell().findRegion("prop_chain");
			return chain;
		}

		public static Array getChainFragment() {
			if (chainFragment == null)
				chainFragment = Assets.vdFragment().findRegions("prop_chain_fragment");
			return chainFragment;
		}

		/**
		 * Indexed directly by ply count, so only 0 to 2 fit the three-slot cache; frames last 0.06
		 * s.
		 */
		public static Animation getFlipAnimation(int plies) {
			Animation animation = flipAnimation[plies];
			if (animation == null) {
				animation = new Animation(0.06f, Assets.vdCell().findRegions("flip_" + plies));
				flipAnimation[plies] = animation;
			}
			return animation;
		}

		/**
		 * Only layers above 1 animate; a return of 0 makes FlipAnimation pass the layer.
		 */
		public static float getFlipDuration(int plies) {
			return plies > 1 ? 0.5f : 0;
		}

		public static TextureRegion getGrid(int u, int v) {
			if (even == null) {
				even = Assets.vdCell().findRegion("grid");
				odd = Assets.vdCell().findRegion("grid");
			}
			// Checkerboard parity: (u ^ v) & 1 is 0 when u and v are both even or both odd, so
			// (2,4) gets even and (2,3) gets odd.
			return ((u ^ v) & 1) == 0 ? even : odd;
		}

		public static TextureRegion getIce() {
			if (ice == null)
				ice = Assets.vdCell().findRegion("prop_ice");
			return ice;
		}

		public static Array getIceFragment() {
			if (iceFragment == null)
				iceFragment = Assets.vdFragment().findRegions("prop_ice_fragment");
			return iceFragment;
		}

		public static TextureRegion getDoubleScoreGrid() {
			if (doubleScoreGrid == null)
				doubleScoreGrid = Assets.vdGame().findRegion("double_grid");

			return doubleScoreGrid;
		}

		@Override
		public void disposeAssets() {
			even = null;
			odd = null;
			Arrays.fill(cellPlies, null);
			Arrays.fill(flipAnimation, null);
			chain = null;
			ice = null;
			box = null;
			box2 = null;
			box3 = null;
			chainFragment = null;
			iceFragment = null;
			boxFragment = null;
			boxFragment2 = null;
			boxFragment3 = null;
			Arrays.fill(boxAnimation, null);
			flipFragment = null;
			doubleScoreGrid = null;
		}
	}

	/**
	 * Deferred counterpart of doMatch, queued by updateMatchAffect.
	 */
	private static class MatchAction extends OnceAction {
		@Override
		public void act() {
			((Cell)actor).doMatch();
		}
	}

	/**
	 * Overlay actor that draws the owning cell's current flip frame centred on the cell, offset
	 * upward by 153. It removes itself after 12 frames of 0.1 s each, which is 1.2 s.
	 */
	public static class MinimalExplosion extends Actor {
		private static final float FRAME_COUNT = 12;
		private static final float FRAME_DURATION = 0.1f;

		private Cell cell;

		private float time;

		public MinimalExplosion(Cell cell) {
			this.cell = cell;
		}

		@Override
		public void draw(SpriteBatch batch, float parentAlpha) {
			if (cell.flipAnimation.isFlipping()) {
				TextureRegion frame = cell.flipAnimation.getKeyFrame();
				// (2x + 60 - w) / 2 equals x + 30 - w/2, so for x of 120 and an 80-wide frame the
				// result is 110.
				batch.draw(frame,
					(cell.getX() * 2 + 60 - frame.getRegionWidth()) / 2,
					(cell.getY() * 2 + 60 - frame.getRegionHeight()) / 2 + 153);
			}
		}

		@Override
		public void act(float delta) {
			super.act(delta);

			time += delta;
			// time is reset after removal, so a re-added explosion runs its full 1.2 s again.
			if (time >= duration()) {
				remove();
				time = 0;
			}
		}

		static float duration() {
			return FRAME_COUNT * FRAME_DURATION;
		}
	}
}
