/*
 * Wins level 7 by swapping two hypers, then checks what the win leaves: moves turned into points,
 * three stars, the result saved at index 6, and level 8 unlocked at index 7. It then replays
 * through the win stage's restart and closes to the map. After that it restarts the process to see
 * the best result survive, and finally follows continue into level 8's confirm stage.
 */
package syvotra.diamond.fruit.doodlegames.free.scenes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import syvotra.diamond.fruit.doodlegames.free.Jewels;
import syvotra.diamond.fruit.doodlegames.free.entities.Gem;
import syvotra.diamond.fruit.doodlegames.free.entities.PlayHarness;
import syvotra.diamond.fruit.doodlegames.free.rules.Rules;
import syvotra.diamond.fruit.doodlegames.free.scenes.arcade.ArcadeMapStage;
import syvotra.diamond.fruit.doodlegames.free.screens.ArcadeScreen;
import syvotra.diamond.fruit.doodlegames.free.states.ArcadeState;

import org.junit.Test;

/** Winning a level: the bonus, stars, the saved result, the next level unlocked; next, retry and close. */
public class WinTest extends PlayHarness {
	/** Two hypers swapped hit every gem: all bricks of level 7 flip with 29 moves left. */
	private void win() {
		// The two hypers sit side by side in row 0, and swapping them is the one move played.
		gem(3, 0).setType(Gem.TYPE_HYPER);
		gem(4, 0).setType(Gem.TYPE_HYPER);
		swap(3, 0, 4, 0);
		until("the win stage", () -> stage() instanceof WinStage);
	}

	@Test
	public void winningSavesStarsAndUnlocksTheNextLevel() {
		start();
		play(7); // MovesFlip: 16 bricks in 30 moves
		// The arrays are indexed by level minus one, so index 7 is level 8, still locked here.
		assertEquals(0, Jewels.state.unlocked[7]);
		win();
		assertEquals(16, ArcadeState.currentFlip);
		assertEquals("each move left became 1000 points", 0, ArcadeState.remainingMoves);
		int score = ArcadeState.score;
		// The 29 moves left after the hyper swap each add 1000, so the score is above 29000 before
		// counting the match points.
		assertTrue(score > 29 * 1000);
		assertEquals(3, Rules.Arcade.getStars(7, score));
		assertEquals(3, Jewels.state.stars[6]);
		assertEquals(score, Jewels.state.scores[6]);
		assertEquals(1, Jewels.state.achieved[6]);
		assertEquals("level 8 unlocked", 1, Jewels.state.unlocked[7]);

		tap(button(WinStage.ID_RESTART));
		started();
		assertEquals(7, ArcadeState.level);
		assertEquals(30, ArcadeState.remainingMoves);
		assertEquals(0, ArcadeState.score);
		assertFalse(ArcadeState.win);
		win();
		// Whichever win scored more is the best score that the saved state should keep.
		int best = Math.max(score, ArcadeState.score);

		tap(button(WinStage.ID_MENU));
		frames(30);
		assertTrue(game.getScreen() instanceof ArcadeScreen);
		assertTrue(stage() instanceof ArcadeMapStage);
		assertNull(Jewels.state.getMode());

		restart(); // a new process, nothing saved on the way out: win() saved

		assertEquals(3, Jewels.state.stars[6]);
		assertEquals("the best score", best, Jewels.state.scores[6]);
		assertEquals(1, Jewels.state.unlocked[7]);

		play(7);
		win();
		// Continue moves on to level 8's confirm stage rather than starting it; button 1 there
		// starts play.
		tap(button(WinStage.ID_CONTINUE));
		assertSame(screen().getConfirmStage(), stage());
		assertEquals(8, ArcadeState.level);
		tap(button(1));
		started();
		assertEquals(Rules.Type.MovesObject, ArcadeState.type);
		assertEquals(30, ArcadeState.remainingMoves);
	}
}
