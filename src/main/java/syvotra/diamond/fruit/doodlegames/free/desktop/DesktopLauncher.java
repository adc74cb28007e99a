package syvotra.diamond.fruit.doodlegames.free.desktop;

import syvotra.diamond.fruit.doodlegames.free.Jewels;

import com.badlogic.gdx.backends.lwjgl.LwjglApplication;
import com.badlogic.gdx.backends.lwjgl.LwjglApplicationConfiguration;

public class DesktopLauncher {
	public static void main(String[] args) {
		LwjglApplicationConfiguration config = new LwjglApplicationConfiguration();
		config.title = "Jewels";
		config.width = 480;
		config.height = 800;
		new LwjglApplication(new Jewels(), config);
	}
}
