package syvotra.diamond.fruit.doodlegames.free;

import static org.mockito.Mockito.RETURNS_DEFAULTS;
import static org.mockito.Mockito.mock;

import syvotra.diamond.fruit.doodlegames.free.assets.Assets;
import syvotra.diamond.fruit.doodlegames.free.rules.Life;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Audio;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.backends.lwjgl.LwjglFiles;
import com.badlogic.gdx.backends.lwjgl.LwjglPreferences;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.GL11;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.GdxNativesLoader;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;

import java.io.File;
import java.nio.IntBuffer;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Base class of the tests that run the game: it stands in for the renderer (Mockito GL11 in libGDX's GL10 mode, as the
 * desktop launcher runs, and a C stand-in for libGDX's natives compiled here) and for the rest of {@code Gdx.*}, so no
 * libGDX native library is loaded and no window opens, on x86 and Arm alike. Don't run these tests in parallel in one JVM.
 */
public abstract class GdxHarness {
	public static final int WIDTH = 480, HEIGHT = 800;
	protected static final File TARGET = new File(System.getProperty("basedir", "."), "target");
	private static boolean nativesLoaded;

	protected Jewels game;
	protected File prefsDir;
	private final Map<String, Preferences> prefs = new HashMap<>();
	private InputProcessor processor;
	private int nextGlId = 1;

	@BeforeClass
	public static synchronized void loadNatives() throws Exception {
		// System.load and disableNativesLoading affect the whole process, so later test classes in
		// the same JVM skip the build and the load.
		if (nativesLoaded) return;
		File base = TARGET.getParentFile(), src = new File(base, "src/test/c/gdx_natives.c");
		File lib = new File(TARGET, "gdx-natives-" + System.getProperty("os.arch") + ".so");
		// Rebuilds only when the library is missing or older than its C source. The name carries
		// os.arch, so x86 and Arm builds don't overwrite each other.
		if (!lib.exists() || lib.lastModified() < src.lastModified()) {
			String home = System.getenv("JAVA_HOME");
			// jni.h is looked up under JAVA_HOME first, then under the running JVM's home.
			if (home == null || !new File(home, "include/jni.h").exists()) home = System.getProperty("java.home");
			TARGET.mkdirs();
			// The library is built into a temp file and moved atomically, so the final name never
			// holds a half-written library.
			File tmp = File.createTempFile("gdx-natives", ".so", TARGET);
			Process gcc = new ProcessBuilder("gcc", "-std=c99", "-O2", "-shared", "-fPIC", "-I" + home + "/include",
					"-I" + home + "/include/linux", "-o", tmp.getPath(), src.getPath()).redirectErrorStream(true).start();
			// The output is read before waitFor so a full pipe cannot stall gcc. On failure it
			// goes into the exception.
			String out = new String(gcc.getInputStream().readAllBytes());
			if (gcc.waitFor() != 0) throw new IllegalStateException("gcc failed on " + src + ":\n" + out);
			Files.move(tmp.toPath(), lib.toPath(), StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
		}
		System.load(lib.getAbsolutePath());
		// Set after System.load, so libGDX never looks for its own natives.
		GdxNativesLoader.disableNativesLoading = true;
		nativesLoaded = true;
	}

	@Before
	public void setUpGdx() throws Exception {
		// Statics are cleared before each test as well as after, in case an earlier test left them
		// set.
		resetStatics();
		TARGET.mkdirs();
		prefsDir = Files.createTempDirectory(TARGET.toPath(), "prefs-").toFile();
		GL11 gl = mock(GL11.class, inv -> {
			Object[] a = inv.getArguments();
			// glGen* calls fill their buffer or array with ids counting up from 1, so each texture
			// or buffer gets a distinct non-zero id. Every other GL call gets Mockito's default
			// answer.
			if (inv.getMethod().getName().startsWith("glGen") && a.length >= 2) {
				int n = (Integer) a[0];
				for (int i = 0; i < n; i++) {
					if (a[1] instanceof IntBuffer) ((IntBuffer) a[1]).put(((IntBuffer) a[1]).position() + i, nextGlId++);
					else if (a[1] instanceof int[]) ((int[]) a[1])[(Integer) a[2] + i] = nextGlId++;
				}
				return null;
			}
			return RETURNS_DEFAULTS.answer(inv);
		});
		Gdx.gl = Gdx.gl10 = Gdx.gl11 = gl;
		Gdx.graphics = mock(Graphics.class, inv -> switch (inv.getMethod().getName()) {
			case "getWidth" -> WIDTH;
			case "getHeight" -> HEIGHT;
			case "getDeltaTime", "getRawDeltaTime" -> 1 / 60f;
			case "isGL11Available" -> true;
			case "getGL10", "getGL11", "getGLCommon" -> gl;
			default -> RETURNS_DEFAULTS.answer(inv);
		});
		Gdx.files = new LwjglFiles();
		// Every Audio factory returns a fresh mock of its return type, so music and sounds can be
		// played and disposed without a device.
		Gdx.audio = mock(Audio.class, inv -> mock(inv.getMethod().getReturnType()));
		Gdx.input = mock(Input.class, inv -> switch (inv.getMethod().getName()) {
			case "setInputProcessor" -> { processor = inv.getArgument(0); yield null; }
			case "getInputProcessor" -> processor;
			default -> RETURNS_DEFAULTS.answer(inv);
		});
		Gdx.app = mock(Application.class, inv -> switch (inv.getMethod().getName()) {
			case "getType" -> Application.ApplicationType.Desktop;
			// Runs the runnable at once on the calling thread instead of queuing it for a later
			// frame.
			case "postRunnable" -> { ((Runnable) inv.getArgument(0)).run(); yield null; }
			// One Preferences per name, backed by a file in prefsDir. restart() clears this cache
			// so the next start reads the files again.
			case "getPreferences" -> prefs.computeIfAbsent(inv.getArgument(0),
					name -> new LwjglPreferences(new FileHandle(new File(prefsDir, name))));
			case "error" -> {
				Object[] a = inv.getArguments();
				System.err.println("[Gdx.app.error] " + a[0] + ": " + a[1] + (a.length > 2 ? " (" + a[2] + ")" : ""));
				yield null;
			}
			default -> RETURNS_DEFAULTS.answer(inv);
		});
	}

	@After
	public void tearDownGdx() {
		try {
			stopGame();
		} finally {
			resetStatics();
			Gdx.app = null; Gdx.graphics = null; Gdx.audio = null; Gdx.input = null; Gdx.files = null;
			Gdx.gl = null; Gdx.gl10 = null; Gdx.gl11 = null; Gdx.gl20 = null;
			// prefsDir is null if setUpGdx failed before creating it.
			File[] files = prefsDir == null ? null : prefsDir.listFiles();
			if (files != null) for (File f : files) f.delete();
			if (prefsDir != null) prefsDir.delete();
		}
	}

	private static void resetStatics() {
		Life.stopPeriodicRestore();
		Jewels.game = null;
		Jewels.state = null;
	}

	/** Disposes the running game, as the backend does when the app exits. */
	protected void stopGame() {
		try {
			if (game != null) game.dispose();
		} finally {
			if (Gdx.gl != null) Assets.dispose(); // also after a half-finished create()
			game = null;
		}
		processor = null;
	}

	/** Starts the game as the launcher does and renders frames until the loading screen hands over. */
	protected Jewels start() {
		game = new Jewels();
		game.create();
		// Renders until the screen is no longer the loading screen, and fails after a minute of
		// wall time.
		for (long end = System.currentTimeMillis() + 60_000; game.getScreen() == game.getLoadingScreen(); ) {
			if (System.currentTimeMillis() > end) throw new AssertionError("loading screen never handed over");
			game.render();
			Thread.yield();
		}
		return game;
	}

	/**
	 * Disposes the running game and starts a new one, as a new process would: preferences are read back from disk.
	 * Nothing is saved on the way out; call {@code game.pause()} first for a normal exit (the backend pauses, then disposes).
	 */
	protected Jewels restart() {
		stopGame();
		resetStatics();
		// Dropping the cached Preferences makes the new game read them back from disk.
		prefs.clear();
		return start();
	}

	protected void frames(int n) {
		for (int i = 0; i < n; i++) game.render();
	}

	protected InputProcessor input() {
		return processor;
	}

	/** The stage that has the input, i.e. the one the player touches. */
	protected Stage stage() {
		return (Stage) processor;
	}

	/** Taps the current input processor at stage coordinates (a 480 x 800 stage), then renders a frame. */
	protected void tap(float x, float y) {
		// Stage y grows upward and screen y downward. Stage y 114 becomes screen y 800 - 114 - 1 =
		// 685.
		int sx = Math.round(x), sy = HEIGHT - Math.round(y) - 1;
		processor.touchDown(sx, sy, 0, Input.Buttons.LEFT);
		processor.touchUp(sx, sy, 0, Input.Buttons.LEFT);
		frames(1);
	}

	/** Presses and releases the back key through the current input processor, then renders a frame. */
	protected void back() {
		processor.keyDown(Input.Keys.BACK);
		processor.keyUp(Input.Keys.BACK);
		frames(1);
	}

	/** All actors below (and including) the stage root, depth first. */
	protected static List<Actor> actors(Stage stage) {
		List<Actor> all = new ArrayList<>();
		collect(stage.getRoot(), all);
		return all;
	}

	private static void collect(Actor a, List<Actor> all) {
		all.add(a);
		if (a instanceof Group) for (Actor c : ((Group) a).getChildren()) collect(c, all);
	}
}
