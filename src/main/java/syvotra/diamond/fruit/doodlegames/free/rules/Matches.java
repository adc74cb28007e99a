/*
 * Scans the 8x8 board for same-colour runs of three or more among the cells Board.matchable
 * accepts. hasNewMatch only reports whether such a run exists. match groups the runs into Match
 * objects, joining each horizontal run with the vertical runs it crosses, and then clears every
 * group.
 */
package syvotra.diamond.fruit.doodlegames.free.rules;

import syvotra.diamond.fruit.doodlegames.free.entities.Board;
import syvotra.diamond.fruit.doodlegames.free.entities.Cells;
import syvotra.diamond.fruit.doodlegames.free.entities.Gem;

import com.badlogic.gdx.utils.Array;

public class Matches
{
	
	private final Array<Match> matches = new Array<Match>(false, 16);
	
	/**
	 * Holds Board.matchable for each cell and is rebuilt at the start of both scans.
	 */
	private final boolean[][] matchable = new boolean[8][8];
	
	private final Cells cells;
	
	public Matches(final Cells cells)
	{
		this.cells = cells;
	}
	
	public boolean hasNewMatch()
	{
		for (int u = 0; u < 8; ++u)
			for (int v = 0; v < 8; ++v)
			{
				matchable[u][v] = Board.matchable(cells.cell(u, v));
			}
		
		for (int u = 0; u < 8; ++u)
			for (int v = 0; v <= 5;)
			{
				if (!matchable[u][v])
				{
					++v;
					continue;
				}
				
				final int color = cells.cell(u, v).gem().color();
				int length = 1;
				// The for has no increment: v stops on the first cell that breaks the run, and
				// that cell becomes the next start.
				while (++v < 8 && matchable[u][v]
						&& cells.cell(u, v).gem().color() == color)
					++length;
				if (length >= 3)
					return true;
			}
		
		for (int v = 0; v < 8; ++v)
			for (int u = 0; u <= 5;)
			{
				if (!matchable[u][v])
				{
					++u;
					continue;
				}
				
				final int color = cells.cell(u, v).gem().color();
				int length = 1;
				while (++u < 8 && matchable[u][v]
						&& cells.cell(u, v).gem().color() == color)
					++length;
				if (length >= 3)
					return true;
			}
		
		return false;
	}
	
	public void match()
	{
		for (int u = 0; u < 8; ++u)
			for (int v = 0; v < 8; ++v)
			{
				matchable[u][v] = Board.matchable(cells.cell(u, v));
			}
		
		for (int u = 0; u < 8; ++u)
			for (int v = 0; v <= 5;)
			{
				if (!matchable[u][v])
				{
					++v;
					continue;
				}
				
				final int color = cells.cell(u, v).gem().color();
				int length = 1;
				while (++v < 8 && matchable[u][v]
						&& cells.cell(u, v).gem().color() == color)
					++length;
				if (length >= 3)
				{
					// Each vertical run gets its own match.
					final Match match = Match.create();
					matches.add(match);
					for (int k = length; k > 0; --k)
						match.add(cells.cell(u, v - k).gem());
				}
			}
		
		for (int v = 0; v < 8; ++v)
			for (int u = 0; u <= 5;)
			{
				if (!matchable[u][v])
				{
					++u;
					continue;
				}
				
				final int color = cells.cell(u, v).gem().color();
				int length = 1;
				while (++u < 8 && matchable[u][v]
						&& cells.cell(u, v).gem().color() == color)
					++length;
				if (length >= 3)
				{
					Match match = null;
					// A horizontal run joins the first match found among its gems and merges any
					// other into it. The other match is removed from the list first, so it is not
					// processed after being freed; a T shape becomes one five-gem match.
					for (int k = length; k > 0; --k)
					{
						final Gem cGem = cells.cell(u - k, v).gem();
						if (cGem.match == null)
							continue;
						
						if (match == null)
							match = cGem.match;
						else if (cGem.match != match)
						{
							matches.removeValue(cGem.match, true);
							
							match.merge(cGem.match);
						}
					}
					
					if (match == null)
					{
						match = Match.create();
						matches.add(match);
					}
					
					// Match.add skips gems already in this match, so shared cells are not added
					// twice.
					for (int k = length; k > 0; --k)
						match.add(cells.cell(u - k, v).gem());
				}
			}
		
		// Each Match frees itself, so popping leaves no stale entry behind.
		while (matches.size > 0)
			matches.pop().match();
	}
	
}
