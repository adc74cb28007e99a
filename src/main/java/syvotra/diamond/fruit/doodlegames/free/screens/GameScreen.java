/*
 * Runs a game session: the game stage plus at most one dialog stage (pause, win, lose, guide or
 * arcade confirm) drawn over it. Every showXxx call goes through showStage, which rebuilds
 * visibleStages with gameStage first and gives input to the newest stage. render acts and draws
 * that list in order, so the dialog appears on top while the game keeps running beneath it.
 */
package syvotra.diamond.fruit.doodlegames.free.screens;

import syvotra.diamond.fruit.doodlegames.free.Jewels;
import syvotra.diamond.fruit.doodlegames.free.rules.Rules;
import syvotra.diamond.fruit.doodlegames.free.scenes.GameStage;
import syvotra.diamond.fruit.doodlegames.free.scenes.GuideStage;
import syvotra.diamond.fruit.doodlegames.free.scenes.LoseStage;
import syvotra.diamond.fruit.doodlegames.free.scenes.PauseStage;
import syvotra.diamond.fruit.doodlegames.free.scenes.WinStage;
import syvotra.diamond.fruit.doodlegames.free.scenes.arcade.ArcadeConfirmStage;
import syvotra.diamond.fruit.doodlegames.free.states.ArcadeState;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.Array;
import com.doodlegames.utils.AndroidService;

public class GameScreen implements Screen {
	private final static int MAX_STAGES = 2;// game stage + dialog

	GameStage gameStage = new GameStage(this);

	GuideStage guideStage = new GuideStage(this);

	LoseStage loseStage = new LoseStage(this);

	PauseStage pauseStage = new PauseStage(this);

	/**
	 * Holds gameStage at index 0 and, while a dialog is shown, that dialog at index 1; peek()
	 * returns whichever is on top.
	 */
	private Array<Stage> visibleStages = new Array<Stage>(MAX_STAGES);

	WinStage winStage = new WinStage(this);

	/**
	 * Built with a null screen; its play and back actions are overridden to start an arcade game
	 * in this screen or to leave it.
	 */
	ArcadeConfirmStage confirmStage = new ArcadeConfirmStage(null) {
		@Override
		protected void onPlayClicked() {
			// Play only starts a game while the arcade level is at most 100; for higher levels the
			// click does nothing.
			if (ArcadeState.level <= 100) {
				ArcadeState.setItems(selectedItems);
				GameScreen.this.getGameStage().start(Rules.Mode.Arcade, true);
				resetItem();
			}
		}

		@Override
		protected void back() {
			GameScreen.this.exit();
		}
	};

	public GameScreen() {
		visibleStages.add(gameStage);
	}

	private void showStage(Stage stage) {
		visibleStages.clear();
		visibleStages.add(gameStage);
		// Showing gameStage itself leaves only the game in the list, which is how a dialog gets
		// closed.
		if (stage != gameStage) {
			visibleStages.add(stage);
		}
		Gdx.input.setInputProcessor(stage);
		updateAds();
	}

	private void updateAds() {
	}

	@Override
	public void dispose() {
		gameStage.dispose();
		pauseStage.dispose();
		loseStage.dispose();
		winStage.dispose();
		guideStage.dispose();
		confirmStage.dispose();
	}

	public void exit() {
		Jewels.game.back();
		Jewels.state.update();
		Jewels.state.setMode(null);
	}

	public Stage getCurrentStage() {
		return visibleStages.peek();
	}

	public GameStage getGameStage() {
		return gameStage;
	}

	public GuideStage getGuideStage() {
		return guideStage;
	}

	@Override
	public void hide() {
		Gdx.input.setInputProcessor(null);
	}

	@Override
	public void pause() {
		// Only interrupts a running game: the pause dialog opens on its own during Time mode or a
		// time-limited arcade level, and not when a dialog is already on top.
		if (getCurrentStage() == gameStage) {
			if (Jewels.state.isTimeMode() || (Jewels.state.isArcadeMode() && ArcadeState.type.limit == Rules.LimitType.Time)) {
				showPauseStage();
			}
		}
	}

	@Override
	public void render(float delta) {
		for (Stage stage : visibleStages) {
			stage.act(delta);
		}
		Gdx.gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
		for (Stage stage : visibleStages) {
			stage.draw();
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
		Gdx.input.setInputProcessor(visibleStages.peek());
		updateAds();
	}

	public void showGameStage() {
		showStage(gameStage);
	}

	public void showGuideStage() {
		showStage(guideStage);
	}

	public void showLoseStage() {
		showStage(loseStage);
		loseStage.onShow();
	}

	public void showPauseStage() {
		showStage(pauseStage);
		pauseStage.onShow();
	}

	public void showStoreStage() {
	}

	public void showWinStage() {
		showStage(winStage);
		// On Android the application object is cast to AndroidService to show an ad for the
		// current arcade level before the win dialog's onShow runs.
		if (Gdx.app.getType() == Application.ApplicationType.Android) {
			((AndroidService) Gdx.app).showAds(ArcadeState.level);
		}
		winStage.onShow();
	}

	public void showConfirmStage() {
		showStage(confirmStage);
	}

	public ArcadeConfirmStage getConfirmStage() {
		return confirmStage;
	}

}
