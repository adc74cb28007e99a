package syvotra.diamond.fruit.doodlegames.free.scenes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import syvotra.diamond.fruit.doodlegames.free.Jewels;
import syvotra.diamond.fruit.doodlegames.free.entities.Hinter;
import syvotra.diamond.fruit.doodlegames.free.entities.PlayHarness;

import org.junit.Test;

/** The hint shows the one gem to move after 8 s without a swap, if hints are on. */
public class HintTest extends PlayHarness {
	@Test
	public void theHintAppearsAfterTheIdleTime() {
		start();
		play(6);
		layout("40123401",
				"23401234",
				"01234012",
				"34012340",
				"12340123",
				"40123401",
				"23401234",
				"44234012"); // the one move: the 4 at (2,1) down
		Hinter hinter = find(Hinter.class, h -> true);
		// Seven seconds at 60 frames a second is still short of the 8 s idle time.
		frames(7 * 60);
		assertFalse(hinter.isVisible());
		frames(60);
		assertTrue(hinter.isVisible());
		// The hinter sits on the centre of the one movable gem.
		assertEquals(gem(2, 1).getCenterX(), hinter.getX(), 0);
		assertEquals(gem(2, 1).getCenterY(), hinter.getY(), 0);

		playMove();
		// The swap hides the hint and starts the idle time over.
		frames(30);
		assertFalse(hinter.isVisible());
		Jewels.state.hints = false;
		// Ten seconds is past the idle time, yet with hints off nothing shows.
		frames(10 * 60);
		assertFalse("hints off", hinter.isVisible());
	}
}
