/*
 * Shows the arcade map, with a level-confirm dialog that can be layered over it. currentStage
 * marks which of the two stages gets input. The map is always updated and drawn, and the confirm
 * stage is drawn over it only while it is current. showConfirmStage opens the dialog; back closes
 * it, or leaves the screen when the map is already on top.
 */
package syvotra.diamond.fruit.doodlegames.free.screens;

import syvotra.diamond.fruit.doodlegames.free.Jewels;
import syvotra.diamond.fruit.doodlegames.free.assets.Audios;
import syvotra.diamond.fruit.doodlegames.free.scenes.arcade.ArcadeConfirmStage;
import syvotra.diamond.fruit.doodlegames.free.scenes.arcade.ArcadeMapStage;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.scenes.scene2d.Stage;

public class ArcadeScreen implements Screen {
	ArcadeMapStage mapStage = new ArcadeMapStage(this);
	ArcadeConfirmStage confirmStage = new ArcadeConfirmStage(this);

	private Stage currentStage = mapStage;

	/**
	 * Back either leaves the screen through the map's onBack, or just closes the dialog and hands
	 * input back to the map.
	 */
	public void back() {
		if (currentStage == mapStage) {
			mapStage.onBack();
			Jewels.game.back();
		} else {
			currentStage = mapStage;
			Gdx.input.setInputProcessor(mapStage);
		}
	}

	@Override
	public void dispose() {
		mapStage.dispose();
		confirmStage.dispose();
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
		// Stage.act() with no argument uses libGDX's own frame delta, so the map keeps animating
		// under the dialog.
		mapStage.act();
		if (currentStage != mapStage) {
			currentStage.act(delta);
		}
		Gdx.gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
		mapStage.draw();
		if (currentStage != mapStage) {
			currentStage.draw();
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
		Gdx.input.setInputProcessor(currentStage);
		Audios.playMusic(Audios.MainMenuMusic);
	}

	public void showLevelStage(int pack) {

	}

	public void showConfirmStage(int level) {
		confirmStage.setLevel(level);
		currentStage = confirmStage;
		Gdx.input.setInputProcessor(confirmStage);
	}
}
