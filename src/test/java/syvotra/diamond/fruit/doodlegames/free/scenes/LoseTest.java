package syvotra.diamond.fruit.doodlegames.free.scenes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import syvotra.diamond.fruit.doodlegames.free.Jewels;
import syvotra.diamond.fruit.doodlegames.free.entities.PlayHarness;
import syvotra.diamond.fruit.doodlegames.free.rules.Life;
import syvotra.diamond.fruit.doodlegames.free.scenes.arcade.ArcadeMapStage;
import syvotra.diamond.fruit.doodlegames.free.screens.ArcadeScreen;
import syvotra.diamond.fruit.doodlegames.free.states.ArcadeState;

import org.junit.Test;

/** Losing a level: out of moves, out of time, no more matches; retry and close. A loss costs a life. */
public class LoseTest extends PlayHarness {
	@Test
	public void outOfMovesShowsTheLoseStageAndRetryPlaysAgain() {
		start();
		play(7); // MovesFlip: the bricks are in the bottom rows, the moves are played at the top
		while (ArcadeState.remainingMoves > 0) playMove();
		until("the lose stage", () -> stage() instanceof LoseStage);
		assertTrue(ArcadeState.lose);
		assertTrue(ArcadeState.currentFlip < ArcadeState.goalFlip);
		// achieved and unlocked are indexed by level - 1: index 6 is level 7, and index 7 is level
		// 8.
		assertEquals(0, Jewels.state.achieved[6]);
		assertEquals(0, Jewels.state.unlocked[7]);
		// The loss took one life.
		assertEquals(Life.MAX_LIFE_COUNT - 1, Life.count());

		tap(button(LoseStage.ID_RESTART));
		assertSame(screen().getConfirmStage(), stage());
		tap(button(1));
		started();
		// Retrying from the lose stage takes no further life beyond the loss.
		assertEquals(Life.MAX_LIFE_COUNT - 1, Life.count());
		assertEquals(7, ArcadeState.level);
		// A retry starts over with the full 30 moves and a cleared lose flag.
		assertEquals(30, ArcadeState.remainingMoves);
		assertFalse(ArcadeState.lose);
	}

	@Test
	public void outOfTimeShowsTheLoseStageAndCloseGoesToTheMap() {
		start();
		play(11); // TimeFlip, 150 s
		delta = 0.25f; // idle out the clock on long frames
		until("out of time", () -> ArcadeState.remainingTime == 0);
		// Back to 60 frames a second for the lose stage's animations.
		delta = 1 / 60f;
		until("the lose stage", () -> stage() instanceof LoseStage);
		assertTrue(ArcadeState.lose);

		tap(button(LoseStage.ID_MENU));
		frames(30);
		assertTrue(game.getScreen() instanceof ArcadeScreen);
		assertTrue(stage() instanceof ArcadeMapStage);
		assertNull(Jewels.state.getMode());
		assertEquals("the map's life bar shows one life fewer", Life.MAX_LIFE_COUNT - 1, Life.count());
	}

	@Test
	public void theLastLifeLostRetryOffersNoMoreLife() {
		start();
		// One life left, so this loss brings the count to zero.
		Jewels.state.lifeCount = 1;
		play(11);
		delta = 0.25f;
		until("the lose stage", () -> stage() instanceof LoseStage);
		assertEquals(0, Life.count());

		tap(button(LoseStage.ID_RESTART));
		// With no life left, restart stays on the lose stage instead of opening the confirm stage.
		assertTrue("no confirm stage", stage() instanceof LoseStage);
		find(Dialog.class, Dialog::isVisible); // the lose stage's one dialog: "No more life left"
	}

	@Test
	public void noMoreMatchesReshufflesTheBoard() {
		start();
		play(6);
		layout("40123401", // no swap makes a match
				"23401234",
				"01234012",
				"34012340",
				"12340123",
				"40123401",
				"23401234",
				"01234012");
		// Until the next frame, the board has no move that makes a match.
		assertFalse(board().hasSolve());
		frames(1);
		// Input is off while the board reshuffles.
		assertFalse(gameStage().isInputEnabled());
		started();
		assertTrue(board().hasSolve());
		assertFalse(ArcadeState.lose);
		// A reshuffle costs no move and is no loss.
		assertEquals(30, ArcadeState.remainingMoves);
	}
}
