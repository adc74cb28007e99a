package syvotra.diamond.fruit.doodlegames.free.scenes;

import static org.junit.Assert.assertEquals;

import syvotra.diamond.fruit.doodlegames.free.Jewels;
import syvotra.diamond.fruit.doodlegames.free.entities.Gem;
import syvotra.diamond.fruit.doodlegames.free.entities.PlayHarness;
import syvotra.diamond.fruit.doodlegames.free.scenes.game.ItemChoosingContent;
import syvotra.diamond.fruit.doodlegames.free.scenes.game.LightningButton;
import syvotra.diamond.fruit.doodlegames.free.scenes.game.MoreMovesButton;
import syvotra.diamond.fruit.doodlegames.free.states.ArcadeState;

import org.junit.Test;

/** Items picked in the confirm stage and used in the level: an instant one and one aimed at a cell. */
public class ItemsTest extends PlayHarness {
	@Test
	public void moreMovesAndTheLightningItemOnACell() {
		start();
		confirm(6);
		// Slot buttons are 11, 111 and 1111, for the first, second and third slot.
		tap(button(11)); // the first item slot
		tap(button(ItemChoosingContent.MORE_MOVES_BUTTON));
		tap(button(2)); // done
		tap(button(111)); // the second slot
		tap(button(ItemChoosingContent.LIGHTNING_BUTTON));
		tap(button(2));
		tap(button(1)); // play
		started();

		tap(find(MoreMovesButton.class, b -> true));
		frames(120); // three moves added one after another
		// 30 moves plus the 3 added is 33.
		assertEquals(33, ArcadeState.remainingMoves);
		// Using an item takes one off its count.
		assertEquals(2, Jewels.state.moreMovesCount);

		tap(find(LightningButton.class, b -> true));
		// Aimed at (5,5), the lightning item turns that gem into a hyper.
		tap(x(5), y(5));
		until("the gem turns", () -> gem(5, 5).type() == Gem.TYPE_HYPER);
		assertEquals(2, Jewels.state.lightningCount);
		// Using an item costs no move.
		assertEquals(33, ArcadeState.remainingMoves);
	}
}
