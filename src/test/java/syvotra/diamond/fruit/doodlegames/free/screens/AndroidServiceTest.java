package syvotra.diamond.fruit.doodlegames.free.screens;

import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.withSettings;

import syvotra.diamond.fruit.doodlegames.free.GdxHarness;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.doodlegames.utils.AndroidService;

import org.junit.Before;
import org.junit.Test;

/** J17, J18 on Android: the main menu's hot spots hand over to the launcher's AndroidService (JewelsActivityTest goes on from there). */
public class AndroidServiceTest extends GdxHarness {
	private AndroidService service;

	@Before
	public void androidApp() {
		Application desktop = Gdx.app;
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

		tap(230, 35);
		verify(service).rate();
		verify(service, never()).moreGame();

		tap(390, 35);
		verify(service).moreGame();
	}
}
