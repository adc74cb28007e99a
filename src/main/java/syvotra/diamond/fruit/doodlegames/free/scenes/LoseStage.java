package syvotra.diamond.fruit.doodlegames.free.scenes;

import syvotra.diamond.fruit.doodlegames.free.Jewels;
import syvotra.diamond.fruit.doodlegames.free.assets.Assets;
import syvotra.diamond.fruit.doodlegames.free.assets.Audios;
import syvotra.diamond.fruit.doodlegames.free.assets.FontsWhite;
import syvotra.diamond.fruit.doodlegames.free.assets.Numbers;
import syvotra.diamond.fruit.doodlegames.free.rules.Life;
import syvotra.diamond.fruit.doodlegames.free.scenes.arcade.MissionActor;
import syvotra.diamond.fruit.doodlegames.free.scenes.ui.SimpleButton;
import syvotra.diamond.fruit.doodlegames.free.scenes.ui.SimpleImage;
import syvotra.diamond.fruit.doodlegames.free.screens.GameScreen;
import syvotra.diamond.fruit.doodlegames.free.states.ArcadeState;
import syvotra.diamond.fruit.doodlegames.free.utils.InputUtils;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.IntAction;

/**
 * The overlay shown when a level is lost. Over a mask and a background image it shows the level
 * number, a close button, the mission, the final score as a count-up, and a retry button. It
 * listens to its own events. A click on retry opens the confirm stage at the arcade level, or the
 * no-more-life dialog when Life.playable says no play is left. Close and the back key both exit
 * the screen. onShow must run each time the stage is displayed, because it places the score,
 * restarts its animation and starts the lose music.
 */
public class LoseStage extends JewelsStage implements EventListener {
	/**
	 * 1<<13 is 8192 and its low bits are zero, so OR-ing 1, 2 and 3 gives the distinct ids 8193 to
	 * 8195.
	 */
	public static final int ID_RESTART = 1 << 13;
	public static final int ID_LEADERBOARD = ID_RESTART | 1;
	public static final int ID_MENU = ID_RESTART | 2;
	public static final int ID_ADD_DIAMONDS = ID_RESTART | 3;
	private final static int titleX = 65;
	private final static int titleY = 540;
	private final static int titleWidth = 350;
	private final static int titleHeight = 173;
	private final static int frameX = 84;
	private final static int frameY = 164;

	private final static int frameX2 = 374;
	private final static int frameY2 = 184;
	private final static int frameY3 = 632;
	private final static int hWidth = 312;
	private final static int hHeight = 20;
	private final static int vWidth = 22;
	private final static int vHeight = 448;
	private final static int reasonX = 86;
	private final static int reasonY = 100;
	private final static int reasonWidth = 308;
	private final static int reasonHeight = 107;

	public final GameScreen screen;

	private Mask mask;
	private SimpleImage bg;
	private LevelActor lvl;
	private SimpleButton close;
	private MissionActor mission;
	private ScoreActor score;
	private SimpleButton retry;
	private Dialog noMoreLifeDialog;

	public LoseStage(GameScreen screen) {
		this.screen = screen;
		addListener(this);

		mask = new Mask(Assets.maskOpacity);
		addActor(mask);

		bg = new SimpleImage(Assets.vdUi(), "losestage");
		bg.setPosition(34, 150);
		addActor(bg);

		lvl = new LevelActor();
		lvl.setPosition(240, 610);
		addActor(lvl);

		close = Buttons.close(ID_MENU);
		close.setPosition(367, 658);
		addActor(close);

		mission = new MissionActor();
		mission.setPosition(90, 400);
		addActor(mission);

		SimpleImage failed = new SimpleImage(Assets.vdUi(), "failed");
		addActor(failed);
		failed.setY(545);
		failed.setX(240 - failed.getWidth() / 2);

		SimpleImage yourScore = new SimpleImage(Assets.vdUi(), "your_score_lose");
		addActor(yourScore);
		yourScore.setY(500);
		yourScore.setX(240 - yourScore.getWidth() / 2);
		score = new ScoreActor();
		addActor(score);

		retry = Buttons.vdLabel(ID_RESTART, "retry");
		retry.setX(240 - retry.getWidth() / 2);
		addActor(retry);

		// create dialog noLifeLeft
		noMoreLifeDialog = new Dialog();
		addActor(noMoreLifeDialog);
		noMoreLifeDialog.setMask(Assets.maskOpacity2);
		// Yellow text of height 14 placed at (39, 36) inside the dialog's content.
		noMoreLifeDialog.addContent(FontActor.create("No more life left", 14, 39, 36));
		noMoreLifeDialog.addButton("Buy more");
		noMoreLifeDialog.addButton("Cancel");
		noMoreLifeDialog.setListener(new Dialog.Listener() {

			@Override
			public void show() {

			}

			@Override
			public void select(int id) {
			}

			@Override
			public void hide() {

			}

			@Override
			public void cancel() {
			}
		});
	}

	private static int buttonY_Arcade(int i) {
		return 255 + 85 * i;
	}

	/**
	 * For i = 3 this gives 225 + 240 = 465.
	 */
	private static int buttonY_Classic(int i) {
		return 225 + 80 * i;
	}

	private boolean handleClick(ClickEvent event) {
		if (event.getTarget() instanceof SimpleButton) {
			Audios.playSound(Audios.Button);

			switch (((SimpleButton) event.getTarget()).id) {
			case ID_RESTART:
				// When no life is left, the dialog is shown and the confirm stage is not opened.
				if (!Life.playable()) {
					noMoreLifeDialog.show();
					return true;
				}

				// The confirm stage is shown first and then given the current arcade level.
				screen.showConfirmStage();
				screen.getConfirmStage().setLevel(ArcadeState.level);
				return true;
			case ID_MENU:
				screen.exit();
				return true;
			case ID_ADD_DIAMONDS:
				screen.showStoreStage();
				break;
			}
		}
		return false;
	}

	private boolean handleInput(InputEvent event) {
		if (InputUtils.isBackKey(event)) {
			Audios.playSound(Audios.Button);
			screen.exit();
			return true;
		}
		return false;
	}

	@Override
	public boolean handle(Event event) {
		if (event instanceof ClickEvent) {
			return handleClick((ClickEvent) event);
		} else if (event instanceof InputEvent) {
			return handleInput((InputEvent) event);
		}
		return false;
	}

	public void onShow() {
		switch (Jewels.state.getMode()) {
		case Arcade:
			score.setVisible(false);
			score.setVisible(true);
			score.onShow();
			// The x shift builds up by 20 on every call, but ScoreActor draws centred at x 240, so
			// only the new y of 480 is visible.
			score.setPosition(score.getX() - 20, 480);
			break;
		case Time:
			score.setVisible(true);
			score.onShow();
			score.setY(buttonY_Classic(3));
			break;
		case Classic:

			score.setVisible(true);
			score.onShow();
			score.setY(buttonY_Classic(3) + 10);
			break;
		}

		Audios.playMusic(Audios.LoseMusic);
		// The score is made visible in each of the three mode branches, so the appear sound plays
		// for each of them.
		if (score.isVisible()) {
			Audios.playSound(Audios.ScoreAppear);
		}
	}

	private static class LevelActor extends Actor {

		@Override
		public void draw(SpriteBatch batch, float parentAlpha) {
			// The level is read from state on every frame rather than stored.
			FontsWhite.draw(batch, String.valueOf(Jewels.state.getLevel()), getX(), getY(), 30,
					FontsWhite.Align.Center);
		}
	}

	/**
	 * Counts from 0 up to the total play time and shows it as minutes and seconds. onShow must run
	 * before the first draw, because draw reads the action's value.
	 */
	private static class TimeActor extends Actor {
		private IntAction intAction;

		@Override
		public void draw(SpriteBatch batch, float parentAlpha) {
			int time = intAction.getValue();
			int m = time / 60;
			// For example, 125 seconds is shown as "2:05", with a zero padding seconds below 10.
			int s = time % 60;
			Numbers.draw(batch, m + (s < 10 ? ":0" : ":") + s, getX() + 250, getY() + 4, 22);
		}

		public void onShow() {
			// The old action is removed only while it is still attached to this actor. A finished
			// action has already been detached by the actor.
			if (intAction != null && intAction.getActor() == this) {
				removeAction(intAction);
			}
			intAction = Actions.action(IntAction.class);
			intAction.setStart(0);
			// Rounds to the nearest second: 59.6 becomes 60, which displays as "1:00".
			intAction.setEnd((int) (0.5f + Jewels.state.time.totalTime));
			intAction.setDuration(0.7f);
			intAction.setInterpolation(Interpolation.sineOut);
			addAction(intAction);
		}
	}

	private static class ScoreActor extends Actor {
		private IntAction intAction;

		@Override
		public void draw(SpriteBatch batch, float parentAlpha) {
			// Only y comes from the actor; x is fixed at the screen centre, 240. onShow must run
			// first so that intAction exists.
			FontsWhite.draw(batch, String.valueOf(intAction.getValue()), 240, getY() + 4, 15, FontsWhite.Align.Center);
		}

		public void onShow() {
			if (intAction != null && intAction.getActor() == this) {
				removeAction(intAction);
			}
			intAction = Actions.action(IntAction.class);
			intAction.setStart(0);
			// Over 0.7 seconds the value eases from 0 up to the final score, slowing near the end.
			intAction.setEnd(Jewels.state.getScore());
			intAction.setDuration(0.7f);
			intAction.setInterpolation(Interpolation.sineOut);
			addAction(intAction);
		}
	}
}
