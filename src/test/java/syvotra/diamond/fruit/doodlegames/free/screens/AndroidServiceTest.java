/*
 * Swaps Gdx.app for a mock that reports itself as an Android application and also implements
 * AndroidService, then drives the game through PlayHarness and checks which service calls the game
 * makes. Every other call goes to the previous application, so the harness runs as before.
 */
package syvotra.diamond.fruit.doodlegames.free.screens;

import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.withSettings;

import syvotra.diamond.fruit.doodlegames.free.entities.Gem;
import syvotra.diamond.fruit.doodlegames.free.entities.PlayHarness;
import syvotra.diamond.fruit.doodlegames.free.scenes.WinStage;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.doodlegames.utils.AndroidService;

import org.junit.Before;
import org.junit.Test;

/**
 * On Android, the main menu's hot spots and a won level hand over to the launcher's AndroidService
 * (JewelsActivityTest goes on from there).
 */
public class AndroidServiceTest extends PlayHarness {
	private AndroidService service;

	@Before
	public void androidApp() {
		Application desktop = Gdx.app;
		// The AndroidService methods do nothing and return null, but the mock records them, so
		// verify can check the calls afterwards.
		Gdx.app = mock(Application.class, withSettings().extraInterfaces(AndroidService.class).defaultAnswer(inv -> {
			if (inv.getMethod().getName().equals("getType")) return Application.ApplicationType.Android;
			if (inv.getMethod().getDeclaringClass() == AndroidService.class) return null;
			return inv.getMethod().invoke(desktop, inv.getArguments());
		}));
		service = (AndroidService) Gdx.app;
	}

	@Test
	public void rateAndMoreGamesHotSpotsCallTheService() {
		start();
		assertTrue(game.getScreen() instanceof MainMenuScreen);
		frames(1);

		// The tap at 230 should reach only rate; the never check proves it did not also call
		// moreGame before the second tap.
		tap(230, 35);
		verify(service).rate();
		verify(service, never()).moreGame();

		tap(390, 35);
		verify(service).moreGame();
	}

	@Test
	public void aWonLevelShowsTheAd() {
		start();
		play(7);
		// Swapping two adjacent hyper gems on level 7 is expected to reach the win stage, and
		// showAds must then receive that level number.
		gem(3, 0).setType(Gem.TYPE_HYPER);
		gem(4, 0).setType(Gem.TYPE_HYPER);
		swap(3, 0, 4, 0);
		until("the win stage", () -> stage() instanceof WinStage);
		verify(service).showAds(7);
	}
}
