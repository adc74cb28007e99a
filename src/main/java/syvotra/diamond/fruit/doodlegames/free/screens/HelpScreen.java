/*
 * Shows a HelpStage as a libGDX screen. show hands input to the stage and hide clears it again.
 * Each render advances the stage by delta, clears the colour buffer and then draws the stage.
 */
package syvotra.diamond.fruit.doodlegames.free.screens;

import syvotra.diamond.fruit.doodlegames.free.scenes.HelpStage;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL10;

public class HelpScreen implements Screen {
	HelpStage stage = new HelpStage();

	@Override
	public void dispose() {
		stage.dispose();
	}

	@Override
	public void hide() {
		Gdx.input.setInputProcessor(null);
	}

	@Override
	public void pause() {
	}

	@Override
	public void render(float delta) {
		stage.act(delta);
		Gdx.gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
		stage.draw();
	}

	@Override
	public void resize(int width, int height) {
	}

	@Override
	public void resume() {
	}

	@Override
	public void show() {
		Gdx.input.setInputProcessor(stage);
	}
}
