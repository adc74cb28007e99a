package syvotra.diamond.fruit.doodlegames.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import syvotra.diamond.fruit.doodlegames.free.scenes.arcade.ArcadeMapLevelButton;
import syvotra.diamond.fruit.doodlegames.free.scenes.ui.Settings;
import syvotra.diamond.fruit.doodlegames.free.scenes.ui.SimpleButton;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

/** GdxHarness plus what the menu tests share: finding the game's own buttons and pressing them where a finger can. */
public abstract class MenuHarness extends GdxHarness {
	/** Starts the game and renders the main menu's first frame (the stage's camera is set up when it first draws). */
	protected void startAtMenu() {
		start();
		frames(2);
	}

	/** The actors of this type below {@code in} that are shown: they and all their parents are visible. */
	protected static <T extends Actor> List<T> shown(Actor in, Class<T> type, Predicate<T> which) {
		List<T> found = new ArrayList<>();
		// A hidden actor hides its whole subtree, so nothing below it is searched.
		if (!in.isVisible()) return found;
		if (type.isInstance(in) && which.test(type.cast(in))) found.add(type.cast(in));
		if (in instanceof Group) for (Actor child : ((Group) in).getChildren()) found.addAll(shown(child, type, which));
		return found;
	}

	protected <T extends Actor> List<T> shown(Class<T> type, Predicate<T> which) {
		return shown(stage().getRoot(), type, which);
	}

	/** The one shown actor of this type on the current stage. */
	protected <T extends Actor> T only(Class<T> type) {
		List<T> found = shown(type, a -> true);
		assertEquals("shown " + type.getSimpleName(), 1, found.size());
		return found.get(0);
	}

	/** The one shown button with this id below {@code in}. */
	protected static SimpleButton button(Actor in, int id) {
		List<SimpleButton> found = shown(in, SimpleButton.class, b -> b.id == id);
		assertEquals("shown buttons with id " + id + ": " + found, 1, found.size());
		return found.get(0);
	}

	protected SimpleButton button(int id) {
		return button(stage().getRoot(), id);
	}

	protected ArcadeMapLevelButton level(int level) {
		List<ArcadeMapLevelButton> found = shown(ArcadeMapLevelButton.class, b -> b.getLevel() == level);
		assertEquals("map buttons of level " + level, 1, found.size());
		return found.get(0);
	}

	/** The toggle of the settings fan with this field name ("music" or "sound"). */
	protected Actor toggle(String name) throws ReflectiveOperationException {
		java.lang.reflect.Field field = Settings.class.getDeclaredField(name);
		field.setAccessible(true);
		return (Actor) field.get(only(Settings.class));
	}

	/** Taps the gear of the settings fan and lets the fan open. */
	protected void openFan() {
		press(button(only(Settings.class), 1));
		frames(40);
	}

	/** Taps the actor at the touchable point nearest its centre (another actor may cover part of it), then renders a frame. */
	protected void press(Actor a) {
		Vector2 best = null, centre = a.localToStageCoordinates(new Vector2(a.getWidth() / 2, a.getHeight() / 2));
		// Samples a 3-pixel grid starting half a pixel in. A point counts only if it lies on
		// screen and hit() returns this very actor, not a child or something covering it.
		for (float y = 0.5f; y < a.getHeight(); y += 3) for (float x = 0.5f; x < a.getWidth(); x += 3) {
			Vector2 p = a.localToStageCoordinates(new Vector2(x, y));
			// Rounded as tap() rounds, so the hit test sees the same point the tap will use.
			p.set(Math.round(p.x), Math.round(p.y));
			if (p.x >= 0 && p.y >= 0 && p.x < WIDTH && p.y < HEIGHT && stage().hit(p.x, p.y, true) == a
					&& (best == null || p.dst2(centre) < best.dst2(centre))) best = p;
		}
		assertNotNull("no touchable point on " + a, best);
		tap(best.x, best.y);
	}

	/** Drags a finger from (x, y) by (dx, dy) in stage coordinates, a frame per step, and holds it still before lifting. */
	protected void drag(float x, float y, float dx, float dy) {
		InputProcessor in = input();
		in.touchDown(Math.round(x), HEIGHT - 1 - Math.round(y), 0, Input.Buttons.LEFT);
		for (int i = 1; i <= 20; i++) { // the last 8 moves stand still: no speed is left to fling the list with
			// The finger reaches the full offset at step 12 and stays there. At step 6, f = 0.5.
			float f = Math.min(1, i / 12f);
			in.touchDragged(Math.round(x + dx * f), HEIGHT - 1 - Math.round(y + dy * f), 0);
			frames(1);
		}
		in.touchUp(Math.round(x + dx), HEIGHT - 1 - Math.round(y + dy), 0, Input.Buttons.LEFT);
		frames(1);
	}

	/** What the game prints on System.out while this runs. */
	protected static String printed(Runnable action) {
		PrintStream out = System.out;
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// Autoflushes, and System.out is restored in finally, so a failing action cannot leave the
		// output captured.
		System.setOut(new PrintStream(bytes, true));
		try {
			action.run();
		} finally {
			System.setOut(out);
		}
		// Decoded with the platform's default charset.
		return bytes.toString();
	}
}
