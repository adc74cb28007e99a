package syvotra.diamond.fruit.doodlegames.free.scenes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import syvotra.diamond.fruit.doodlegames.free.entities.Gem;
import syvotra.diamond.fruit.doodlegames.free.entities.PlayHarness;
import syvotra.diamond.fruit.doodlegames.free.states.ArcadeState;

import org.junit.Test;

/** The guide of level 1 lays out its board, lets only the taught swap through, then tells the goal. */
public class TutorialTest extends PlayHarness {
	@Test
	public void levelOneTeachesOneSwap() {
		start();
		play(1);
		// Level 1 opens on the guide stage instead of the game stage.
		GuideStage guide = screen().getGuideStage();
		assertSame(guide, stage());
		// The guide lays its own board, not a random one.
		assertEquals("the guide's board", 4, gem(3, 1).color());
		assertEquals(1, gem(3, 2).color());
		Gem kept = gem(5, 4);

		swap(5, 3, 5, 4); // would match in row 4, but it is not the taught swap
		settle();
		assertSame(kept, gem(5, 4));
		// A refused swap moves nothing and costs no move: 25 left.
		assertEquals(25, ArcadeState.remainingMoves);

		swap(3, 1, 3, 2); // the taught swap: 4 4 [4] in row 2
		settle();
		assertEquals(24, ArcadeState.remainingMoves);
		assertEquals(50, ArcadeState.score);
		frames(60); // the next tip: the level's goal
		assertSame(guide, stage());
		// A tap anywhere dismisses the tip.
		tap(240, 400);
		frames(30);
		assertSame(gameStage(), stage());
	}

	private boolean has(int type) {
		for (int u = 0; u < 8; u++)
			for (int v = 0; v < 8; v++)
				if (gem(u, v) != null && gem(u, v).type() == type) return true;
		return false;
	}

	/** Each taught swap of the level's guide (u, v, u2, v2) and the special gem type it makes: the guides' boards fit the levels. */
	private void teaches(int level, int[][] swaps) {
		play(level);
		for (int[] s : swaps) {
			assertSame(screen().getGuideStage(), stage());
			int moves = ArcadeState.remainingMoves;
			swap(s[0], s[1], s[2], s[3]);
			settle();
			assertEquals("level " + level + " took the swap", moves - 1, ArcadeState.remainingMoves);
			// -1 marks a taught swap that makes no special gem to look for.
			if (s[4] >= 0) assertTrue("level " + level + " made type " + s[4], has(s[4]));
			// Two seconds for the guide to show its next tip.
			frames(120);
		}
	}

	@Test
	public void theSpecialGemTutorialsFitTheirLevels() {
		start();
		teaches(2, new int[][] { { 4, 4, 5, 4, Gem.TYPE_LIGHTNING_H }, { 1, 2, 2, 2, Gem.TYPE_FLAME } });
		// Each level is taught on a fresh start.
		restart();
		teaches(3, new int[][] { { 2, 3, 3, 3, Gem.TYPE_HYPER }, { 3, 1, 4, 1, -1 } });
		restart();
		teaches(4, new int[][] { { 3, 3, 3, 2, Gem.TYPE_LIGHTNING_V }, { 4, 1, 4, 2, Gem.TYPE_FLAME }, { 3, 2, 4, 2, -1 } });
	}
}
