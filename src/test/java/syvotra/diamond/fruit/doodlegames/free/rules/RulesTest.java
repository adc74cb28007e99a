/*
 * Checks the arcade level table through Rules.Arcade. Every level from 1 to 100 is read once: its
 * type, colour count, limit, star thresholds and cell grid, and each value must fall in the range
 * that play depends on. A second test pins the bit layout of a cell byte and the level/pack
 * numbering, so the grid decoding that the first test relies on is itself checked.
 */
package syvotra.diamond.fruit.doodlegames.free.rules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import syvotra.diamond.fruit.doodlegames.free.rules.Rules.Arcade;

import org.junit.Test;

import java.util.EnumSet;

/** The level table meets what the game needs of it, for every level the map offers. */
public class RulesTest {
	@Test
	public void everyLevelIsPlayable() {
		// Collects each type seen in the loop, so that afterwards the set can be compared with all
		// of Rules.Type. A type that no level in 1..100 uses fails the test.
		EnumSet<Rules.Type> types = EnumSet.noneOf(Rules.Type.class);
		for (int level = 1; level <= 100; level++) {
			String at = "level " + level;
			Rules.Type type = Arcade.getLevelType(level);
			types.add(type);
			int colors = Arcade.getLevelColors(level);
			assertTrue(at, colors >= 4 && colors <= 7); // Solve and Gem hold 7 colours; fewer than 4 never shuffle out
			assertTrue(at, Arcade.getLevelLimit(level) > 0);
			int one = Arcade.getLevelScoreOneStar(level), two = Arcade.getLevelScoreTwoStars(level);
			int three = Arcade.getLevelScoreThreeStars(level);
			assertTrue(at, 0 < one && one < two && two < three); // VdScoreBar divides by each step
			// The one-star threshold is reached only at its exact score. One point short gives 0
			// stars, the threshold itself gives 1, and the three-star score gives 3.
			assertEquals(at, 0, Arcade.getStars(level, one - 1));
			assertEquals(at, 1, Arcade.getStars(level, one));
			assertEquals(at, 3, Arcade.getStars(level, three));

			// Counts the enabled cells and those with at least one ply. Bytes for which enabled()
			// is false are skipped, so plies and prop are checked only on playable cells.
			int bricks = 0, cells = 0;
			for (byte[] column : Arcade.getLevel(level))
				for (byte cell : column)
					if (Arcade.enabled(cell)) {
						cells++;
						if (Arcade.plies(cell) > 0) bricks++;
						assertTrue(at, Arcade.prop(cell) <= 5);
					}
			// Every level must have at least 36 playable cells.
			assertTrue(at, cells >= 36);
			// A Flip goal counts bricks, so a Flip level with no brick in its grid fails here.
			if (type.goal == Rules.GoalType.Flip) assertTrue(at + " has bricks", bricks > 0);
			if (type.goal == Rules.GoalType.Object)
				assertTrue(at, Arcade.getLevelObject1(level) + Arcade.getLevelObject2(level) > 0);
			// The score goal may not sit below the one-star threshold.
			if (type.goal == Rules.GoalType.Score) assertTrue(at, Arcade.getLevelScore(level) >= one);
		}
		assertEquals(EnumSet.allOf(Rules.Type.class), types);
		// Pins the types of a few specific levels besides the all-types check above.
		assertEquals(Rules.Type.MovesFlip, Arcade.getLevelType(5));
		assertEquals(Rules.Type.MovesObject, Arcade.getLevelType(10));
		assertEquals(Rules.Type.TimeFlip, Arcade.getLevelType(19));
	}

	@Test
	public void cellBytesDecodeAsReadMapWritesThem() {
		byte cell = (byte) (2 | 4 | 8 | 5 << 4); // 2 plies, walls above and right, box3
		assertEquals(2, Arcade.plies(cell));
		assertTrue(Arcade.aboveWall(cell) && Arcade.rightWall(cell));
		assertEquals(5, Arcade.prop(cell));
		// Each wall flag is its own bit: 8 alone is not an above wall, and 4 alone is not a right
		// wall.
		assertTrue(!Arcade.aboveWall((byte) 8) && !Arcade.rightWall((byte) 4));
		// Zero is an enabled cell with nothing on it, while -1, all bits set, is a disabled one.
		assertTrue(Arcade.enabled((byte) 0) && !Arcade.enabled((byte) -1));
		// Packs hold 50 levels: index 1 of pack 2 is level 51, and 50 is still in pack 1, so 50
		// closes pack 1 and 51 opens pack 2.
		assertEquals(51, Arcade.toLevel(2, 1));
		assertEquals(2, Arcade.toPack(51));
		assertEquals(1, Arcade.toPack(50));
	}
}
