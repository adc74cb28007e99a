package syvotra.diamond.fruit.doodlegames.free.entities;

import static org.junit.Assert.assertTrue;

import syvotra.diamond.fruit.doodlegames.free.GdxHarness;
import syvotra.diamond.fruit.doodlegames.free.Jewels;
import syvotra.diamond.fruit.doodlegames.free.scenes.GameStage;
import syvotra.diamond.fruit.doodlegames.free.scenes.arcade.ArcadeMapLevelButton;
import syvotra.diamond.fruit.doodlegames.free.scenes.ui.SimpleButton;
import syvotra.diamond.fruit.doodlegames.free.screens.GameScreen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.graphics.GL11;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;

import org.junit.Before;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.util.function.BiFunction;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

/**
 * Base class of the gameplay tests: from the menu to a level as a player goes (map, level, "play", the ReadyGo banner),
 * swaps by touching board cells, and known board positions. It sits in the entities package to lay gem colours out
 * (Gem.setColor is package-private).
 */
public abstract class PlayHarness extends GdxHarness {
	/** Stage y of the board's row 0 in arcade: GameStage puts the Board there. */
	protected static final int BOARD_Y = 153;

	/**
	 * The plain GL keeps its own id counter, so its ids also start at 1.
	 */
	private int glIds = 1;
	/** Seconds a frame: 1/60 as in the harness; longer only to wait out a clock. */
	protected float delta = 1 / 60f;

	/**
	 * The harness's Mockito GL and Graphics record each call with a stack walk; thousands of frames need plain stand-ins
	 * that answer the same (ids from glGen*, 480 x 800, 1/60 s a frame, GL11).
	 */
	@Before
	public void plainGl() {
		GL11 gl = plain(GL11.class, (m, a) -> {
			if (m.getName().startsWith("glGen") && a.length >= 2)
				for (int i = 0; i < (Integer) a[0]; i++)
					if (a[1] instanceof IntBuffer) ((IntBuffer) a[1]).put(((IntBuffer) a[1]).position() + i, glIds++);
					else ((int[]) a[1])[(Integer) a[2] + i] = glIds++;
			return null;
		});
		Gdx.gl = Gdx.gl10 = Gdx.gl11 = gl;
		Gdx.graphics = plain(Graphics.class, (m, a) -> switch (m.getName()) {
			case "getWidth" -> WIDTH;
			case "getHeight" -> HEIGHT;
			// delta is read on each call, so a test can raise it between frames to skip time.
			case "getDeltaTime", "getRawDeltaTime" -> delta;
			case "isGL11Available" -> true;
			case "getGL10", "getGL11", "getGLCommon" -> gl;
			default -> null;
		});
	}

	@SuppressWarnings("unchecked")
	private static <T> T plain(Class<T> type, BiFunction<Method, Object[], Object> answer) {
		return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, (proxy, m, a) -> {
			// A Proxy passes null for methods that take no arguments.
			Object r = answer.apply(m, a == null ? new Object[0] : a);
			Class<?> t = m.getReturnType();
			// A primitive result can't be null. A null answer becomes false, 0f, 0L or 0 to suit
			// the return type, and void stays null.
			return r != null || !t.isPrimitive() ? r : t == boolean.class ? (Object) false : t == float.class ? (Object) 0f
					: t == long.class ? (Object) 0L : t == void.class ? null : (Object) 0;
		});
	}

	protected GameScreen screen() {
		return game.getGameScreen();
	}

	protected GameStage gameStage() {
		return screen().getGameStage();
	}

	protected Board board() {
		return gameStage().getBoard();
	}

	protected Gem gem(int u, int v) {
		return board().cell(u, v).gem();
	}

	/** The topmost actor of the input stage that matches. */
	@SuppressWarnings("unchecked")
	protected <T extends Actor> T find(Class<T> type, Predicate<T> p) {
		// reduce keeps the last match. actors() lists depth first, so the last match is the one
		// drawn on top.
		return (T) actors(stage()).stream().filter(a -> type.isInstance(a) && p.test((T) a)).reduce((a, b) -> b)
				.orElseThrow(() -> new AssertionError("no " + type.getSimpleName() + " on " + stage()));
	}

	/** The input stage's button of this id that shows (it and all its parents are visible). */
	protected SimpleButton button(int id) {
		return find(SimpleButton.class, b -> b.id == id && shown(b));
	}

	private static boolean shown(Actor a) {
		// Reaching null means the walk passed the root with every ancestor visible.
		return a == null || a.isVisible() && shown(a.getParent());
	}

	/** Taps an actor of the input stage: its centre, or else the first point of it that no other actor covers. */
	protected void tap(Actor a) {
		for (int i = 0; i < 81; i++) {
			// Probes the centres of a 9 x 9 grid, starting at index 40 (the middle cell) and
			// wrapping round: 41 to 80, then 0 to 39.
			int k = (i + 40) % 81; // the centre first
			Vector2 c = a.localToStageCoordinates(new Vector2(a.getWidth() * (k % 9 + 0.5f) / 9, a.getHeight() * (k / 9 + 0.5f) / 9));
			// The hit may be a child of a. Climbing the parents accepts any hit inside it.
			for (Actor hit = stage().hit(c.x, c.y, true); hit != null; hit = hit.getParent())
				if (hit == a) {
					tap(c.x, c.y);
					return;
				}
		}
		throw new AssertionError(a + " is covered");
	}

	/** Renders frames until the condition holds (at most a minute of game time). */
	protected void until(String what, BooleanSupplier done) {
		for (int i = 0; !done.getAsBoolean(); i++) {
			// 3600 frames at 1/60 s is one minute of game time, or longer if delta was raised.
			if (i > 3600) throw new AssertionError("never: " + what);
			frames(1);
		}
	}

	/** Drags the input stage from one point to another in 10-pixel steps, and holds still before letting go. */
	protected void drag(float x, float y, float x2, float y2) {
		// Steps of at most 10 pixels. A 400-pixel drag takes 40 / 1 + 1 = 41 moves, then 8 more at
		// the end point.
		int n = (int) Math.max(Math.abs(x2 - x), Math.abs(y2 - y)) / 10 + 1;
		input().touchDown(Math.round(x), HEIGHT - Math.round(y) - 1, 0, 0);
		for (int i = 1; i <= n + 8; i++) {
			float t = Math.min(i, n) / (float) n;
			input().touchDragged(Math.round(x + (x2 - x) * t), HEIGHT - Math.round(y + (y2 - y) * t) - 1, 0);
		}
		input().touchUp(Math.round(x2), HEIGHT - Math.round(y2) - 1, 0, 0);
		frames(1);
	}

	/**
	 * From the main menu: "tap to play", the level's button on the map (scrolled to, and unlocked as if the levels before
	 * were won), "play"; then waits out the ReadyGo banner. Gem colours are seeded by the level.
	 */
	protected void play(int level) {
		confirm(level);
		tap(button(1));
		started();
	}

	/** From the main menu to the confirm stage of the level, as {@link #play(int)} goes. */
	protected void confirm(int level) {
		// Unlocks indices 0 to level - 1 and achieves all but the last. play(3) unlocks 0 to 2 and
		// achieves 0 and 1.
		for (int i = 0; i < level; i++) {
			Jewels.state.unlocked[i] = 1;
			if (i < level - 1) Jewels.state.achieved[i] = 1;
		}
		// Seeding with the level makes the colours drawn from MathUtils.random repeat from run to
		// run.
		MathUtils.random.setSeed(level);
		frames(90);
		tap(button(100));
		frames(60);
		ArcadeMapLevelButton b = find(ArcadeMapLevelButton.class, l -> l.getLevel() == level);
		float y = b.localToStageCoordinates(new Vector2(0, 50)).y;
		// Moves the map by 400 - y, which brings that point to y 400 if the map follows the finger
		// one to one.
		if (y > 600) drag(240, 600, 240, 1000 - y);
		tap(b);
		frames(30);
	}

	/** Waits until the level's ReadyGo banner is over, the board is still and the game (or its guide) takes touches. */
	protected void started() {
		until("the level starts", () -> gameStage().isInputEnabled() && board().isStatic()
				&& (stage() == gameStage() || stage() == screen().getGuideStage() && stage().getRoot().getColor().a == 1));
	}

	protected static float x(int u) {
		// Aims 30 pixels into the cell from the corner Cells gives.
		return Cells.x(u) + 30;
	}

	protected static float y(int v) {
		return BOARD_Y + Cells.y(v) + 30;
	}

	/** Tap on one cell, then tap on the other: the player's tap-tap swap. */
	protected void swap(int u, int v, int u2, int v2) {
		tap(x(u), y(v));
		tap(x(u2), y(v2));
	}

	protected void settle() {
		frames(10);
		until("the board settles", () -> board().isStatic());
	}

	/** Waits until the board is still and takes swaps (a board without moves is reshuffled first). */
	protected void calm() {
		until("the board takes swaps", () -> board().isStatic() && gameStage().isInputEnabled());
	}

	/**
	 * Lays plain gems of the given colours out on the board, rows given top (v = 7) first, one digit a cell; '.' keeps
	 * the gem as it is. The layout must hold no ready-made match.
	 */
	protected void layout(String... rows) {
		calm();
		for (int v = 0; v < 8; v++)
			for (int u = 0; u < 8; u++) {
				// rows[0] is the top row, v = 7.
				char c = rows[7 - v].charAt(u);
				Gem g = gem(u, v);
				if (c == '.' || g == null) continue;
				g.setType(0);
				// The digit is the colour, so '3' gives colour 3.
				g.setColor(c - '0');
			}
		assertTrue("a layout without matches", board().isStatic());
	}

	/** Some swap that makes a match, top rows first: {u, v, u2, v2}. */
	protected int[] move() {
		int[][] c = new int[8][8];
		for (int u = 0; u < 8; u++)
			for (int v = 0; v < 8; v++) {
				Cell cell = board().cell(u, v);
				// Cells that can't move or match get a distinct negative value, -1 - u - 8v (from
				// -1 to -64), so they never equal each other or a colour.
				c[u][v] = Board.movable(cell) && Board.matchable(cell) ? cell.gem().color() : -1 - u - 8 * v;
			}
		// d = 0 tries the cell below and d = 1 the cell to the right, so each adjacent pair is
		// tried once.
		for (int v = 7; v >= 0; v--)
			for (int u = 0; u < 8; u++)
				for (int d = 0; d < 2; d++) {
					int u2 = u + d, v2 = v - 1 + d;
					if (u2 > 7 || v2 < 0 || c[u][v] < 0 || c[u2][v2] < 0 || !board().allow(u, v, u2, v2)) continue;
					int t = c[u][v];
					c[u][v] = c[u2][v2];
					c[u2][v2] = t;
					boolean match = line(c, u, v) || line(c, u2, v2);
					// The trial swap is undone before any return, so c stays as built.
					c[u2][v2] = c[u][v];
					c[u][v] = t;
					if (match) return new int[] { u, v, u2, v2 };
				}
		throw new AssertionError("no move on the board");
	}

	private static boolean line(int[][] c, int u, int v) {
		int h = 1, w = 1;
		// Counts the run of equal values through (u, v) along the row and the column. Three or
		// more either way is a match.
		for (int i = u - 1; i >= 0 && c[i][v] == c[u][v]; i--) w++;
		for (int i = u + 1; i < 8 && c[i][v] == c[u][v]; i++) w++;
		for (int j = v - 1; j >= 0 && c[u][j] == c[u][v]; j--) h++;
		for (int j = v + 1; j < 8 && c[u][j] == c[u][v]; j++) h++;
		return w >= 3 || h >= 3;
	}

	/** Plays one move that makes a match, by tap-tap, and waits for the board to settle. */
	protected void playMove() {
		calm();
		int[] m = move();
		swap(m[0], m[1], m[2], m[3]);
		settle();
	}
}
