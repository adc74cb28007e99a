/*
 * Drives the main menu through MenuHarness presses. The tests check the settings fan's music and
 * sound toggles against mocked audio, the help pages and their swipes, and what the two bottom hot
 * spots print. They also check that a save survives a pause and restart, and that the back key
 * works across the menu, map, dialogs, confirm stage and help. Buttons are found by id number, and
 * the ids are used as they stand.
 */
package syvotra.diamond.fruit.doodlegames.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.clearInvocations;
import static org.mockito.Mockito.doReturn;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import syvotra.diamond.fruit.doodlegames.free.scenes.HelpStage;
import syvotra.diamond.fruit.doodlegames.free.scenes.ItemChoosingDialog;
import syvotra.diamond.fruit.doodlegames.free.scenes.arcade.ArcadeConfirmStage;
import syvotra.diamond.fruit.doodlegames.free.scenes.arcade.ArcadeMapStage;
import syvotra.diamond.fruit.doodlegames.free.scenes.game.InstantLifeDialog;
import syvotra.diamond.fruit.doodlegames.free.scenes.game.ShopDialog;
import syvotra.diamond.fruit.doodlegames.free.scenes.ui.PageRoller;
import syvotra.diamond.fruit.doodlegames.free.screens.HelpScreen;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.scenes.scene2d.Actor;

import org.junit.Test;

import java.util.Comparator;
import java.util.List;

/** From the main menu: settings fan, help, rate us, more games, save, back key. */
public class MainMenuTest extends MenuHarness {
	@Test
	public void theFanTogglesMusicAndSoundAndWhatAudiosPlays() throws Exception {
		Music music = mock(Music.class);
		Sound sound = mock(Sound.class);
		// doReturn stubs without calling newMusic or newSound, so every music and sound the game
		// creates afterwards is one of these two mocks.
		doReturn(music).when(Gdx.audio).newMusic(any());
		doReturn(sound).when(Gdx.audio).newSound(any());
		startAtMenu();
		verify(music).play();
		openFan();
		// Clearing here drops the menu's start-up play and the gear's click, so the verifies below
		// count only the toggle presses.
		clearInvocations(music, sound);

		press(toggle("music"));
		assertFalse(Jewels.state.music);
		// Turning music off disposes the track instead of playing it. The toggle still clicks
		// because sound is on.
		verify(music).dispose();
		verify(music, never()).play();
		verify(sound).play(); // the click
		press(toggle("music"));
		assertTrue(Jewels.state.music);
		// verify counts from the last clear, so this play is the one started by the second press.
		verify(music).play();

		clearInvocations(sound);
		press(toggle("sound"));
		assertFalse(Jewels.state.sound);
		press(toggle("music"));
		// With sound off, even the music toggle's press makes no click.
		verify(sound, never()).play();
		press(toggle("sound"));
		assertTrue(Jewels.state.sound);
		verify(sound).play();
	}

	@Test
	public void theFansHelpButtonOpensThreeHelpPagesAndBackReturns() {
		startAtMenu();
		Screen menu = game.getScreen();
		openFan();
		press(button(0)); // the fan's custom button on the menu is "help"
		assertTrue(game.getScreen() instanceof HelpScreen);
		assertTrue(stage() instanceof HelpStage);
		PageRoller pages = only(PageRoller.class);
		assertEquals(3, pages.getPageCount());
		// Three swipes over three pages: the third swipe has no page left to move to, so the
		// current page is min(swipe, 2), which gives 1, 2, 2.
		for (int swipe = 1; swipe <= 3; swipe++) {
			drag(300, 400, -200, 0);
			frames(30);
			assertEquals(Math.min(swipe, 2), pages.getCurrent());
		}
		press(button(0)); // "back"
		assertSame(menu, game.getScreen());
	}

	/** The two hot spots at the bottom of the menu, left to right: rate us, more games. */
	private List<Actor> hotSpots() {
		// Only plain Actor instances count, not subclasses. Sorting by x puts "rate us" first and
		// "more games" second.
		List<Actor> spots = shown(Actor.class, a -> a.getClass() == Actor.class);
		spots.sort(Comparator.comparing(Actor::getX));
		assertEquals(2, spots.size());
		return spots;
	}

	@Test
	public void rateUsPrintsRateOnTheDesktop() {
		startAtMenu();
		// The desktop build answers "rate us" by printing "rate", which printed captures from
		// System.out.
		assertEquals("rate", printed(() -> press(hotSpots().get(0))));
	}

	@Test
	public void moreGamesPrintsMoreOnTheDesktop() {
		startAtMenu();
		assertEquals("more", printed(() -> press(hotSpots().get(1))));
	}

	@Test
	public void progressGoldAndSettingsSurviveAPauseAndANewStart() throws Exception {
		startAtMenu();
		Jewels.state.win(1, 2, 1500); // what winning level 1 with two stars records
		openFan();
		press(toggle("music"));
		// From the menu, button 100 opens the map, and level 1 opens its confirm stage.
		press(button(100));
		press(level(1));
		press(button(2)); // the shop
		ShopDialog shop = only(ShopDialog.class);
		press(button(shop, 500)); // basket, 500
		press(button(shop, 101));
		// restart saves nothing, so pause() stands in for the normal exit that stores the state
		// before the game is disposed.
		game.pause();

		restart();
		assertEquals(500, Jewels.state.gold);
		assertEquals(4, Jewels.state.basketCount);
		assertFalse(Jewels.state.music);
		assertEquals(2, Jewels.state.stars[0]);
		assertTrue(Jewels.state.lastPlayTime > 0);
		// Two frames let the menu stage draw once, which sets up its camera before the presses.
		frames(2);
		press(button(100));
		press(level(2)); // unlocked by the win
		assertTrue(stage() instanceof ArcadeConfirmStage);
	}

	@Test
	public void theBackKeyOnMenuMapConfirmStageShopAndHelp() {
		startAtMenu();
		Screen menu = game.getScreen();
		// On desktop, back at the menu prints showAppWall and stays on the menu. Exit is only
		// checked at the end, once the type reports Android.
		assertEquals("the desktop menu shows the app wall", "showAppWall", printed(this::back));
		assertSame(menu, game.getScreen());

		press(button(100));
		back();
		assertSame("map -> menu", menu, game.getScreen());

		press(button(100));
		ArcadeMapStage map = (ArcadeMapStage) stage();
		// Button -1 opens the instant-life dialog, and the next back closes it without leaving the
		// map.
		press(button(-1));
		back();
		assertTrue("the instant-life dialog closes", shown(InstantLifeDialog.class, d -> true).isEmpty());
		assertSame(map, stage());

		press(level(1));
		ArcadeConfirmStage confirm = (ArcadeConfirmStage) stage();
		// Button 11 opens the item dialog, and back closes only that dialog.
		press(button(11));
		back();
		assertTrue("the item dialog closes", shown(ItemChoosingDialog.class, d -> true).isEmpty());
		press(button(2));
		back();
		assertTrue("the shop closes", shown(ShopDialog.class, d -> true).isEmpty());
		assertSame(confirm, stage());
		back();
		assertSame("confirm stage -> map", map, stage());
		back();
		assertSame(menu, game.getScreen());

		openFan();
		press(button(0));
		back();
		assertSame("help -> menu", menu, game.getScreen());

		verify(Gdx.app, never()).exit();
		// With the mocked type switched to Android, the same back key at the menu calls exit.
		when(Gdx.app.getType()).thenReturn(Application.ApplicationType.Android);
		back();
		verify(Gdx.app).exit();
	}
}
