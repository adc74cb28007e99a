package syvotra.diamond.fruit.doodlegames.free.scenes.banners;

import syvotra.diamond.fruit.doodlegames.free.Jewels;
import syvotra.diamond.fruit.doodlegames.free.assets.Backgrounds;
import syvotra.diamond.fruit.doodlegames.free.entities.PlayHarness;
import syvotra.diamond.fruit.doodlegames.free.scenes.SettingsStage;
import syvotra.diamond.fruit.doodlegames.free.scenes.StoreStage;
import syvotra.diamond.fruit.doodlegames.free.scenes.game.HyperButton;

import org.junit.Test;

/** The settings and store stages, the hyper button and the Ready Go banner, which no menu opens yet, draw. */
public class UnopenedPartsTest extends PlayHarness {
	@Test
	public void theyDrawWithTheirArt() {
		start();
		// play(2) comes before the stages are built, so the hyper button and banner are added to a
		// running game.
		play(2);
		SettingsStage settings = new SettingsStage();
		settings.setBackgroundImage(Backgrounds.None); // no file is named for its image
		settings.draw();
		new StoreStage(screen()).draw();
		Jewels.state.hyperCount = 0;
		gameStage().addActor(new HyperButton(0));
		new ReadyGo().begin(0);
		// The hyper button and banner are drawn only by running frames.
		frames(60);
	}
}
