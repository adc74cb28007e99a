/*
 * Drives the menu screens through MenuHarness. It opens the arcade map from the main menu and
 * opens levels into their confirm stage. It checks that ArcadeState is filled from Rules.Arcade
 * and that the item slots, the item dialog, the shop and the life bar behave as play expects.
 * Sounds are checked with Mockito's verify on what Assets.getSound returns, so those sounds are
 * mocks. Most tests start at the menu, while the life test starts the game and restarts it to
 * reload a saved state.
 */
package syvotra.diamond.fruit.doodlegames.free.scenes.arcade;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.verify;

import syvotra.diamond.fruit.doodlegames.free.Jewels;
import syvotra.diamond.fruit.doodlegames.free.MenuHarness;
import syvotra.diamond.fruit.doodlegames.free.assets.Assets;
import syvotra.diamond.fruit.doodlegames.free.rules.Life;
import syvotra.diamond.fruit.doodlegames.free.rules.Rules;
import syvotra.diamond.fruit.doodlegames.free.scenes.Dialog;
import syvotra.diamond.fruit.doodlegames.free.scenes.ItemChoosingDialog;
import syvotra.diamond.fruit.doodlegames.free.scenes.game.InstantLifeDialog;
import syvotra.diamond.fruit.doodlegames.free.scenes.game.ShopDialog;
import syvotra.diamond.fruit.doodlegames.free.scenes.ui.SimpleButton;
import syvotra.diamond.fruit.doodlegames.free.scenes.ui.SimpleImage;
import syvotra.diamond.fruit.doodlegames.free.screens.ArcadeScreen;
import syvotra.diamond.fruit.doodlegames.free.states.ArcadeState;
import syvotra.diamond.fruit.doodlegames.free.states.JewelsState;

import com.badlogic.gdx.Screen;
import com.badlogic.gdx.scenes.scene2d.Stage;

import org.junit.Test;

import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

/** The arcade map, a level's confirm stage, its items, the shop and the lives. */
public class ArcadeMapTest extends MenuHarness {
	/** Taps "tap to play" on the main menu. */
	private ArcadeMapStage openMap() {
		// Button 100 is the menu's play button. The press must switch straight to ArcadeScreen,
		// whose current stage is the map.
		press(button(100));
		assertTrue(game.getScreen() instanceof ArcadeScreen);
		return (ArcadeMapStage) stage();
	}

	/**
	 * The level numbers of the level buttons on show, sorted, so the list reads 1..n whatever
	 * order the buttons were added in.
	 */
	private List<Integer> levels() {
		return shown(ArcadeMapLevelButton.class, b -> true).stream().map(ArcadeLevelButton::getLevel).sorted()
				.collect(Collectors.toList());
	}

	private ArcadeConfirmStage openLevel(int level) {
		// Opening a level sets ArcadeState.level before the confirm stage is shown.
		press(level(level));
		ArcadeConfirmStage confirm = (ArcadeConfirmStage) stage();
		assertEquals(level, ArcadeState.level);
		frames(2); // the overlay draws its mission
		return confirm;
	}

	@Test
	public void tapToPlayOpensTheMapWhichLoadsMoreAsItScrollsAndItsBackButtonReturns() {
		startAtMenu();
		Screen menu = game.getScreen();
		Stage menuStage = stage();
		openMap();
		// The first area shows 4 pieces holding levels 1 to 16, and one life bar.
		assertEquals("the first area of map/mapinfo.json", 4, shown(ArcadeMapPiece.class, p -> true).size());
		assertEquals(IntStream.rangeClosed(1, 16).boxed().collect(Collectors.toList()), levels());
		assertEquals(1, shown(LifeBar.class, b -> true).size());

		// Dragging 400 px up reaches the area's last piece, which starts loading the next area.
		drag(240, 600, 0, -400); // up to the area's last piece: the next area loads
		// Polls frame by frame, for at most 60 s of wall time, until a 17th level button shows. If
		// none appears, the asserts below fail.
		for (long end = System.currentTimeMillis() + 60_000; levels().size() == 16 && System.currentTimeMillis() < end; )
			frames(1); // the textures load on the AssetManager's thread
		assertTrue(shown(ArcadeMapPiece.class, p -> true).size() >= 8);
		// Level 17, the first level of the new area, follows the 16 already shown.
		assertEquals(17, (int) levels().get(16));

		openFan();
		press(button(0)); // the fan's custom button on the map is "back"
		assertSame(menu, game.getScreen());
		assertSame(menuStage, stage());
	}

	@Test
	public void aLevelOpensItsConfirmStageFromRulesAndALockedLevelOnlySoundsLocked() {
		startAtMenu();
		ArcadeMapStage map = openMap();
		// On a fresh state level 2 is locked: the map stays and the locked sound plays.
		press(level(2));
		assertSame(map, stage());
		verify(Assets.getSound("sound/locked.ogg")).play();

		// Level 1 is open, and its confirm stage copies the type, move limit, goal score and
		// colours from Rules.Arcade into ArcadeState.
		openLevel(1);
		assertEquals(Rules.Type.MovesScore, ArcadeState.type);
		assertEquals(Rules.Arcade.getLevelLimit(1), ArcadeState.limitMoves);
		assertEquals(Rules.Arcade.getLevelScore(1), ArcadeState.goalScore);
		assertEquals(Rules.Arcade.getLevelColors(1), ArcadeState.colors);
		verify(Assets.getSound("sound/button2.ogg")).play();
	}

	/** ArcadeState.setLevel and the mission switch on the level type: each type fills its own limit and goal. */
	@Test
	public void everyLevelTypeFillsItsLimitAndGoal() {
		startAtMenu();
		openMap();
		// Unlocks levels 5, 8 and 11 by setting their flags at index level - 1.
		for (int level : new int[] { 5, 8, 11 }) Jewels.state.unlocked[level - 1] = 1;
		openLevel(5);
		assertEquals(Rules.Type.MovesFlip, ArcadeState.type);
		assertEquals(Rules.Arcade.getLevelLimit(5), ArcadeState.limitMoves);
		// Button 3 closes the confirm stage and returns to the map.
		press(button(3));
		openLevel(8);
		assertEquals(Rules.Type.MovesObject, ArcadeState.type);
		assertEquals(Rules.Arcade.getLevelLimit(8), ArcadeState.limitMoves);
		assertEquals(Rules.Arcade.getLevelObject1(8), ArcadeState.goalObject1);
		assertEquals(Rules.Arcade.getLevelObject2(8), ArcadeState.goalObject2);
		press(button(3));
		drag(240, 600, 0, -300); // level 11 is on the third piece, above the screen
		openLevel(11);
		assertEquals(Rules.Type.TimeFlip, ArcadeState.type);
		// A TimeFlip level fills limitTime rather than limitMoves.
		assertEquals(Rules.Arcade.getLevelLimit(11), ArcadeState.limitTime);
	}

	/** Picks an item in the item dialog of a slot and confirms it with "done". */
	private void choose(int slot, int item) {
		// Buttons 11 and 111 are the first and second slots. Pressing a slot opens the item
		// dialog.
		press(button(slot));
		ItemChoosingDialog dialog = only(ItemChoosingDialog.class);
		press(button(dialog, item));
		press(button(dialog, ItemChoosingDialog.DONE));
		assertFalse(dialog.isVisible());
	}

	@Test
	public void itemsGoIntoSlotsComeOutAndCloseClearsThem() {
		startAtMenu();
		openMap();
		ArcadeConfirmStage confirm = openLevel(1);
		choose(11, 50);
		choose(111, 80);
		// Items 50 and 80 fill the first two of the three slots, and an empty slot holds 0.
		assertArrayEquals(new int[] { 50, 80, 0 }, confirm.selectedItems);
		press(button(200));
		// Remove button 200 empties the first slot and leaves 80 where it was, without shifting
		// it.
		assertArrayEquals(new int[] { 0, 80, 0 }, confirm.selectedItems);
		// The remove buttons have ids 200 to 202. One shows after one slot is emptied, and none
		// after close.
		assertEquals("one remove button left", 1, removeButtons());

		press(button(3)); // close
		assertTrue(stage() instanceof ArcadeMapStage);
		// Closing clears every slot, so reopening level 1 shows no remove button.
		assertArrayEquals(new int[3], confirm.selectedItems);
		openLevel(1);
		assertEquals(0, removeButtons());
	}

	private int removeButtons() {
		return shown(SimpleButton.class, b -> b.id >= 200 && b.id <= 202).size();
	}

	/** The dialog shows nothing chosen when it opens again: what the player backed out of stays out of the slots. */
	@Test
	public void anItemLeftWithBackOrMoreDoesNotGoIntoTheNextSlot() {
		startAtMenu();
		openMap();
		ArcadeConfirmStage confirm = openLevel(1);
		press(button(11));
		ItemChoosingDialog dialog = only(ItemChoosingDialog.class);
		press(button(dialog, 50));
		// Back leaves the dialog with 50 picked. Pressing done from the next slot must not carry
		// 50 into it, so every slot stays 0.
		back();
		press(button(111));
		press(button(dialog, ItemChoosingDialog.DONE));
		assertArrayEquals(new int[3], confirm.selectedItems);

		press(button(111));
		press(button(dialog, 60));
		// WANT_MORE opens the shop over the dialog. After the shop's done, the 60 picked before
		// must not reach the next slot either.
		press(button(dialog, ItemChoosingDialog.WANT_MORE));
		press(button(only(ShopDialog.class), 100)); // the shop's "done"
		press(button(1111));
		press(button(dialog, ItemChoosingDialog.DONE));
		assertArrayEquals(new int[3], confirm.selectedItems);
	}

	@Test
	public void theShopSellsAnItemForGoldAndOpensTheNotifierWhenGoldIsShort() {
		startAtMenu();
		openMap();
		openLevel(1);
		// Button 2 on the confirm stage opens the shop.
		press(button(2));
		ShopDialog shop = only(ShopDialog.class);
		press(button(shop, 506)); // shuffle, 200
		press(button(shop, 101)); // buy
		// Gold falls by the 200 price to 800, so the state started with 1000 gold, and the shuffle
		// count rises to 4.
		assertEquals(800, Jewels.state.gold);
		assertEquals(4, Jewels.state.shuffleCount);

		// Lightning costs 1200, more than the 800 left. Gold and the lightning count of 3 stay
		// unchanged, and a notifier dialog opens.
		press(button(shop, 504)); // lightning, 1200
		press(button(shop, 101));
		assertEquals(800, Jewels.state.gold);
		assertEquals(3, Jewels.state.lightningCount);
		press(button(only(Dialog.class), 1)); // the notifier opened: its "Cancel"
		press(button(shop, 100)); // done
		assertFalse(shop.isVisible());
		assertTrue(stage() instanceof ArcadeConfirmStage);
	}

	@Test
	public void livesAreRestoredPerTenMinutesUpToFiveShownOnTheMapAndPlusOpensTheInstantLifeDialog() {
		start();
		Jewels.state.lifeCount = 2;
		// 25 minutes hold two whole ten-minute periods, so 2 lives become 4. The state is saved
		// before restart(), because restart() reloads it.
		Jewels.state.lastPlayTime = System.currentTimeMillis() - 25 * 60_000;
		JewelsState.save();
		restart();
		assertEquals("two whole ten minutes since the last play", 4, Life.count());
		// An hour holds six ten-minute periods, more than enough to pass the cap of 5.
		Jewels.state.lastPlayTime = System.currentTimeMillis() - 60 * 60_000;
		JewelsState.save();
		restart();
		assertEquals("capped at five", 5, Life.count());

		frames(2);
		openMap();
		// Setting lifeCount and drawing one frame is enough for the life bar to show 3 images.
		Jewels.state.lifeCount = 3;
		frames(1);
		assertEquals(3, shown(SimpleImage.class, i -> i.getParent() instanceof LifeBar).size());

		// Button -1 is the life bar's plus.
		press(button(-1)); // "+"
		InstantLifeDialog dialog = only(InstantLifeDialog.class);
		String out = printed(() -> press(button(dialog, 500))); // "1.20": no purchase is wired
		// printed() captures what the press writes: the full-life SKU, and no purchase is made.
		assertEquals(InstantLifeDialog.FULL_LIFE_SKU, out.trim());
		assertFalse(dialog.isVisible());
		assertEquals(3, Life.count());
	}
}
