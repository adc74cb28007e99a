/*
 * Starts the game through GdxHarness and checks the main menu it lands on. The test checks the
 * shared statics, that the menu takes input and catches the back key, where the tap-to-play button
 * sits and how wide it is, that there is one settings fan, and that the shop starts hidden. After
 * 90 frames it checks the fade-in, the menu music and a tap on the button.
 */
package syvotra.diamond.fruit.doodlegames.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.argThat;
import static org.mockito.Mockito.verify;

import syvotra.diamond.fruit.doodlegames.free.scenes.game.ShopDialog;
import syvotra.diamond.fruit.doodlegames.free.scenes.ui.Settings;
import syvotra.diamond.fruit.doodlegames.free.scenes.ui.SimpleButton;
import syvotra.diamond.fruit.doodlegames.free.screens.MainMenuScreen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;

import org.junit.Test;

import java.util.List;

/** The launcher's create() loads the assets behind the loading screen, which hands over to the main menu. */
public class StartTest extends GdxHarness {
	@Test
	public void startShowsTheMainMenu() {
		start();

		assertSame(game, Jewels.game);
		assertNotNull("create() loads the saved state", Jewels.state);
		assertTrue(game.getScreen() instanceof MainMenuScreen);
		Stage stage = stage();
		assertNotNull("the main menu takes the input", stage);
		verify(Gdx.input).setCatchBackKey(true);

		List<Actor> actors = actors(stage);
		SimpleButton play = actors.stream().filter(a -> a instanceof SimpleButton && ((SimpleButton) a).id == 100)
				.map(a -> (SimpleButton) a).findFirst().orElseThrow(() -> new AssertionError("no tap-to-play button"));
		// The button is centred on the 480-wide stage: 130.5 + 219 / 2 = 240.
		assertEquals(130.5f, play.getX(), 0.01f);
		assertEquals(100f, play.getY(), 0.01f);
		assertEquals(219f, play.getWidth(), 0.01f);
		assertTrue(play.isVisible());
		assertEquals(1, actors.stream().filter(a -> a instanceof Settings).count());
		ShopDialog shop = (ShopDialog) actors.stream().filter(a -> a instanceof ShopDialog).findFirst().orElseThrow();
		assertFalse("the menu's shop starts hidden", shop.isVisible());

		// the menu fades in and plays music 0 while frames run
		frames(90);
		// At 1/60 s a frame, 90 frames are 1.5 s of game time, which the test expects to bring the
		// parent group's alpha to 1.
		assertEquals(1f, play.getParent().getColor().a, 0.01f);
		verify(Gdx.audio).newMusic(argThat(f -> f.path().equals("music/main.mp3")));
		// The point (240, 114) lies inside the button: x is its centre and y is 14 above its
		// bottom edge at 100.
		assertSame(play, stage.hit(240, 114, true));
	}
}
