/*
 * Groups the gems that form one match, decides whether and how they clear, and plays the clearing
 * effects. Matches fills a pooled instance through add or merge and then calls match. If no gem
 * was swapped and some gem is pending, match clears nothing. Otherwise it takes a simple path for
 * exactly three gems and a grid-based path for larger shapes. Either way it then releases the gems
 * and returns the instance to the pool. The grid path lays the gems into 8x8 scratch grids, finds
 * their runs, picks the gems that become special, slides the rest toward them and posts one
 * combined score.
 */
package syvotra.diamond.fruit.doodlegames.free.rules;

import syvotra.diamond.fruit.doodlegames.free.assets.AssetUsage;
import syvotra.diamond.fruit.doodlegames.free.assets.Assets;
import syvotra.diamond.fruit.doodlegames.free.assets.Audios;
import syvotra.diamond.fruit.doodlegames.free.entities.Cells;
import syvotra.diamond.fruit.doodlegames.free.entities.Gem;
import syvotra.diamond.fruit.doodlegames.free.rules.effects.Split;
import syvotra.diamond.fruit.doodlegames.free.rules.score.Score;
import syvotra.diamond.fruit.doodlegames.free.scenes.actions.OnceAction;
import syvotra.diamond.fruit.doodlegames.free.scenes.effects.AnimationEffect;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.Pools;

import java.util.Arrays;

public class Match implements Pool.Poolable
{
	
	/**
	 * One-shot action that fires 0.2s after a gem is cleared in a complex match; it switches the
	 * gem to the fusion look and then hands it to Split.
	 */
	private static class SplitAction extends OnceAction
	{
		@Override
		public void act()
		{
			final Gem gem = (Gem) actor;
			gem.setRenderer(FusionRenderer.class);
			Split.split(gem);
		}
	}
	
	private static class FusionRenderer extends Gem.DefaultRenderer
	{
		@Override
		public void updateAssets()
		{
			setRegion(Assets.vdGem().findRegion("fusion", -1));
		}
	}
	
	/**
	 * Lazy cache of match-effect animations, one per run length. It registers with Assets when the
	 * class first loads, so disposeAssets can drop the cache.
	 */
	private static class MatchAssets implements AssetUsage
	{
		/**
		 * Slot i holds the animation for a run of i + 3 gems, so only lengths 3 to 5 fit;
		 * matchEffect splits longer runs before it asks.
		 */
		private static Animation[] matchEffectAnimation = new Animation[3];
		
		static
		{
			Assets.registerUsage(new MatchAssets());
		}
		
		public static Animation getMatchEffectAnimation(final int number)
		{
			// The looping animation is built from the "effect_match_" regions at 0.05s per frame,
			// only on first use after loading or disposal.
			Animation animation = matchEffectAnimation[number - 3];
			if (animation == null)
			{
				final Array<AtlasRegion> regions = Assets.vdEffect().findRegions("effect_match_"
						+ number);
				animation = new Animation(0.05f, regions, Animation.LOOP);
				matchEffectAnimation[number - 3] = animation;
			}
			return animation;
		}
		
		@Override
		public void disposeAssets()
		{
			// With the slots nulled, the next request rebuilds from the reloaded atlas instead of
			// keeping regions from the disposed one.
			Arrays.fill(matchEffectAnimation, null);
		}
		
	}
	
	/**
	 * Pools.free calls reset, which empties the gem list before the instance is reused.
	 */
	public static Match create()
	{
		return Pools.obtain(Match.class);
	}
	
	public static void free(final Match match)
	{
		Pools.free(match);
	}
	
	/**
	 * Together with dy, gives the offsets for the four neighbour directions used to search outward
	 * from a gem.
	 */
	private static final int[] dx = { 0, -1, 1, 0 };
	
	private static final int[] dy = { -1, 0, 0, 1 };
	
	/**
	 * Plays the clearing animation over a straight run starting at cell (u, v). Runs longer than
	 * five are halved recursively, because animations exist only for three to five: seven rows
	 * become 3 and 4, and eight become 4 and 4. Vertical runs are turned 90 degrees.
	 */
	private static void matchEffect(final int u, final int v, final int columns, final int rows)
	{
		assert columns == 1 || rows == 1;
		if (columns == 1)
		{
			assert rows >= 3;
			if (rows > 5)
			{
				final int medium = rows / 2;
				matchEffect(u, v, 1, medium);
				matchEffect(u, v + medium, 1, rows - medium);
				return;
			}
		} else
		{
			assert columns >= 3;
			if (columns > 5)
			{
				final int medium = columns / 2;
				matchEffect(u, v, medium, 1);
				matchEffect(u + medium, v, columns - medium, 1);
				return;
			}
		}
		
		// 3 <= columns, rows <= 5
		int number;
		if (columns != 1)
			number = columns;
		else
			number = rows;
		
		final Animation animation = MatchAssets.getMatchEffectAnimation(number);
		
		// Cells are 60 units, so a vertical 1x3 run centres at Cells.x(u) + 30, Cells.y(v) + 90.
		final float centerX = Cells.x(u) + columns * 60 * 0.5f, centerY = Cells.y(v)
				+ rows * 60 * 0.5f;
		final float rotation;
		if (columns != 1)
			rotation = 0;
		else
			rotation = 90;
		
		AnimationEffect.create(animation, 0.3f, centerX, centerY, rotation);
	}
	
	private final Array<Gem> gems = new Array<Gem>(true, 8);
	
	/**
	 * Scratch grids indexed [u][v] and shared by every use of a pooled instance;
	 * performComplexMatch empties matrix and matchTimes before it returns.
	 */
	private final Gem[][] matrix = new Gem[8][8];
	
	private boolean swapped;
	private final byte[][] matchTimes = new byte[8][8];
	private final int[][] newType = new int[8][8];
	
	/**
	 * A gem already owned by a match is ignored, so a gem shared by two runs is added once.
	 */
	public void add(final Gem gem)
	{
		if (gem.match != null)
			return;
		
		gem.match = this;
		
		gems.add(gem);
	}
	
	/**
	 * Call this once per fill; afterwards the instance is back in the pool. A skipped group still
	 * has its gems released, so a later scan can regroup them.
	 */
	public void match()
	{
		assert gems.size >= 3;
		
		// 检测是否为交换后匹配
		swapped();
		if (swapped || !pending())
		{
			if (gems.size == 3)
				performMatch3();
			else
				performComplexMatch();
		}
		
		while (gems.size > 0)
			gems.pop().match = null;
		
		free(this);
	}
	
	/**
	 * A cell on both a vertical and a horizontal run becomes a flame gem. A run of four promotes
	 * one gem to lightning, and a run of five or more promotes one to hyper. All other gems clear
	 * and slide toward the nearest special gem.
	 */
	private void performComplexMatch()
	{
		// 区域范围
		int minU = 8, maxU = -1, minV = 8, maxV = -1;
		for (final Gem gem : gems)
		{
			final int u = gem.u();
			minU = Math.min(u, minU);
			maxU = Math.max(u, maxU);
			final int v = gem.v();
			minV = Math.min(v, minV);
			maxV = Math.max(v, maxV);
		}
		
		final Gem[][] matrix = this.matrix;
		final byte[][] matchTimes = this.matchTimes;
		final int[][] newType = this.newType;
		
		for (final Gem gem : gems)
			matrix[gem.u()][gem.v()] = gem;
		
		// A run of three must start at least two cells before the box edge, so maxV = 6 gives
		// _maxV = 4.
		final int _maxU = maxU - 3 + 1, _maxV = maxV - 3 + 1;
		for (int u = minU; u <= maxU; ++u)
			for (int v = minV; v <= _maxV; ++v)
			{
				if (matrix[u][v] == null)
					continue;
				
				int length = 1;
				// The while stops v on the first empty cell after the run, and the for's ++v steps
				// past it; the run covers v - length to v - 1.
				while (++v <= maxV && matrix[u][v] != null)
					++length;
				if (length < 3)
					continue;
				
				for (int k = length; k > 0; --k)
					++matchTimes[u][v - k];
			}
		for (int v = minV; v <= maxV; ++v)
			for (int u = minU; u <= _maxU; ++u)
			{
				if (matrix[u][v] == null)
					continue;
				
				int length = 1;
				while (++u <= maxU && matrix[u][v] != null)
					++length;
				if (length < 3)
					continue;
				
				for (int k = length; k > 0; --k)
					++matchTimes[u - k][v];
			}
		for (int u = minU; u <= maxU; ++u)
			for (int v = minV; v <= maxV; ++v)
			{
				// A count of 2 means the cell lies on one vertical and one horizontal run, as at
				// the corner of an L or the crossing of a T.
				if (matchTimes[u][v] == 2)
				// 特殊
					newType[u][v] = Gem.TYPE_FLAME;
				else
					// 普通
					newType[u][v] = Gem.TYPE_NORMAL;
				
				// 清零
				matchTimes[u][v] = 0;
			}
		
		int score = Score.quickAddMatch(gems.size, swapped);
		
		// This second scan sees the same runs. special() skips cells that are already non-normal,
		// so a flame corner or a gem promoted by an earlier run is not promoted again.
		for (int u = minU; u <= maxU; ++u)
			for (int v = minV; v <= _maxV; ++v)
			{
				if (matrix[u][v] == null)
					continue;
				
				int length = 1;
				while (++v <= maxV && matrix[u][v] != null)
					++length;
				if (length < 3)
					continue;
				
				// 消除效果
				matchEffect(u, v - length, 1, length);
				
				if (length > 3)
				{
					final Gem gem = special(u, u, v - length, v - 1);
					// special() returns null when every cell of the run is already special; no gem
					// is promoted then.
					if (gem != null)
						newType[gem.u()][gem.v()] = length == 4 ? Gem.TYPE_LIGHTNING_H : Gem.TYPE_HYPER;
				}
				score += Score.ofMatch(length);
			}
		
		for (int v = minV; v <= maxV; ++v)
			for (int u = minU; u <= _maxU; ++u)
			{
				if (matrix[u][v] == null)
					continue;
				
				int length = 1;
				while (++u <= maxU && matrix[u][v] != null)
					++length;
				if (length < 3)
					continue;
				
				// 消除效果
				matchEffect(u - length, v, length, 1);
				
				if (length > 3)
				{
					final Gem gem = special(u - length, u - 1, v, v);
					if (gem != null)
						newType[gem.u()][gem.v()] = length == 4 ? Gem.TYPE_LIGHTNING_V : Gem.TYPE_HYPER;
				}
				score += Score.ofMatch(length);
			}
		
		for (int u = minU; u <= maxU; ++u)
			for (int v = minV; v <= maxV; ++v)
			{
				final Gem gem = matrix[u][v];
				if (gem == null)
					continue;
				
				// 消除
				gem.setMatched(true);
				gem.addAction(0.2f, SplitAction.class);
				
				if (newType[u][v] == Gem.TYPE_NORMAL)
				// 匹配消除
				{
					// 动画移动到最近的特殊方块
					Gem dest = null;
					
					// The search looks along the four axis directions at distance k = 1, 2, ...
					// inside the box and takes the first special cell it finds.
					int k = 1;
					while (dest == null)
					{
						assert k < 8;
						for (int l = 0; l < 4; ++l)
						{
							final int _u = u + dx[l] * k;
							final int _v = v + dy[l] * k;
							if (_u >= minU && _u <= maxU && _v >= minV && _v <= maxV
									&& newType[_u][_v] != Gem.TYPE_NORMAL)
							{
								dest = matrix[_u][_v];
								break;
							}
						}
						
						++k;
					}
					
					// The slide starts at 0.28s and lasts 0.22s, so it ends at 0.5s, together with
					// stay and the cell timers.
					gem.addAction(Actions.delay(0.28f, Actions.moveTo(dest.getX(), dest.getY(),
							0.22f, Interpolation.sine)));
					gem.stay(0.5f);
				} else
				// 特殊消除
				{
					gem.reborn(newType[u][v]);
					gem.stay(0.5f);
				}
				
				gem.cell().match(0.5f);
				gem.cell().affect(0.5f);
				
				gem.trigger(0.2f, null);
				
				score += Score.ofGem(gem);
			}
		
		// newType needs no clearing, because the next complex match writes every cell of its own
		// box before reading it.
		for (int u = minU; u <= maxU; ++u)
			for (int v = minV; v <= maxV; ++v)
				matrix[u][v] = null;
		
		// 30 * (min + 1 + max) is the middle of the box in 60-unit cells; columns 2 to 4 give 210.
		Score.addScore(score, 30 * (minU + 1 + maxU), 30 * (minV + 1 + maxV), gems.get(0).color());
		Audios.playSound(Audios.MatchMore);
	}
	
	/**
	 * The delayed actions run in parallel: each gem grows to 1.15x by 0.06s, shrinks to 0.382x
	 * from 0.06s to 0.3s and fades out from 0.24s to 0.3s, matching the 0.3s stay.
	 */
	private void performMatch3()
	{
		// 3 消
		int score = Score.quickAddMatch(3, swapped) + Score.ofMatch(3);
		
		for (final Gem gem : gems)
		{
			gem.setMatched(true);
			
			gem.addAction(Actions.parallel(
			// 放大
					Actions.scaleTo(1.15f, 1.15f, 0.06f, Interpolation.sineOut),
					// 等待
					Actions.delay(0.06f,
					// 缩小
							Actions.scaleTo(0.382f, 0.382f, 0.24f,
									Interpolation.sineIn)),
					// 等待
					Actions.delay(0.24f,
					// 消失
							Actions.alpha(0f, 0.06f, Interpolation.sineOut))));
			
			if (gem.renderer != null)
				gem.renderer.burn();
			
			gem.stay(0.3f);
			
			gem.cell().match(0.3f);
			gem.cell().affect(0.3f);
			
			gem.trigger(null);
			
			score += Score.ofGem(gem);
		}
		
		// Matches adds a run's gems in board order, so index 1 is the middle gem.
		final Gem anchor = gems.get(1);
		Score.addScore(score, anchor.getCenterX(), anchor.getCenterY(), anchor.color());
		Audios.playSound(Audios.Match3);
	}
	
	// 选出区域内变为特殊方块的宝石：优先交换的宝石，否则取最早落下的
	private Gem special(final int minU, final int maxU, final int minV, final int maxV)
	{
		Gem swappedGem = null;
		Gem earliestGem = null;
		float firstStampTime = -1;
		
		final Gem[][] matrix = this.matrix;
		final int[][] newType = this.newType;
		
		for (int u = minU; u <= maxU; ++u)
			for (int v = minV; v <= maxV; ++v)
			{
				// Promoted cells are skipped, so this returns null when no normal cell remains.
				if (newType[u][v] != Gem.TYPE_NORMAL)
					continue;
				
				final Gem gem = matrix[u][v];
				assert gem != null;
				
				if (gem.swap != null)
				{
					// The gem on side a() of its swap wins at once. Other swapped gems beat fallen
					// ones, and among several the last one scanned is kept.
					if (gem.swap.a() == gem)
						return gem;
					
					swappedGem = gem;
				} else if (firstStampTime == -1 || gem.getFellTime() < firstStampTime)
				{
					earliestGem = gem;
					firstStampTime = gem.getFellTime();
				}
				
			}
		
		if (swappedGem != null)
			return swappedGem;
		else
			return earliestGem;
	}
	
	private boolean swapped()
	{
		swapped = false;
		for (final Gem gem : gems)
			if (gem.isSwapped())
			{
				swapped = true;
				break;
			}
		return swapped;
	}
	
	private boolean pending()
	{
		for (final Gem gem : gems)
			if (gem.isPending())
				return true;
		return false;
	}
	
	/**
	 * Repoints every gem of other to this match, then frees other, which clears its list; the
	 * caller must already have dropped other from any list.
	 */
	public void merge(final Match other)
	{
		assert other != this;
		
		for (final Gem gem : other.gems)
		{
			gem.match = this;
			
			gems.add(gem);
		}
		
		Match.free(other);
	}
	
	@Override
	public void reset()
	{
		gems.clear();
	}
	
}
