package syvotra.diamond.fruit.doodlegames.free.scenes;

import static org.junit.Assert.assertEquals;

import syvotra.diamond.fruit.doodlegames.free.Jewels;
import syvotra.diamond.fruit.doodlegames.free.assets.Audios;
import syvotra.diamond.fruit.doodlegames.free.entities.PlayHarness;
import syvotra.diamond.fruit.doodlegames.free.rules.Rules;
import syvotra.diamond.fruit.doodlegames.free.rules.score.Score;

import org.junit.Test;

/** Classic mode, as GameStage.start sets it up: its progress bar draws, its music has a file, double score doubles once. */
public class ClassicModeTest extends PlayHarness {
	@Test
	public void classicModeDrawsPlaysItsMusicAndDoublesScoreOnce() {
		start();
		play(2);
		gameStage().start(Rules.Mode.Classic, false);
		// Two frames let the progress bar draw.
		frames(2);
		// Music is switched on first, so playing ClassicMusic needs its file.
		Jewels.state.music = true;
		Audios.playMusic(Audios.ClassicMusic);

		Score.beginDoubleScore();
		int before = Jewels.state.classic.score;
		Score.addScore(Score.ofMatch(3)); // level 1
		Score.endDoubleScore();
		// A 3-match at level 1 is 50 points: doubled once it is 100, doubled twice it would be
		// 200.
		assertEquals(before + 2 * 50, Jewels.state.classic.score);
	}
}
