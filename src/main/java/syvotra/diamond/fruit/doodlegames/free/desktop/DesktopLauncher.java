/*
 * Starts the game in a desktop window through libGDX's LWJGL backend, with the window sized to
 * Assets' width and height.
 */
package syvotra.diamond.fruit.doodlegames.free.desktop;

import syvotra.diamond.fruit.doodlegames.free.Jewels;
import syvotra.diamond.fruit.doodlegames.free.assets.Assets;

import com.badlogic.gdx.backends.lwjgl.LwjglApplication;
import com.badlogic.gdx.backends.lwjgl.LwjglApplicationConfiguration;

public class DesktopLauncher {
	public static void main(String[] args) {
		LwjglApplicationConfiguration config = new LwjglApplicationConfiguration();
		config.title = "Jewels";
		config.width = Assets.width;
		config.height = Assets.height;
		// LwjglApplication opens the window and then drives the Jewels listener's create and
		// render calls.
		new LwjglApplication(new Jewels(), config);
	}
}
