/*
 * Checks the in-level pause stage and the app lifecycle. The pause button and the back key both
 * open the pause stage, and both resume and back return to the game stage. Restart and quit each
 * cost a life, and quitting leaves no mode set on the map. In a timed level, game.pause() shows
 * the pause stage, writes the state to the "save" preferences and holds the clock until the player
 * resumes.
 */
package syvotra.diamond.fruit.doodlegames.free.scenes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import syvotra.diamond.fruit.doodlegames.free.Jewels;
import syvotra.diamond.fruit.doodlegames.free.entities.PlayHarness;
import syvotra.diamond.fruit.doodlegames.free.rules.Life;
import syvotra.diamond.fruit.doodlegames.free.scenes.arcade.ArcadeMapStage;
import syvotra.diamond.fruit.doodlegames.free.screens.ArcadeScreen;
import syvotra.diamond.fruit.doodlegames.free.screens.GameScreen;
import syvotra.diamond.fruit.doodlegames.free.states.ArcadeState;

import com.badlogic.gdx.Gdx;

import org.junit.Test;

/** Pause, resume, restart and quit to the map in a level; the app paused and resumed in a timed level. */
public class PauseTest extends PlayHarness {
	/**
	 * Fails with a readable message, rather than a ClassCastException, when some other stage is
	 * showing.
	 */
	private PauseStage pauseStage() {
		assertTrue("the pause stage shows", stage() instanceof PauseStage);
		return (PauseStage) stage();
	}

	@Test
	public void pauseResumeRestartAndQuitToTheMap() {
		start();
		play(6);
		tap(202 + 29, 5 + 28); // the pause button
		pauseStage();
		tap(button(PauseStage.ID_RESUME));
		assertSame(gameStage(), stage());
		back();
		pauseStage();
		back(); // resumes
		assertSame(gameStage(), stage());

		// One matching move before the restart, so the restart can be seen to reset both moves and
		// score.
		playMove();
		assertEquals(29, ArcadeState.remainingMoves);
		assertTrue(ArcadeState.score > 0);
		back();
		tap(button(PauseStage.ID_RESTART));
		tap(button(0)); // "Restart ?" - "Restart"
		tap(button(0)); // "Restarting current game" - "Continue"
		started();
		assertEquals(30, ArcadeState.remainingMoves);
		assertEquals(0, ArcadeState.score);
		assertEquals("a restart costs a life", Life.MAX_LIFE_COUNT - 1, Life.count());

		back();
		// Quitting to the map goes through a confirm dialog whose button 0 continues.
		tap(button(PauseStage.ID_MENU));
		tap(button(0)); // "Are you ready?" - "Continue"
		frames(30);
		assertTrue(game.getScreen() instanceof ArcadeScreen);
		assertTrue(stage() instanceof ArcadeMapStage);
		assertNull(Jewels.state.getMode());
		assertEquals("a quit costs a life", Life.MAX_LIFE_COUNT - 2, Life.count());
	}

	@Test
	public void appPausedInATimedLevelPausesTheGame() {
		start();
		play(11); // TimeFlip
		game.pause();
		pauseStage();
		// Pausing stamps the last play time and saves, so the saved state is there even if the
		// process ends while paused.
		assertTrue(Jewels.state.lastPlayTime > 0);
		assertTrue("saved", Gdx.app.getPreferences("save").contains("state"));
		float time = ArcadeState.remainingTime;
		// 120 frames at 1/60 s would be two seconds of play, yet remainingTime must not move while
		// paused.
		frames(120);
		assertEquals("the clock stops", time, ArcadeState.remainingTime, 0);

		game.resume();
		// After resume the pause stage is shown again, and the player still has to tap resume.
		until("the game screen is back", () -> game.getScreen() instanceof GameScreen);
		tap(button(PauseStage.ID_RESUME));
		assertSame(gameStage(), stage());
		frames(60);
		// 60 frames at 1/60 s take one second off the clock; the tolerance absorbs float rounding.
		assertEquals("the clock runs again", time - 1, ArcadeState.remainingTime, 0.05);
	}
}
