/*
 * Builds and runs the main menu on one JewelsStage whose listener is the screen itself. handle
 * sends the custom ClickEvent to handleClick, which acts on SimpleButton ids, and InputEvent to
 * handleInput, which deals with the back key. The constructor lays out a fading menu group, the
 * pulsing tap-to-play button, the settings panel with its help button and a shop dialog. show adds
 * two invisible tap areas along the bottom edge, and hide removes them again.
 */
package syvotra.diamond.fruit.doodlegames.free.screens;

import syvotra.diamond.fruit.doodlegames.free.Jewels;
import syvotra.diamond.fruit.doodlegames.free.assets.Assets;
import syvotra.diamond.fruit.doodlegames.free.assets.Audios;
import syvotra.diamond.fruit.doodlegames.free.rules.Life;
import syvotra.diamond.fruit.doodlegames.free.rules.Rules;
import syvotra.diamond.fruit.doodlegames.free.scenes.Buttons;
import syvotra.diamond.fruit.doodlegames.free.scenes.ClickEvent;
import syvotra.diamond.fruit.doodlegames.free.scenes.GameStage;
import syvotra.diamond.fruit.doodlegames.free.scenes.JewelsStage;
import syvotra.diamond.fruit.doodlegames.free.scenes.game.ShopDialog;
import syvotra.diamond.fruit.doodlegames.free.scenes.ui.FontButton;
import syvotra.diamond.fruit.doodlegames.free.scenes.ui.Settings;
import syvotra.diamond.fruit.doodlegames.free.scenes.ui.SimpleButton;
import syvotra.diamond.fruit.doodlegames.free.scenes.ui.SimpleImage;
import syvotra.diamond.fruit.doodlegames.free.utils.InputUtils;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.doodlegames.utils.AndroidService;

public class MainMenuScreen implements Screen, EventListener {
	private static final int ID_ARCADE = 2;
	private static final int ID_HELP = 17;
	private static final int ID_MORE_GAMES = 19;
	private static final int ID_PLAY = 100;
	private static final int ID_RATE = 20;
	private static final int ID_SETTINGS = 18;
	private static final int ID_TIME = 1;
	private FontButton btn_arcade;
	private FontButton btn_more_games;

	private SimpleButton btn_rate;

	private SimpleButton btn_settings;
	private FontButton btn_time;

	private SimpleImage title;

	JewelsStage stage = new JewelsStage();

	private SimpleButton btn_help;

	private ShopDialog shop;

	private Actor rateUs, moreGames;

	public MainMenuScreen() {
		stage.addListener(this);
		Group group = new Group();
		stage.addActor(group);

		// Fades the whole menu in: alpha starts at 0, waits 0.2 seconds, then rises to 1 over one
		// second.
		group.addAction(Actions.sequence(Actions.alpha(0), Actions.delay(0.2F), Actions.alpha(1, 1, Interpolation.fade)));

		SimpleImage bg = new SimpleImage(Assets.vdUi(), "mainmenuscreen");
		bg.setBounds(0, 0, Assets.width, Assets.height);
		group.addActor(bg);

		SimpleButton play = new SimpleButton(ID_PLAY) {
			private float alpha;
			private float time;

			// Cycles time through 0 to 1 second and maps it to a triangle wave: alpha climbs from
			// 0.4 at time 0 to 1.0 at 0.5 and falls back to 0.4; for example time 0.25 gives 0.25
			// * 1.2 + 0.4 = 0.7.
			private void updateAlpha() {
				time += Gdx.graphics.getDeltaTime();
				if (time >= 1) {
					time %= 1;
				}
				float a = time;

				if (a <= 0.5F) {
					alpha = a * 1.2F + 0.4F;
				} else {
					alpha = (1 - a) * 1.2F + 0.4F;
				}
			}

			@Override
			public void draw(SpriteBatch batch, float parentAlpha) {
				updateAlpha();
				Color c = getColor();
				c.a = alpha;
				setColor(c);
				super.draw(batch, parentAlpha);
			}
		};
		play.setTexture(Assets.vdUi(), "tap_to_play");
		play.setSize(219, 29);
		// Centres the button horizontally on a 480-wide layout: (480 - 219) / 2 = 130.5.
		play.setPosition((480 - play.getWidth()) / 2, 100);
		play.setTouchableEdge(40);

		group.addActor(play);

		Settings settings = new Settings();
		settings.setPosition(0, 0);
		group.addActor(settings);

		// help
		btn_help = Buttons.vdHelp(0, 87, 85);
		// The help button fills the settings panel's custom slot, and the listener below opens the
		// help screen for it.
		settings.setCustomButton(btn_help);
		btn_help.setPosition(0, 0);

		settings.setListener(new Settings.Listener() {
			@Override
			public void onCustomButtonClicked() {
				Jewels.game.showHelpScreen();
			}
		});

		shop = new ShopDialog(null);
		group.addActor(shop);
	}

	private boolean handleClick(ClickEvent event) {
		boolean handled = false;
		// Only SimpleButton targets are handled; each one plays the button sound, and the event is
		// stopped and reported handled even if its id matches no case.
		if (event.getTarget() instanceof SimpleButton) {
			Audios.playSound(Audios.Button);
			SimpleButton button = ((SimpleButton) event.getTarget());
			switch (button.id) {
			case ID_TIME:
				// The game screen is switched to its bare game stage before it is shown, so no
				// dialog from an earlier game stays on top; then a Time mode game starts.
				Jewels.game.getGameScreen().showGameStage();
				Jewels.game.showGameScreen();
				GameStage.get().start(Rules.Mode.Time, false);
				break;
			case ID_PLAY:
				Jewels.game.showArcadeScreen();
				break;
			case ID_HELP:
				Jewels.game.showHelpScreen();
				break;
			case ID_RATE:
				// The rate id sets the gold balance to 100, and the more-games id adds a life and
				// opens the shop; the separate rate and more-games tap areas are added in show.
				Jewels.state.gold = 100;
				break;
			case ID_MORE_GAMES:
				Life.add();
				shop.show();
				break;
			}
			handled = true;
			event.stop();
		}
		return handled;
	}

	private boolean handleInput(InputEvent event) {
		boolean handled = false;
		if (InputUtils.isBackKey(event)) {
			// Back exits the app on Android and only prints a message elsewhere.
			if (Gdx.app.getType() == Application.ApplicationType.Android) {
				Gdx.app.exit();
			} else {
				System.out.print("showAppWall");
			}
			handled = true;
		}
		return handled;
	}

	@Override
	public void dispose() {
		stage.dispose();
	}

	@Override
	public boolean handle(Event event) {

		if (event instanceof ClickEvent) {
			return handleClick((ClickEvent) event);
		}

		if (event instanceof InputEvent) {
			return handleInput((InputEvent) event);
		}
		return false;
	}

	@Override
	public void hide() {
		Gdx.input.setInputProcessor(null);
		rateUs.remove();
		moreGames.remove();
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

		// Actors that draw nothing act as tap areas: rateUs covers x 160 to 300 and moreGames x
		// 300 to 480, both 70 high along the bottom edge. On Android they call the AndroidService
		// rate and moreGame hooks; elsewhere they print a message.
		rateUs = new Actor();
		rateUs.setPosition(160, 0);
		rateUs.setSize(140, 70);
		rateUs.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				if (Gdx.app.getType() == Application.ApplicationType.Android) {
					((AndroidService) Gdx.app).rate();
				} else {
					System.out.print("rate");
				}
			}
		});
		stage.addActor(rateUs);

		moreGames = new Actor();
		moreGames.setPosition(300, 0);
		moreGames.setSize(180, 70);
		moreGames.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				if (Gdx.app.getType() == Application.ApplicationType.Android) {
					((AndroidService) Gdx.app).moreGame();
				} else {
					System.out.print("more");
				}
			}
		});
		stage.addActor(moreGames);

		Audios.playMusic(Audios.MainMenuMusic);

		boolean adFree = Jewels.state.adFree;
	}

}
