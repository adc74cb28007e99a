/*
 * Shows a background while assets finish loading, then hands control back to the game. render adds
 * each frame's delta to passTime and records in loadingTime the moment Assets.update() first
 * reports completion. It calls hideLoadingScreen once loading is done and, on the first load on
 * Android, the minimum time has also passed. show resets both timers, so each showing is timed on
 * its own.
 */
package syvotra.diamond.fruit.doodlegames.free.screens;

import syvotra.diamond.fruit.doodlegames.free.Jewels;
import syvotra.diamond.fruit.doodlegames.free.assets.Assets;
import syvotra.diamond.fruit.doodlegames.free.assets.Backgrounds;
import syvotra.diamond.fruit.doodlegames.free.utils.InputUtils;
import syvotra.diamond.fruit.doodlegames.free.utils.LogUtils;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class LoadingScreen extends InputAdapter implements Screen {

	private Animation animation;

	private Texture bg;

	private boolean firstLoad = true;

	private float loadingTime;
	private float passTime;

	public LoadingScreen() {
		Texture texture = Assets.newTexture("loading.png");

		// Each region uses the TextureRegion(texture, width, height) form, so all four start at
		// the texture's origin, 32 pixels high and 133 to 166 pixels wide.
		TextureRegion[] regions = new TextureRegion[4];
		int[] xs = new int[] { 133, 144, 155, 166 };
		for (int i = 0; i < regions.length; i++) {
			regions[i] = new TextureRegion(texture, xs[i], 32);
		}
		animation = new Animation(0.5F, regions);
		animation.setPlayMode(Animation.LOOP);

		bg = Assets.newTexture("bg/loadingscreen.jpg");
	}

	@Override
	public void dispose() {
		// All frames share one texture, so disposing key frame 0's texture frees it once.
		animation.getKeyFrame(0).getTexture().dispose();
		bg.dispose();
	}

	public float getLoadingTime() {
		// Before loading has finished loadingTime is still 0, so the time elapsed so far is
		// returned instead.
		return loadingTime == 0 ? passTime : loadingTime;
	}

	@Override
	public void hide() {
		Gdx.input.setInputProcessor(null);
		if (firstLoad) {
			firstLoad = false;
		}
	}

	@Override
	public boolean keyUp(int keycode) {
		if (InputUtils.isBackKey(keycode)) {
			// The back key only leaves while firstLoad is set; hide clears it, so later loads
			// ignore back.
			if (firstLoad) {
				Jewels.game.back();
				return true;
			}
		}
		return false;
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
		batch.begin();
		batch.draw(bg, 0, 0, Assets.width, Assets.height);
		batch.end();

		if (Assets.update()) {
			if (loadingTime == 0) {
				loadingTime = passTime;
				LogUtils.log(this, "loading time: %.3fs", loadingTime);
			}

			// Only the first load on Android is held on screen until Assets.minLoadingTime; later
			// loads and other platforms leave as soon as assets are ready.
			if (!firstLoad || passTime >= Assets.minLoadingTime || Gdx.app.getType() != Application.ApplicationType.Android) {
				Jewels.game.hideLoadingScreen();
			}
		}
	}

	@Override
	public void resize(int width, int height) {
	}

	@Override
	public void resume() {
	}

	@Override
	public void show() {
		passTime = 0;
		loadingTime = 0;
		Gdx.input.setInputProcessor(this);

		Backgrounds.initMask(Assets.maskOpacity);
	}
}
