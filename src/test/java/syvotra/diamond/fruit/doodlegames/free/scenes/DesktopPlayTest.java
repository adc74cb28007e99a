/*
 * Drives the desktop controls through the harness's input processor. The mouse is moved over a
 * gem, then a W/A/S/D key swaps that gem toward the neighbour in that direction. A swap with no
 * match sends the gem out and back at no cost, while a matching swap costs one move and scores.
 */
package syvotra.diamond.fruit.doodlegames.free.scenes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import syvotra.diamond.fruit.doodlegames.free.entities.Gem;
import syvotra.diamond.fruit.doodlegames.free.entities.PlayHarness;
import syvotra.diamond.fruit.doodlegames.free.states.ArcadeState;

import com.badlogic.gdx.Input.Keys;

import org.junit.Test;

/** On the desktop the gem under the mouse swaps toward W/A/S/D. */
public class DesktopPlayTest extends PlayHarness {
	/**
	 * Input y counts down from the top while y(v) counts up from the board's bottom, so the row is
	 * flipped with HEIGHT - y - 1. One frame then lets the swap start.
	 */
	private void key(int u, int v, int key) {
		input().mouseMoved(Math.round(x(u)), HEIGHT - Math.round(y(v)) - 1);
		input().keyDown(key);
		input().keyUp(key);
		frames(1);
	}

	@Test
	public void theMouseAndWasdSwapGems() {
		start();
		play(6);
		layout("40123401",
				"23401234",
				"01234012",
				"34012340",
				"12340123",
				"40123401",
				"23401234",
				"44234012");
		Gem g = gem(5, 5); // no match up or left: the gem goes and comes back
		key(5, 5, Keys.W);
		assertSame(g, gem(5, 6));
		settle();
		key(5, 5, Keys.A);
		assertSame(g, gem(4, 5));
		settle();
		assertSame(g, gem(5, 5));
		assertEquals(30, ArcadeState.remainingMoves);

		// Pressing S moves the 4 at (2,1) down into row 0, where it makes 4 4 4: one move spent
		// and 50 points.
		key(2, 1, Keys.S);
		settle();
		assertEquals(29, ArcadeState.remainingMoves);
		assertEquals(50, ArcadeState.score);
		layout("40123401",
				"23401234",
				"01234012",
				"34012340",
				"12340123",
				"40123401",
				"23401234",
				"44043012");
		key(2, 0, Keys.D);
		settle();
		assertEquals(28, ArcadeState.remainingMoves);
	}
}
