package syvotra.diamond.fruit.doodlegames.free.scenes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import syvotra.diamond.fruit.doodlegames.free.entities.Gem;
import syvotra.diamond.fruit.doodlegames.free.entities.PlayHarness;
import syvotra.diamond.fruit.doodlegames.free.states.ArcadeState;

import org.junit.Test;

/** J10: the guide of level 1 lays out its board, lets only the taught swap through, then tells the goal. */
public class TutorialTest extends PlayHarness {
	@Test
	public void levelOneTeachesOneSwap() {
		start();
		play(1);
		GuideStage guide = screen().getGuideStage();
		assertSame(guide, stage());
		assertEquals("the guide's board", 4, gem(3, 1).color());
		assertEquals(1, gem(3, 2).color());
		Gem kept = gem(5, 4);

		swap(5, 3, 5, 4); // would match in row 4, but it is not the taught swap
		settle();
		assertSame(kept, gem(5, 4));
		assertEquals(25, ArcadeState.remainingMoves);

		swap(3, 1, 3, 2); // the taught swap: 4 4 [4] in row 2
		settle();
		assertEquals(24, ArcadeState.remainingMoves);
		assertEquals(50, ArcadeState.score);
		frames(60); // the next tip: the level's goal
		assertSame(guide, stage());
		tap(240, 400);
		frames(30);
		assertSame(gameStage(), stage());
	}
}
