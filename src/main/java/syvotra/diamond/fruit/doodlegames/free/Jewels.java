/*
 * Runs the game as a libGDX Game. create builds the shared batch, shape renderer and 480x800
 * camera, recreates the static asset manager, loads saved state, shows the loading screen and
 * queues the assets. The arcade, game, help and main menu screens are built on first request and
 * switched through show methods that push the current screen onto a history stack, which back and
 * hideLoadingScreen pop. pause saves the play time and state, and resume rebuilds assets if they
 * were disposed and returns through the loading screen. The static game and state fields let other
 * code reach this instance.
 */
package syvotra.diamond.fruit.doodlegames.free;

import syvotra.diamond.fruit.doodlegames.free.assets.Assets;
import syvotra.diamond.fruit.doodlegames.free.assets.Audios;
import syvotra.diamond.fruit.doodlegames.free.assets.Backgrounds;
import syvotra.diamond.fruit.doodlegames.free.debug.JewelsDebug;
import syvotra.diamond.fruit.doodlegames.free.rules.Life;
import syvotra.diamond.fruit.doodlegames.free.rules.Rules;
import syvotra.diamond.fruit.doodlegames.free.screens.ArcadeScreen;
import syvotra.diamond.fruit.doodlegames.free.screens.GameScreen;
import syvotra.diamond.fruit.doodlegames.free.screens.HelpScreen;
import syvotra.diamond.fruit.doodlegames.free.screens.LoadingScreen;
import syvotra.diamond.fruit.doodlegames.free.screens.MainMenuScreen;
import syvotra.diamond.fruit.doodlegames.free.screens.SplashScreen;
import syvotra.diamond.fruit.doodlegames.free.states.JewelsState;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.maps.tiled.TiledMap;
import com.badlogic.gdx.maps.tiled.TiledMapTileLayer;
import com.badlogic.gdx.maps.tiled.TmxMapLoader;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.TimeUtils;

public class Jewels extends Game {
	public static final boolean DEBUG = false;

	/**
	 * Reassigned in create and resume so it points at the live instance; state is read by create
	 * after JewelsState.load and written by pause, so it must be set by then.
	 */
	public static Jewels game;
	public static JewelsState state;

	private static final int BACKGROUND_LAYER = 0;
	private static final int PLIES_LAYER = 1;
	private static final int ABOVE_WALL_LAYER = 2;
	private static final int RIGHT_WALL_LAYER = 3;
	private static final int PROP_LAYER = 4;

	private static final byte ABOVE_WALL_MASK = 4;
	private static final byte RIGHT_WALL_MASK = 8;
	private static final byte PLIES_MASK = 3;

	private static class Data {
		public int enable;
		public int aboveWall;
		public int rightWall;
		public int plies;
		public int prop;
	}

	public OrthographicCamera camera;
	public SpriteBatch spriteBatch;
	public JewelsDebug debug;
	public ShapeRenderer shapeRenderer;

	private LoadingScreen loadingScreen;
	private SplashScreen splashScreen;
	private ArcadeScreen arcadeScreen;
	private GameScreen gameScreen;
	private HelpScreen helpScreen;
	private MainMenuScreen mainMenuScreen;

	/**
	 * Stack of screens to return to: showArcadeScreen, showGameScreen, showHelpScreen and
	 * showLoadingScreen push the current screen, back and hideLoadingScreen pop the top, and
	 * showMainMenuScreen clears it so the main menu becomes the root.
	 */
	private Array history;

	/** 更新billing */
	private void updateBilling() {}

	/**
	 * Returns to the most recently pushed screen; when the stack is empty, as on the main menu
	 * right after showMainMenuScreen cleared it, the app exits instead.
	 */
	public void back() {
		if (history.size > 0) {
			setScreen((Screen) history.pop());
		} else {
			Gdx.app.exit();
		}
	}

	@Override
	public void create() {
		game = this;

		TimeUtils.nanoTime();

		// Keeps the Android back key from being passed to the system, so the game decides what
		// back does instead of the OS closing the activity.
		Gdx.input.setCatchBackKey(true);

		spriteBatch = new SpriteBatch();
		shapeRenderer = new ShapeRenderer();

		camera = new OrthographicCamera();
		// y-up projection covering the 480x800 virtual area defined in Assets.
		camera.setToOrtho(false, Assets.width,
				Assets.height);

		// dispose acts only while a manager exists, so on a fresh start it does nothing; init must
		// follow because every Assets getter dereferences the new manager.
		Assets.dispose();// 将没有dispose的assets先dispose
		Assets.init();// 新建一个AssetManager
		JewelsState.load();

		history = new Array();

		// The loading screen is set before loadAll so it is current while the queued assets load;
		// loadAll only queues them, and nothing is usable until the manager finishes.
		loadingScreen = new LoadingScreen();
		setScreen(loadingScreen);

		Assets.loadAll();// 添加资源到资源加载队列中

		// Runs after JewelsState.load so the saved value is available; Life receives the last play
		// time stored by pause and the current time, both in epoch milliseconds.
		Life.restore(state.lastPlayTime, System.currentTimeMillis());
	}

	private void readMap() {
		int[][] data = new int[8][8];
		int[][] backup = new int[8][8];

		StringBuilder builder = new StringBuilder();
		TmxMapLoader.Parameters parameters = new TmxMapLoader.Parameters();
		parameters.yUp = false;
		TiledMap map = new TmxMapLoader().load("demo3.tmx", parameters);

		TiledMapTileLayer back = (TiledMapTileLayer) map.getLayers().get(BACKGROUND_LAYER);
		TiledMapTileLayer plies = (TiledMapTileLayer) map.getLayers().get(PLIES_LAYER);
		TiledMapTileLayer aboveWall = (TiledMapTileLayer) map.getLayers().get(ABOVE_WALL_LAYER);
		TiledMapTileLayer rightWall = (TiledMapTileLayer) map.getLayers().get(RIGHT_WALL_LAYER);
		TiledMapTileLayer prop = (TiledMapTileLayer) map.getLayers().get(PROP_LAYER);

		for (int y = 0; y < 8; y++) {
			for (int x = 0; x < 8; x++) {
				TiledMapTileLayer.Cell tile = back.getCell(x, y);

				String value = getTileProperty(tile, "value");
				if (value != null) {
					int enable = Integer.parseInt(value);
					if (!Rules.Arcade.enabled((byte) enable)) {
						data[y][x] = -1;
					}
				} else {
					data[y][x] = 0;
					int value2 = 0;

					tile = plies.getCell(x, y);
					value = getTileProperty(tile, "value");
					if (value != null) {
						value2 = Integer.parseInt(value);
						data[y][x] |= value2;
					}

					tile = aboveWall.getCell(x, y);
					value = getTileProperty(tile, "value");
					if (value != null) {
						value2 = Integer.parseInt(value);
						data[y][x] |= value2;
					}

					tile = rightWall.getCell(x, y);
					value = getTileProperty(tile, "value");
					if (value != null) {
						value2 = Integer.parseInt(value);
						data[y][x] |= value2;
					}

					tile = prop.getCell(x, y);
					value = getTileProperty(tile, "value");
					if (value != null) {
						value2 = Integer.parseInt(value) << 4;
						data[y][x] |= value2;
					}
				}

				System.out.print(data[y][x] + "  ");
			}
			System.out.println();
		}

		// 转置
		for (int y = 0; y < 8; y++) {
			for (int x = 0; x < 8; x++) {
				backup[x][y] = data[y][x];
			}
		}

		builder.append("{");
		for (int y = 0; y < 8; y++) {
			builder.append("{");
			for (int x = 7; x >= 0; x--) {
				builder.append(backup[y][x]);
				if (x > 0) {
					builder.append(",");
				}
			}
			builder.append("}");
			if (y < 7) {
				builder.append(",");
			}
			builder.append("\n");
		}
		builder.append("}");

		System.out.println(builder.toString());
	}

	private static String getTileProperty(TiledMapTileLayer.Cell tile, String key) {
		return tile == null ? null : tile.getTile().getProperties().get(key, String.class);
	}

	@Override
	public void dispose() {
		// super.dispose hides the current screen; the lazily built screens are then disposed only
		// if they were ever created, followed by the assets and the two renderers made in create.
		super.dispose();
		if (mainMenuScreen != null) {
			mainMenuScreen.dispose();
		}
		if (arcadeScreen != null) {
			arcadeScreen.dispose();
		}
		if (gameScreen != null) {
			gameScreen.dispose();
		}
		if (helpScreen != null) {
			helpScreen.dispose();
		}
		Assets.dispose();
		spriteBatch.dispose();
		shapeRenderer.dispose();
	}

	/**
	 * Built on first call and reused afterwards, so the same instance, with its state, is shown on
	 * every visit; getGameScreen, getHelpScreen and getMainMenuScreen follow the same pattern.
	 */
	public ArcadeScreen getArcadeScreen() {
		if (arcadeScreen == null) {
			arcadeScreen = new ArcadeScreen();
		}
		return arcadeScreen;
	}

	public GameScreen getGameScreen() {
		if (gameScreen == null) {
			gameScreen = new GameScreen();
		}
		return gameScreen;
	}

	public HelpScreen getHelpScreen() {
		if (helpScreen == null) {
			helpScreen = new HelpScreen();
		}
		return helpScreen;
	}

	/**
	 * Not built lazily: the instance comes from create or from setLoadingScreen.
	 */
	public LoadingScreen getLoadingScreen() {
		return loadingScreen;
	}

	public MainMenuScreen getMainMenuScreen() {
		if (mainMenuScreen == null) {
			mainMenuScreen = new MainMenuScreen();
		}
		return mainMenuScreen;
	}

	/**
	 * Returns to the screen that showLoadingScreen pushed, as after resume; on first launch create
	 * set the loading screen without pushing anything, so the main menu opens.
	 */
	public void hideLoadingScreen() {
		if (history.size > 0) {
			setScreen((Screen) history.pop());
		} else {
			showMainMenuScreen();
		}
	}

	@Override
	public void pause() {
		// Records the time that Life.restore reads on the next create, stops the periodic restore
		// and saves state while the app is still running; the screen is then cleared to black.
		super.pause();
		state.lastPlayTime = System.currentTimeMillis();
		Life.stopPeriodicRestore();
		JewelsState.save();
		Backgrounds.disposeOldResources();
		Gdx.gl.glClearColor(0, 0, 0, 0);
		Gdx.gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
	}

	@Override
	public void render() {
		updateBilling();
		// super.render draws the current screen with the frame's delta; Audios.refresh then runs
		// once per frame.
		super.render();
		Audios.refresh();
	}

	@Override
	public void resume() {
		// Resets the static reference, rebuilds and requeues assets only if dispose cleared the
		// manager, then pushes the current screen and shows the loading screen so
		// hideLoadingScreen can return to it.
		game = this;
		Assets.reload();// 自己手动调用加载
		showLoadingScreen();
		super.resume();
	}

	public void showArcadeScreen() {
		// No-op when the arcade screen is already current, so repeated calls add no duplicate
		// history entries; otherwise the current screen is pushed before switching, as
		// showGameScreen, showHelpScreen and showLoadingScreen also do.
		if (getScreen() != getArcadeScreen()) {
			history.add(getScreen());
			setScreen(getArcadeScreen());
		}
	}

	public void showGameScreen() {
		if (getScreen() != getGameScreen()) {
			history.add(getScreen());
			setScreen(getGameScreen());
		}
	}

	public void showHelpScreen() {
		if (getScreen() != getHelpScreen()) {
			history.add(getScreen());
			setScreen(getHelpScreen());
		}
	}

	public void showLeaderboardScreen() {

	}

	public void showLoadingScreen() {
		if (getScreen() != loadingScreen) {
			history.add(getScreen());
			setScreen(loadingScreen);
		}
	}

	public void showMainMenuScreen() {
		// Switches first and clears afterwards, so the main menu has nothing beneath it and back
		// from it exits.
		setScreen(getMainMenuScreen());
		history.clear();
	}

	public void showSettingsScreen() {

	}

	public void setLoadingScreen(LoadingScreen loadingScreen) {
		// Only replaces the instance used by showLoadingScreen and getLoadingScreen; the displayed
		// screen does not change.
		this.loadingScreen = loadingScreen;
	}
}
