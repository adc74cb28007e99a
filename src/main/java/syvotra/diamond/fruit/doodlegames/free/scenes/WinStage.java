/*
 * Shows the level-complete dialog over the game screen, with a dimming mask behind a panel, the
 * level number, an animated score, up to three rating stars, a mission display and next, retry and
 * close buttons. The stage listens to its own events, so `handle` routes button clicks by id and
 * the back key to `GameScreen` navigation. `onShow` must run on every showing: it resets the stars
 * and the score count-up, starts the win music and restarts `shownTime`. `act` then advances
 * `shownTime` and, after `rateDelay`, may set one rating flag in `Jewels.state`. `select` can set
 * `rated` from a dialog, which stops further flags.
 */
package syvotra.diamond.fruit.doodlegames.free.scenes;

import syvotra.diamond.fruit.doodlegames.free.Jewels;
import syvotra.diamond.fruit.doodlegames.free.assets.Assets;
import syvotra.diamond.fruit.doodlegames.free.assets.Audios;
import syvotra.diamond.fruit.doodlegames.free.assets.FontsYellow;
import syvotra.diamond.fruit.doodlegames.free.assets.Numbers;
import syvotra.diamond.fruit.doodlegames.free.rules.Rules;
import syvotra.diamond.fruit.doodlegames.free.scenes.actions.PlaySoundAction;
import syvotra.diamond.fruit.doodlegames.free.scenes.arcade.MissionActor;
import syvotra.diamond.fruit.doodlegames.free.scenes.ui.FontButton;
import syvotra.diamond.fruit.doodlegames.free.scenes.ui.SimpleButton;
import syvotra.diamond.fruit.doodlegames.free.scenes.ui.SimpleImage;
import syvotra.diamond.fruit.doodlegames.free.screens.GameScreen;
import syvotra.diamond.fruit.doodlegames.free.states.ArcadeState;
import syvotra.diamond.fruit.doodlegames.free.utils.InputUtils;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.IntAction;

public class WinStage extends JewelsStage implements EventListener, Dialog.Listener
{
	/**
	 * Button ids carried by the `SimpleButton`s and matched in `handleClick`.
	 */
	public static final int ID_CONTINUE = 0x3000;

	public static final int ID_RESTART = 0x3001;

	public static final int ID_MENU = 0x3002;

	public final GameScreen screen;

	private static final int frameX = 83;

	private static final int hWidth = 314;

	private static final int frameX2 = 375;

	private static final int frameY = 109;

	private static final int tHeight = 162;

	private static final int frameY2 = 225;

	private static final int bHeight = 116;

	private static final int vHeight = 327;

	private static final int frameY3 = frameY2 + vHeight;

	private static final int vWidth = 22;

	private static final int starWidth = 90, starHeight = 88;

	private static final int starOriginX = starWidth / 2, starOriginY = 41;

	/**
	 * Seconds after `onShow` before the rating check in `act` runs.
	 */
	private static final float rateDelay = 2.5f;

	private static final float starRotation[] =
	{ -15f, 0f, 15f };

	/**
	 * Bottom-left corners of the three star images, from left to right, 65 units apart.
	 */
	private static final float starX[] =
	{ 150, 215, 280 };

	private static final float starY[] =
	{ 485, 485, 485 };

	/**
	 * Seconds since the last `onShow`, which stop advancing once they reach `rateDelay`.
	 */
	private float shownTime;

	private SimpleImage[] stars;

	private Mask mask;

	private ScoreActor score;

	private Level levelActor;

	private SimpleButton close, retry, next;

	private FontButton btn_continue;

	private FontButton btn_restart;

	private FontButton btn_menu;

	private MissionActor mission;

	/**
	 * Actors draw in the order they are added, so the mask sits behind everything and the stars,
	 * added last, sit on top.
	 */
	public WinStage(GameScreen screen)
	{
		this.screen = screen;
		addListener(this);
		mask = new Mask(Assets.maskOpacity);
		addActor(mask);
		Assets.vdUi();
		SimpleImage bg = new SimpleImage(Assets.vdUi(), "winstage");
		bg.setPosition(34, 150);
		addActor(bg);

		score = new ScoreActor();
		score.setY(435);
		addActor(score);

		levelActor = new Level();
		levelActor.setPosition(240, 610);
		addActor(levelActor);
		{
			SimpleImage image = new SimpleImage(Assets.vdUi(), "completed");
			addActor(image);
			image.setY(545);
			// Centres the label on x = 240, so a 200-wide image starts at x = 140.
			image.setX(240 - image.getWidth() / 2);
		}
		{
			SimpleImage image = new SimpleImage(Assets.vdUi(), "your_score_win");
			addActor(image);
			image.setY(450);
			image.setX(240 - image.getWidth() / 2);
		}
		close = Buttons.close(ID_MENU);
		close.setPosition(367, 658);
		addActor(close);

		retry = Buttons.vdCommon(ID_RESTART, "retry");
		retry.setY(230);
		addActor(retry);
		next = Buttons.vdCommon(ID_CONTINUE, "next");
		next.setY(300);
		addActor(next);
		mission = new MissionActor();
		mission.setPosition(90, 400);
		addActor(mission);

		stars = new SimpleImage[3];
		for (int i = 0; i < 3; i++)
		{
			// Stars start with no texture, because `onShow` picks the region from the star count
			// each time.
			SimpleImage star = new SimpleImage(null, false);
			star.setSize(60, 60);
			// A centred origin makes the scale animation in `onShow` shrink each star around its
			// middle.
			star.setOrigin(star.getWidth() / 2, star.getHeight() / 2);
			star.setPosition(starX[i], starY[i]);
			stars[i] = star;
			addActor(star);
		}

	}

	@Override
	public void cancel()
	{
	}

	@Override
	public boolean handle(Event event)
	{
		if (event instanceof ClickEvent) { return handleClick((ClickEvent) event); }
		if (event instanceof InputEvent) { return handleInput((InputEvent) event); }
		return false;
	}

	@Override
	public void hide()
	{
		mask.setOpacity(Assets.maskOpacity);
	}

	/**
	 * Clearing actions and resetting scale and alpha lets a replay start from scratch even if the
	 * previous animation had not finished.
	 */
	public void onShow()
	{
		score.onShow();

		for (int i = 0; i < 3; i++)
		{
			SimpleImage star = stars[i];
			star.setVisible(false);
			star.clearActions();
			star.setScale(8);
			star.getColor().a = 0;
		}
		// Only counts 1 to 3 select a texture; with 0 the loop below never runs and all three
		// stars stay hidden.
		int star = Rules.Arcade.getStars(ArcadeState.level, ArcadeState.score);
		TextureRegion region = null;
		if (star == 1)
		{
			region = Assets.vdUi().findRegion("win_star_bronze");
		}
		else if (star == 2)
		{
			region = Assets.vdUi().findRegion("win_star_silver");
		}
		else if (star == 3)
		{
			region = Assets.vdUi().findRegion("win_star_gold");
		}
		// Each earned star drops in one after another with a sound
		for (int i = 0; i < star; i++)
		{
			stars[i].setRegion(region);
			// For i = 0, 1, 2 the delays are 0.3, 0.85 and 1.4 s; each star then fades in over
			// 0.08 s while shrinking from scale 8 to 1 over 0.35 s, and its sound plays once both
			// finish.
			stars[i].addAction(Actions.sequence(Actions.delay(0.3f + 0.55f * i), Actions.visible(true),
					Actions.parallel(Actions.fadeIn(0.08f, Interpolation.sineIn),
							Actions.scaleTo(1, 1, 0.35f, Interpolation.sineIn)), PlaySoundAction.playSound(Audios.StarsAppear)));
		}

		Audios.playMusic(Audios.WinMusic);
		Audios.playSound(Audios.ScoreAppear);
		// Resetting the timer re-arms the rating check in `act` for this showing.
		shownTime = 0;
	}

	@Override
	public void select(int option)
	{
		// Option 0 sets `rated`, which makes `act` skip the rating flags from then on.
		if(option == 0){
			Jewels.state.rated=true;
		}

	}

	@Override
	public void show()
	{
		// `show` and `hide` switch the mask between two opacities, and `hide` restores the
		// constructor's value.
		mask.setOpacity(Assets.maskOpacity2);

	}

	/**
	 * Only `SimpleButton` targets count; the click sound plays before the id is checked, and an
	 * unknown id returns false.
	 */
	private boolean handleClick(ClickEvent event)
	{
		if (event.getTarget() instanceof SimpleButton)
		{
			Audios.playSound(Audios.Button);
			final int id = ((SimpleButton) event.getTarget()).id;
			switch (id)
			{
			case ID_CONTINUE:
				// Below level 100 the confirm stage opens for the next level, so level 7 leads to
				// 8; at 100 or above the player leaves to the menu.
				if (ArcadeState.level < 100)
				{
					screen.showConfirmStage();
					screen.getConfirmStage().setLevel(ArcadeState.level + 1);
				}
				else
				{
					screen.exit();
				}
				return true;
			case ID_RESTART:
				screen.getGameStage().restart();
				return true;
			case ID_MENU:
				screen.exit();
				return true;
			}
		}
		return false;
	}

	private static int buttonY(int index)
	{
		// Index 0 gives 240 and index 1 gives 320, a step of 80.
		return 180 + 80 * index + 60;
	}

	private boolean handleInput(final InputEvent event)
	{
		// The back key leaves like the close button and consumes the event.
		if (InputUtils.isBackKey(event))
		{
			Audios.playSound(Audios.Button);
			screen.exit();
			return true;
		}
		return false;
	}

	@Override
	public void act(float delta)
	{
		// Calling `super.act` first advances the star and score actions before the timer is
		// checked.
		super.act(delta);
		// `shownTime` grows only while it is below `rateDelay`, so the inner check succeeds on
		// just the frame it crosses, once per showing.
		if (shownTime < rateDelay)
		{
			shownTime += delta;
			// Once the delay has passed, mark the rating prompt for the matching level range
			if (!Jewels.state.rated && shownTime >= rateDelay)
			{
				// The else-if chain sets at most one flag per showing. For example, at level 22
				// with `rate1` unset only `rate1` is set, and at level 40 none is.
				if (!Jewels.state.rate1 && (ArcadeState.level >= 20 && ArcadeState.level <= 25))
				{
					Jewels.state.rate1 = true;
				}
				else if (!Jewels.state.rate2 && (ArcadeState.level >= 60 && ArcadeState.level <= 65))
				{
					Jewels.state.rate2 = true;
				}
				else if (!Jewels.state.rate3 && (ArcadeState.level >= 110 && ArcadeState.level <= 115))
				{
					Jewels.state.rate3 = true;
				}
			}
		}

	}

	private static class Font extends Actor
	{
		private String content;

		public void setContent(String content)
		{
			this.content = content;
		}

		@Override
		public void draw(SpriteBatch batch, float parentAlpha)
		{
			// Draws the text centred at x = 240 at this actor's y, at size 15.
			FontsYellow.draw(batch, content, 240, getY(), 15, FontsYellow.Align.Center);
		}
	}

	private static class ScoreActor extends Actor
	{
		private IntAction intAction;

		@Override
		public void draw(final SpriteBatch batch, final float parentAlpha)
		{
			Numbers.draw(batch, String.valueOf(intAction.getValue()), 240, getY(), 22, Numbers.Align.Center);
		}

		public void onShow()
		{
			// A finished action has already been detached and returned to the pool, so it is
			// removed only while it still belongs to this actor.
			if (intAction != null && intAction.getActor() == this)
			{
				removeAction(intAction);
			}
			// Counts from 0 to the current score over 0.7 s, fast at first and easing out, and
			// `draw` shows the value it has reached.
			intAction = Actions.action(IntAction.class);
			intAction.setStart(0);
			intAction.setEnd(Jewels.state.getScore());
			intAction.setDuration(0.7f);
			intAction.setInterpolation(Interpolation.sineOut);
			addAction(intAction);
		}
	}

	private static class Level extends Actor
	{
		private int level;

		public void setLevel(int level)
		{
			this.level = level;
		}

		@Override
		public void draw(SpriteBatch batch, float parentAlpha)
		{
			// Draws the current arcade level centred on this actor's position, at size 40.
			Numbers.draw(batch, String.valueOf(ArcadeState.level), getX(), getY(), 40, Numbers.Align.Center);
		}
	}

}
