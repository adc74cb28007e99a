/*
 * Fades a logo in, holds it, fades it out, then replaces itself with a new LoadingScreen. passTime
 * drives every step: alpha rises over fadeInTime, is left unchanged for one second, then falls
 * over fadeOutTime. At fadeInTime + fadeOutTime + 1 seconds the loading screen is created and set.
 */
package syvotra.diamond.fruit.doodlegames.free.screens;

import syvotra.diamond.fruit.doodlegames.free.Jewels;
import syvotra.diamond.fruit.doodlegames.free.assets.Assets;
import syvotra.diamond.fruit.doodlegames.free.graphics.GraphicsUtils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public class SplashScreen extends InputAdapter implements Screen {

	private Texture bg;

	private float fadeInTime = 1.5F;
	private float fadeOutTime = 0.5F;
	private float passTime;

	public SplashScreen() {
		bg = Assets.newTexture("logo.jpg");
	}

	@Override
	public void dispose() {
		bg.dispose();
	}

	@Override
	public void hide() {
	}

	@Override
	public void pause() {
	}

	@Override
	public void render(float delta) {
		passTime += delta;
		Gdx.gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
		SpriteBatch batch = Jewels.game.spriteBatch;
		batch.setProjectionMatrix(Jewels.game.camera.combined);

		GraphicsUtils.pushColor(batch);

		batch.begin();
		Color color = batch.getColor();
		// With the defaults, passTime 0.75 gives alpha 0.75 / 1.5 = 0.5, and passTime 2.75 gives 1
		// - (2.75 - 2.5) / 0.5 = 0.5; past 3.0 the value would go negative and is clamped at 0.
		if (passTime < fadeInTime) {
			color.a = passTime / fadeInTime;
		} else if (passTime >= fadeInTime + 1) {
			System.out.println("begin fade out");
			color.a = 1 - (passTime - (fadeInTime + 1)) / fadeOutTime;
			if (color.a <= 0) {
				color.a = 0;
			}
		}

		batch.setColor(color);

		batch.draw(bg, 0, 0, Assets.width, Assets.height);

		// With the defaults the switch happens at 3 seconds, while the batch is still open; end
		// and popColor still run afterwards.
		if (passTime >= fadeInTime + fadeOutTime + 1) {
			LoadingScreen loadingScreen = new LoadingScreen();
			Jewels.game.setLoadingScreen(loadingScreen);
			Jewels.game.setScreen(loadingScreen);
			System.out.println("end");
		}
		batch.end();

		GraphicsUtils.popColor(batch);
	}

	@Override
	public void resize(int width, int height) {
	}

	@Override
	public void resume() {
	}

	@Override
	public void show() {
	}
}
