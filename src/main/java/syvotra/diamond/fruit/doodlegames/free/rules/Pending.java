/*
 * Marks the gems of every same-colour run of three or more that also holds a falling or pending
 * gem. update clears all flags, caches Board.pendable per cell, then repeats vertical and
 * horizontal scans until a pass sets no new flag, so the mark spreads through runs that share
 * gems. Match.match skips a non-swapped group that holds a pending gem.
 */
package syvotra.diamond.fruit.doodlegames.free.rules;

import syvotra.diamond.fruit.doodlegames.free.entities.Board;
import syvotra.diamond.fruit.doodlegames.free.entities.Cells;
import syvotra.diamond.fruit.doodlegames.free.entities.Gem;

public class Pending
{
	
	private final boolean[][] pendable = new boolean[8][8];
	
	private final Cells cells;
	
	public Pending(final Cells cells)
	{
		this.cells = cells;
	}
	
	public void update()
	{
		for (int u = 0; u < 8; ++u)
			for (int v = 0; v < 8; ++v)
			{
				final Gem gem = cells.cell(u, v).gem();
				if (gem != null)
					gem.setPending(false);
			}
		
		// 缓存可Pending的Cell
		for (int u = 0; u < 8; ++u)
			for (int v = 0; v < 8; ++v)
			{
				pendable[u][v] = Board.pendable(cells.cell(u, v));
			}
		
		// 迭代，直到没有变动为止
		boolean flag;
		// A gem marked late in one pass can make a run scanned earlier qualify, so passes repeat.
		// Every repeat needs a newly set flag, and flags are only set, so the loop ends.
		do
		{
			flag = false;
			
			// search v
			for (int u = 0; u < 8; ++u)
				for (int v = 0; v <= 5;)
				{
					if (!pendable[u][v])
					{
						++v;
						continue;
					}
					
					final int color = cells.cell(u, v).gem().color();
					int length = 1;
					// 后续同色宝石中是否有等待或下落中的
					boolean matchableV = false;
					
					// v ends on the first cell that breaks the run and is scanned next as a new
					// start; only gems after the run's first are checked for pending or falling.
					while (++v < 8 && pendable[u][v])
					{
						final Gem gem = cells.cell(u, v).gem();
						if (gem.color() != color)
							break;
						
						if (gem.isPending() || gem.isFalling())
							matchableV = true;
						
						++length;
					}
					if (length >= 3 && matchableV)
					{
						for (int k = length; k > 0; --k)
						{
							final Gem gem = cells.cell(u, v - k).gem();
							// Only a newly set flag marks the pass as changed, so a pass that
							// marks nothing new stops the loop.
							if (!gem.isPending())
							{
								gem.setPending(true);
								flag = true;
							}
						}
					}
				}
			
			for (int v = 0; v < 8; ++v)
				for (int u = 0; u <= 5;)
				{
					if (!pendable[u][v])
					{
						++u;
						continue;
					}
					
					final int color = cells.cell(u, v).gem().color();
					int length = 1;
					// 横列
					boolean matchableH = false;
					
					while (++u < 8 && pendable[u][v])
					{
						final Gem gem = cells.cell(u, v).gem();
						if (gem.color() != color)
							break;
						
						if (gem.isPending() || gem.isFalling())
							matchableH = true;
						
						++length;
					}
					if (length >= 3 && matchableH)
					{
						for (int k = length; k > 0; --k)
						{
							final Gem gem = cells.cell(u - k, v).gem();
							if (!gem.isPending())
							{
								gem.setPending(true);
								flag = true;
							}
						}
					}
				}
		} while (flag);
	}
	
}
