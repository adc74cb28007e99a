/*
 * Checks that JewelsState.save() writes the "save" preferences file as hex cipher text and that a
 * restarted game reads it back. Also checks that each of several damaged values makes the next
 * start fall back to the defaults. Restarts really read from disk because GdxHarness.restart drops
 * its cached Preferences objects.
 */
package syvotra.diamond.fruit.doodlegames.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.clearInvocations;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;

import syvotra.diamond.fruit.doodlegames.free.screens.MainMenuScreen;
import syvotra.diamond.fruit.doodlegames.free.states.JewelsState;
import syvotra.diamond.fruit.doodlegames.free.utils.Codecs;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.backends.lwjgl.LwjglPreferences;
import com.badlogic.gdx.files.FileHandle;

import org.junit.Test;

import java.io.File;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/** Progress saved with JewelsState.save() is what the next start loads; a damaged save starts afresh. */
public class SaveRestoreTest extends GdxHarness {
	/** The "save" preferences as they are on disk. */
	private Preferences savedOnDisk() {
		// A separate LwjglPreferences on the same file sees only what was flushed, not the game's
		// cached object.
		return new LwjglPreferences(new FileHandle(new File(prefsDir, "save")));
	}

	@Test
	public void savedStateIsLoadedByTheNextStart() {
		start();
		JewelsState first = Jewels.state;
		assertEquals("a first start has the default gold", 1000, first.gold);
		first.gold = 1234;
		first.music = false;
		first.slasherCount = 7;
		first.achieved[0] = 1;
		JewelsState.save();

		String stored = savedOnDisk().getString("state");
		// The pattern requires whole groups of 16 hex digits, one 8-byte cipher block each, so
		// plain JSON or a partial block fails it.
		assertTrue("the state is stored encrypted, as hex: " + stored, stored.matches("([0-9a-f]{16})+"));
		assertFalse(stored.contains("gold") || stored.contains("{"));

		// Clearing first means the never() check below counts only the calls of the second start.
		clearInvocations(Gdx.audio);
		restart();
		assertTrue(game.getScreen() instanceof MainMenuScreen);
		JewelsState loaded = Jewels.state;
		assertNotSame(first, loaded);
		assertEquals(1234, loaded.gold);
		assertFalse(loaded.music);
		assertEquals(7, loaded.slasherCount);
		assertTrue(loaded.sound);
		// The saved achieved[0] = 1 leads the loaded state to unlock index 1, but not index 2.
		assertEquals("level 1 achieved unlocks level 2", 1, loaded.unlocked[1]);
		assertEquals(0, loaded.unlocked[2]);
		verify(Gdx.audio, never()).newMusic(any()); // the loaded music flag keeps the menu quiet
	}

	/** What JewelsState.save() would store for this text: DES with the all-zero key, as hex. */
	private static String encrypted(String text) throws Exception {
		// "DES" alone takes the provider's default mode and padding for the transformation.
		Cipher des = Cipher.getInstance("DES");
		des.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(new byte[8], "DES"));
		return Codecs.toHex(des.doFinal(Codecs.getBytes(text)));
	}

	@Test
	public void corruptSaveStartsAFreshState() throws Exception {
		start();
		Jewels.state.gold = 42;
		JewelsState.save();
		String stored = savedOnDisk().getString("state");

		// The cases are plain JSON, text that is not hex, the saved value cut short by one whole
		// block, encrypted JSON that is truncated, and encrypted JSON null.
		String[] corrupts = { "{\"gold\":420}", "abc", stored.substring(0, stored.length() - 16),
				encrypted("{\"gold\":[1,"), encrypted("null") };
		for (String corrupt : corrupts) {
			// getPreferences returns the harness's cached object for "save". flush writes it to
			// disk before restart reads the file again.
			Preferences save = Gdx.app.getPreferences("save");
			save.putString("state", corrupt);
			save.flush();
			restart();
			assertTrue(corrupt, game.getScreen() instanceof MainMenuScreen);
			// 1000 gold, music on and only level index 0 unlocked are the defaults a first start
			// also shows.
			assertEquals(corrupt, 1000, Jewels.state.gold);
			assertTrue(Jewels.state.music);
			assertEquals(1, Jewels.state.unlocked[0]);
			assertEquals(0, Jewels.state.unlocked[1]);
		}
	}
}
