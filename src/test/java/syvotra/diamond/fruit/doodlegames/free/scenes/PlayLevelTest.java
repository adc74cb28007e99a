/*
 * Plays arcade levels on laid-out boards and checks the rules through ArcadeState. A swap with no
 * match is undone for free, while a match costs one move and scores 50, and a cascade scores
 * again. A match on bricks lowers their plies, and an object counts once it falls to the bottom. A
 * score goal sets achieve, but play continues until the moves run out.
 */
package syvotra.diamond.fruit.doodlegames.free.scenes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import syvotra.diamond.fruit.doodlegames.free.entities.Gem;
import syvotra.diamond.fruit.doodlegames.free.entities.PlayHarness;
import syvotra.diamond.fruit.doodlegames.free.states.ArcadeState;

import org.junit.Test;

/** Play an arcade level from the map: swaps, matches, cascades, score, the limit and each goal. */
public class PlayLevelTest extends PlayHarness {
	@Test
	public void swapsMatchCascadeAndCostMoves() {
		start();
		play(6); // MovesScore, 30 moves
		assertEquals(BOARD_Y, board().getY(), 0);
		// Rows are given top first, so the last string is row 0. Each digit is a gem colour.
		layout("40123401",
				"23401234",
				"01234012",
				"34012340",
				"12340123",
				"40123401",
				"23401234",
				"44334012");
		// gem(0,1) is kept so the test can check that column 0 drops by one once its row-0 gem is
		// cleared.
		Gem fell = gem(0, 1), stays = gem(5, 5);

		swap(5, 5, 6, 5); // no match: the gems swap, and back
		assertSame(stays, gem(6, 5));
		settle();
		assertSame(stays, gem(5, 5));
		assertEquals(30, ArcadeState.remainingMoves);
		assertEquals(0, ArcadeState.score);

		drag(x(2), y(1), x(2), y(0)); // 4 4 [4] in row 0, then the fallen 3 3 3 match again
		settle();
		assertEquals(29, ArcadeState.remainingMoves);
		assertEquals("50 for the match, 50 + 50 for the cascade", 150, ArcadeState.score);
		assertSame("column 0 fell by one", fell, gem(0, 0));
		for (int u = 0; u < 8; u++)
			for (int v = 0; v < 8; v++)
				assertNotNull("refilled " + u + "," + v, gem(u, v));
	}

	@Test
	public void flipGoalCountsBricksWhileTimeRunsDown() {
		start();
		play(11); // TimeFlip, 150 s, bricks in cells 2..5 x 2..5
		// 16 bricks: one per cell of the 4 by 4 block at columns 2..5, rows 2..5.
		assertEquals(16, ArcadeState.goalFlip);
		layout("40123401",
				"23401234",
				"01234012",
				"34012340",
				"12342123",
				"40223401",
				"23401234",
				"01234012");
		float time = ArcadeState.remainingTime;
		// The clock has already run while the level started, so it is below its 150 s limit.
		assertTrue(time < 150);
		frames(600);
		// 600 frames at 1/60 s make ten seconds.
		assertEquals("10 s later", time - 10, ArcadeState.remainingTime, 0.01);

		swap(4, 3, 4, 2); // 2 2 [2] on the bricks of row 2
		settle();
		assertEquals(0, board().cell(3, 2).plies());
		// The match covers (2,2), (3,2) and (4,2), all inside the brick block, so three of the 16
		// bricks flip and the goal stays unmet.
		assertEquals(3, ArcadeState.currentFlip);
		assertFalse(ArcadeState.achieve);
	}

	@Test
	public void objectsCountWhenTheyReachTheBottom() {
		start();
		play(8); // MovesObject: 2 + 1 objects, columns 1..6
		assertEquals(2, ArcadeState.goalObject1);
		layout("40123401",
				"23401234",
				"01234012",
				"34012340",
				"12340123",
				"40123401",
				"23401234",
				"04434012");
		// The object sits at (3,1), just above the cells of the match. Clearing row 0 lets it drop
		// to row 0, the bottom.
		gem(3, 1).setType(Gem.TYPE_OBJECT1);
		swap(4, 0, 3, 0); // 4 4 [4] under the object
		settle();
		assertEquals(1, ArcadeState.fellObject1);
		assertFalse(ArcadeState.achieve);
	}

	@Test
	public void scoreGoalIsReachedAndTheLevelPlaysOn() {
		start();
		play(6); // MovesScore: 1500 points in 30 moves
		// One swap of two hypers is expected to pass the 1500-point goal.
		gem(3, 3).setType(Gem.TYPE_HYPER);
		gem(4, 3).setType(Gem.TYPE_HYPER);
		swap(3, 3, 4, 3);
		settle();
		assertTrue(ArcadeState.score >= ArcadeState.goalScore);
		assertTrue(ArcadeState.achieve);
		// achieve is set but end is not, and one move is spent. The moves level plays on, and the
		// win stage appears only after the last move.
		assertFalse(ArcadeState.end);
		assertEquals(29, ArcadeState.remainingMoves);
		while (ArcadeState.remainingMoves > 0) playMove();
		until("the win stage", () -> stage() instanceof WinStage);
	}
}
