/*
 * Holds the game's fixed rule data as static lookups: the goal and drain for the Classic and Time
 * modes, and, for Arcade, a table of 100 levels. Each level row picks one of sixteen shared 8x8
 * layouts and adds a level type, a colour count, a limit, goal values and star thresholds. Callers
 * pass a 1-based level number, data turns it into a row, and each getter reads one field of that
 * row. Cell bytes taken from a layout are decoded with enabled, plies, aboveWall, rightWall and
 * prop. Levels are grouped in packs of 50, which toLevel and toPack convert in both directions.
 */
package syvotra.diamond.fruit.doodlegames.free.rules;

import syvotra.diamond.fruit.doodlegames.free.Jewels;
import syvotra.diamond.fruit.doodlegames.free.states.ArcadeState;

/** The game's rules: modes, level types and the arcade levels. */
public class Rules {
	public enum Mode {
		Classic, Time, Arcade
	}

	public enum LimitType {
		Moves, Time
	}

	public enum GoalType {
		Flip, Object, Score
	}

	/**
	 * Pairs a limit with a goal. The declaration order matters because Arcade.getLevelType indexes
	 * Type.values() with the codes MS, MF, MO and TF (0 to 3). Reordering these constants would
	 * change the type of every arcade level.
	 */
	public enum Type {
		MovesScore(LimitType.Moves, GoalType.Score),
		MovesFlip(LimitType.Moves, GoalType.Flip),
		MovesObject(LimitType.Moves, GoalType.Object),
		TimeFlip(LimitType.Time, GoalType.Flip);

		public final LimitType limit;
		public final GoalType goal;

		Type(LimitType limit, GoalType goal) {
			this.limit = limit;
			this.goal = goal;
		}
	}

	/** Colours of new gems in the current mode. */
	public static int getColors() {
		// Any mode other than arcade gets 7 colours; arcade mode uses the count held in
		// ArcadeState.colors.
		return Jewels.state.isArcadeMode() ? ArcadeState.colors : 7;
	}

	public static class Classic {
		/** Progress needed to leave the level. */
		public static int levelScore(int level) {
			// The target grows linearly with the level: level 3 needs 1500 * 3 = 4500.
			return 1500 * level;
		}
	}

	public static class Time {
		/** Progress needed to leave the level; the bar starts half full. */
		public static int levelScore(int level) {
			// The target grows linearly with the level: level 3 needs 1000 * 3 = 3000.
			return 1000 * level;
		}

		/** Progress lost per second. */
		public static float levelElapse(int level) {
			// The drain grows with the level too: level 3 loses 30 per second. Higher levels
			// therefore need more progress and also lose it faster.
			return 10f * level;
		}
	}

	/**
	 * Arcade levels. A cell byte holds the plies in bits 0-1, a wall above in bit 2, a wall on the right in bit 3 and
	 * the prop from bit 4 on; -1 is a hole. Grids are [column][row], row 0 at the bottom, as Jewels.readMap prints.
	 */
	public static class Arcade {
		/**
		 * Levels per pack. LEVELS holds 100 rows, so packs 1 and 2 exist.
		 */
		private static final int PACK_LEVELS = 50;

		/**
		 * Type codes stored in column 1 of LEVELS. Each one equals the ordinal of MovesScore,
		 * MovesFlip, MovesObject or TimeFlip, and getLevelType relies on that.
		 */
		private static final int MS = 0, MF = 1, MO = 2, TF = 3;

		/**
		 * Indices into LAYOUTS. Each one must equal the position of its grid in that array, and
		 * the marker comment beside each grid names the index it answers to.
		 */
		private static final int FULL = 0;
		private static final int ROWS_1_6 = 1;
		private static final int CROSS = 2;
		private static final int SQUARE_6 = 3;
		private static final int LOW_SIDES = 4;
		private static final int BRICKS_CENTER = 5;
		private static final int OBJECT = 6;
		private static final int BRICKS_BOTTOM = 7;
		private static final int BRICKS_DEEP = 8;
		private static final int CHAINS = 9;
		private static final int ICE = 10;
		private static final int BOXES = 11;
		private static final int WALLS = 12;
		private static final int OBJECT_CORNERS = 13;
		private static final int DIAMOND = 14;
		private static final int BRICKS_DIAMOND = 15;
		/**
		 * Each inner array is one column of 8 rows. In ROWS_1_6, for example, every column is -1
		 * at rows 0 and 7, so only rows 1 to 6 can be played. Sample values: 1 and 2 are cells
		 * with one or two plies and no other bits. 16, 32, 48, 64 and 80 have no plies and props
		 * 1, 2, 3, 4 and 5 (value >> 4).
		 */
		private static final byte[][][] LAYOUTS = {
				{ // FULL
						{0, 0, 0, 0, 0, 0, 0, 0},
						{0, 0, 0, 0, 0, 0, 0, 0},
						{0, 0, 0, 0, 0, 0, 0, 0},
						{0, 0, 0, 0, 0, 0, 0, 0},
						{0, 0, 0, 0, 0, 0, 0, 0},
						{0, 0, 0, 0, 0, 0, 0, 0},
						{0, 0, 0, 0, 0, 0, 0, 0},
						{0, 0, 0, 0, 0, 0, 0, 0} },
				{ // ROWS_1_6
						{-1, 0, 0, 0, 0, 0, 0, -1},
						{-1, 0, 0, 0, 0, 0, 0, -1},
						{-1, 0, 0, 0, 0, 0, 0, -1},
						{-1, 0, 0, 0, 0, 0, 0, -1},
						{-1, 0, 0, 0, 0, 0, 0, -1},
						{-1, 0, 0, 0, 0, 0, 0, -1},
						{-1, 0, 0, 0, 0, 0, 0, -1},
						{-1, 0, 0, 0, 0, 0, 0, -1} },
				{ // CROSS
						{-1, -1, 0, 0, 0, 0, -1, -1},
						{-1, -1, 0, 0, 0, 0, -1, -1},
						{-1, 0, 0, 0, 0, 0, 0, -1},
						{-1, 0, 0, 0, 0, 0, 0, -1},
						{-1, 0, 0, 0, 0, 0, 0, -1},
						{-1, 0, 0, 0, 0, 0, 0, -1},
						{-1, -1, 0, 0, 0, 0, -1, -1},
						{-1, -1, 0, 0, 0, 0, -1, -1} },
				{ // SQUARE_6
						{-1, -1, -1, -1, -1, -1, -1, -1},
						{-1, 0, 0, 0, 0, 0, 0, -1},
						{-1, 0, 0, 0, 0, 0, 0, -1},
						{-1, 0, 0, 0, 0, 0, 0, -1},
						{-1, 0, 0, 0, 0, 0, 0, -1},
						{-1, 0, 0, 0, 0, 0, 0, -1},
						{-1, 0, 0, 0, 0, 0, 0, -1},
						{-1, -1, -1, -1, -1, -1, -1, -1} },
				{ // LOW_SIDES
						{0, 0, 0, 0, 0, 0, -1, -1},
						{0, 0, 0, 0, 0, 0, 0, 0},
						{0, 0, 0, 0, 0, 0, 0, 0},
						{0, 0, 0, 0, 0, 0, 0, 0},
						{0, 0, 0, 0, 0, 0, 0, 0},
						{0, 0, 0, 0, 0, 0, 0, 0},
						{0, 0, 0, 0, 0, 0, 0, 0},
						{0, 0, 0, 0, 0, 0, -1, -1} },
				{ // BRICKS_CENTER
						{0, 0, 0, 0, 0, 0, 0, 0},
						{0, 0, 0, 0, 0, 0, 0, 0},
						{0, 0, 1, 1, 1, 1, 0, 0},
						{0, 0, 1, 1, 1, 1, 0, 0},
						{0, 0, 1, 1, 1, 1, 0, 0},
						{0, 0, 1, 1, 1, 1, 0, 0},
						{0, 0, 0, 0, 0, 0, 0, 0},
						{0, 0, 0, 0, 0, 0, 0, 0} },
				{ // OBJECT
						{-1, -1, -1, -1, -1, -1, -1, -1},
						{0, 0, 0, 0, 0, 0, 0, 0},
						{0, 0, 0, 0, 0, 0, 0, 0},
						{0, 0, 0, 0, 0, 0, 0, 0},
						{0, 0, 0, 0, 0, 0, 0, 0},
						{0, 0, 0, 0, 0, 0, 0, 0},
						{0, 0, 0, 0, 0, 0, 0, 0},
						{-1, -1, -1, -1, -1, -1, -1, -1} },
				{ // BRICKS_BOTTOM
						{1, 1, 0, 0, 0, 0, 0, 0},
						{1, 1, 0, 0, 0, 0, 0, 0},
						{1, 1, 0, 0, 0, 0, 0, 0},
						{1, 1, 0, 0, 0, 0, 0, 0},
						{1, 1, 0, 0, 0, 0, 0, 0},
						{1, 1, 0, 0, 0, 0, 0, 0},
						{1, 1, 0, 0, 0, 0, 0, 0},
						{1, 1, 0, 0, 0, 0, 0, 0} },
				{ // BRICKS_DEEP
						{1, 1, 1, 0, 0, 0, 0, 0},
						{1, 1, 1, 0, 0, 0, 0, 0},
						{1, 1, 1, 0, 0, 0, 0, 0},
						{2, 2, 2, 0, 0, 0, 0, 0},
						{2, 2, 2, 0, 0, 0, 0, 0},
						{1, 1, 1, 0, 0, 0, 0, 0},
						{1, 1, 1, 0, 0, 0, 0, 0},
						{1, 1, 1, 0, 0, 0, 0, 0} },
				{ // CHAINS
						{0, 0, 0, 0, 0, 0, 0, 0},
						{0, 0, 0, 0, 16, 0, 0, 0},
						{0, 0, 0, 0, 16, 0, 0, 0},
						{0, 0, 0, 0, 16, 0, 0, 0},
						{0, 0, 0, 0, 16, 0, 0, 0},
						{0, 0, 0, 0, 16, 0, 0, 0},
						{0, 0, 0, 0, 16, 0, 0, 0},
						{0, 0, 0, 0, 0, 0, 0, 0} },
				{ // ICE
						{0, 0, 0, 0, 0, 0, 0, 0},
						{0, 0, 0, 0, 0, 0, 0, 0},
						{32, 32, 0, 0, 0, 0, 0, 0},
						{32, 32, 0, 0, 0, 0, 0, 0},
						{32, 32, 0, 0, 0, 0, 0, 0},
						{32, 32, 0, 0, 0, 0, 0, 0},
						{0, 0, 0, 0, 0, 0, 0, 0},
						{0, 0, 0, 0, 0, 0, 0, 0} },
				{ // BOXES
						{80, 0, 0, 0, 0, 0, 0, 0},
						{0, 0, 0, 0, 0, 0, 0, 0},
						{0, 0, 0, 0, 0, 0, 0, 0},
						{0, 0, 0, 48, 48, 0, 0, 0},
						{0, 0, 0, 64, 64, 0, 0, 0},
						{0, 0, 0, 0, 0, 0, 0, 0},
						{0, 0, 0, 0, 0, 0, 0, 0},
						{80, 0, 0, 0, 0, 0, 0, 0} },
				{ // WALLS
						{0, 0, 0, 4, 0, 0, 0, 0},
						{0, 0, 0, 4, 0, 0, 0, 0},
						{0, 0, 0, 4, 0, 0, 0, 0},
						{8, 8, 8, 8, 0, 0, 0, 0},
						{0, 0, 0, 0, 0, 0, 0, 0},
						{0, 0, 0, 4, 0, 0, 0, 0},
						{0, 0, 0, 4, 0, 0, 0, 0},
						{0, 0, 0, 4, 0, 0, 0, 0} },
				{ // OBJECT_CORNERS
						{-1, 0, 0, 0, 0, 0, 0, -1},
						{0, 0, 0, 0, 0, 0, 0, 0},
						{0, 0, 0, 0, 0, 0, 0, 0},
						{0, 0, 0, 0, 0, 0, 0, 0},
						{0, 0, 0, 0, 0, 0, 0, 0},
						{0, 0, 0, 0, 0, 0, 0, 0},
						{0, 0, 0, 0, 0, 0, 0, 0},
						{-1, 0, 0, 0, 0, 0, 0, -1} },
				{ // DIAMOND
						{-1, -1, 0, 0, 0, 0, -1, -1},
						{-1, 0, 0, 0, 0, 0, 0, -1},
						{0, 0, 0, 0, 0, 0, 0, 0},
						{0, 0, 0, 0, 0, 0, 0, 0},
						{0, 0, 0, 0, 0, 0, 0, 0},
						{0, 0, 0, 0, 0, 0, 0, 0},
						{-1, 0, 0, 0, 0, 0, 0, -1},
						{-1, -1, 0, 0, 0, 0, -1, -1} },
				{ // BRICKS_DIAMOND
						{-1, -1, 0, 0, 0, 0, -1, -1},
						{-1, 0, 0, 1, 1, 0, 0, -1},
						{0, 0, 1, 1, 1, 1, 0, 0},
						{0, 1, 1, 2, 2, 1, 1, 0},
						{0, 1, 1, 2, 2, 1, 1, 0},
						{0, 0, 1, 1, 1, 1, 0, 0},
						{-1, 0, 0, 1, 1, 0, 0, -1},
						{-1, -1, 0, 0, 0, 0, -1, -1} },
		};

		/** layout, type, colours, limit (moves or seconds), score or objects 1 and 2, scores for 1, 2, 3 stars */
		private static final int[][] LEVELS = {
				{ ROWS_1_6, MS, 5, 25, 1200, 0, 1200, 1800, 2400 }, // 1
				{ CROSS, MS, 5, 25, 1200, 0, 1200, 1800, 2400 }, // 2
				{ SQUARE_6, MS, 5, 25, 1200, 0, 1200, 1800, 2400 }, // 3
				{ LOW_SIDES, MS, 5, 25, 1200, 0, 1200, 1800, 2400 }, // 4
				{ BRICKS_CENTER, MF, 5, 30, 0, 0, 500, 5000, 10000 }, // 5
				{ FULL, MS, 5, 30, 1500, 0, 1500, 2250, 3000 }, // 6
				{ BRICKS_BOTTOM, MF, 5, 30, 0, 0, 500, 5000, 10000 }, // 7
				{ OBJECT, MO, 5, 30, 2, 1, 500, 5000, 10000 }, // 8
				{ CHAINS, MS, 5, 30, 1500, 0, 1500, 2250, 3000 }, // 9
				{ OBJECT, MO, 5, 30, 2, 0, 500, 5000, 10000 }, // 10
				{ BRICKS_CENTER, TF, 5, 150, 0, 0, 500, 5000, 10000 }, // 11
				{ ICE, MS, 5, 30, 1550, 0, 1550, 2325, 3100 }, // 12
				{ BRICKS_DEEP, MF, 5, 30, 0, 0, 500, 5000, 10000 }, // 13
				{ OBJECT_CORNERS, MO, 5, 30, 2, 1, 500, 5000, 10000 }, // 14
				{ BOXES, MS, 5, 30, 1550, 0, 1550, 2325, 3100 }, // 15
				{ BRICKS_DIAMOND, MF, 5, 30, 0, 0, 500, 5000, 10000 }, // 16
				{ WALLS, MS, 5, 30, 1550, 0, 1550, 2325, 3100 }, // 17
				{ DIAMOND, MO, 5, 30, 2, 1, 500, 5000, 10000 }, // 18
				{ BRICKS_BOTTOM, TF, 5, 150, 0, 0, 500, 5000, 10000 }, // 19
				{ BRICKS_DEEP, TF, 5, 150, 0, 0, 500, 5000, 10000 }, // 20
				{ FULL, MS, 5, 29, 1600, 0, 1600, 2400, 3200 }, // 21
				{ BRICKS_BOTTOM, MF, 5, 29, 0, 0, 500, 5000, 10000 }, // 22
				{ OBJECT, MO, 5, 29, 2, 1, 500, 5000, 10000 }, // 23
				{ CHAINS, MS, 5, 29, 1600, 0, 1600, 2400, 3200 }, // 24
				{ BRICKS_CENTER, TF, 5, 140, 0, 0, 500, 5000, 10000 }, // 25
				{ ICE, MS, 5, 29, 1600, 0, 1600, 2400, 3200 }, // 26
				{ BRICKS_DEEP, MF, 5, 29, 0, 0, 500, 5000, 10000 }, // 27
				{ OBJECT_CORNERS, MO, 5, 29, 2, 1, 500, 5000, 10000 }, // 28
				{ BOXES, MS, 5, 29, 1600, 0, 1600, 2400, 3200 }, // 29
				{ BRICKS_DIAMOND, MF, 5, 29, 0, 0, 500, 5000, 10000 }, // 30
				{ WALLS, MS, 5, 29, 1650, 0, 1650, 2475, 3300 }, // 31
				{ DIAMOND, MO, 5, 29, 2, 1, 500, 5000, 10000 }, // 32
				{ BRICKS_DEEP, TF, 5, 140, 0, 0, 500, 5000, 10000 }, // 33
				{ FULL, MS, 5, 29, 1650, 0, 1650, 2475, 3300 }, // 34
				{ BRICKS_BOTTOM, MF, 5, 29, 0, 0, 500, 5000, 10000 }, // 35
				{ OBJECT, MO, 5, 29, 2, 1, 500, 5000, 10000 }, // 36
				{ CHAINS, MS, 5, 29, 1650, 0, 1650, 2475, 3300 }, // 37
				{ BRICKS_CENTER, TF, 5, 140, 0, 0, 500, 5000, 10000 }, // 38
				{ ICE, MS, 5, 29, 1650, 0, 1650, 2475, 3300 }, // 39
				{ BRICKS_DEEP, MF, 5, 29, 0, 0, 500, 5000, 10000 }, // 40
				{ OBJECT_CORNERS, MO, 6, 28, 3, 1, 500, 5000, 10000 }, // 41
				{ BOXES, MS, 6, 28, 1700, 0, 1700, 2550, 3400 }, // 42
				{ BRICKS_DIAMOND, MF, 6, 28, 0, 0, 500, 5000, 10000 }, // 43
				{ WALLS, MS, 6, 28, 1700, 0, 1700, 2550, 3400 }, // 44
				{ DIAMOND, MO, 6, 28, 3, 1, 500, 5000, 10000 }, // 45
				{ BRICKS_DEEP, TF, 6, 130, 0, 0, 500, 5000, 10000 }, // 46
				{ FULL, MS, 6, 28, 1700, 0, 1700, 2550, 3400 }, // 47
				{ BRICKS_BOTTOM, MF, 6, 28, 0, 0, 500, 5000, 10000 }, // 48
				{ OBJECT, MO, 6, 28, 3, 1, 500, 5000, 10000 }, // 49
				{ CHAINS, MS, 6, 28, 1700, 0, 1700, 2550, 3400 }, // 50
				{ BRICKS_CENTER, TF, 6, 130, 0, 0, 500, 5000, 10000 }, // 51
				{ ICE, MS, 6, 28, 1750, 0, 1750, 2625, 3500 }, // 52
				{ BRICKS_DEEP, MF, 6, 28, 0, 0, 500, 5000, 10000 }, // 53
				{ OBJECT_CORNERS, MO, 6, 28, 3, 1, 500, 5000, 10000 }, // 54
				{ BOXES, MS, 6, 28, 1750, 0, 1750, 2625, 3500 }, // 55
				{ BRICKS_DIAMOND, MF, 6, 28, 0, 0, 500, 5000, 10000 }, // 56
				{ WALLS, MS, 6, 28, 1750, 0, 1750, 2625, 3500 }, // 57
				{ DIAMOND, MO, 6, 28, 3, 1, 500, 5000, 10000 }, // 58
				{ BRICKS_DEEP, TF, 6, 130, 0, 0, 500, 5000, 10000 }, // 59
				{ FULL, MS, 6, 28, 1750, 0, 1750, 2625, 3500 }, // 60
				{ BRICKS_BOTTOM, MF, 6, 27, 0, 0, 500, 5000, 10000 }, // 61
				{ OBJECT, MO, 6, 27, 3, 2, 500, 5000, 10000 }, // 62
				{ CHAINS, MS, 6, 27, 1800, 0, 1800, 2700, 3600 }, // 63
				{ BRICKS_CENTER, TF, 6, 120, 0, 0, 500, 5000, 10000 }, // 64
				{ ICE, MS, 6, 27, 1800, 0, 1800, 2700, 3600 }, // 65
				{ BRICKS_DEEP, MF, 6, 27, 0, 0, 500, 5000, 10000 }, // 66
				{ OBJECT_CORNERS, MO, 6, 27, 3, 2, 500, 5000, 10000 }, // 67
				{ BOXES, MS, 6, 27, 1800, 0, 1800, 2700, 3600 }, // 68
				{ BRICKS_DIAMOND, MF, 6, 27, 0, 0, 500, 5000, 10000 }, // 69
				{ WALLS, MS, 6, 27, 1800, 0, 1800, 2700, 3600 }, // 70
				{ DIAMOND, MO, 6, 27, 3, 2, 500, 5000, 10000 }, // 71
				{ BRICKS_DEEP, TF, 6, 120, 0, 0, 500, 5000, 10000 }, // 72
				{ FULL, MS, 6, 27, 1850, 0, 1850, 2775, 3700 }, // 73
				{ BRICKS_BOTTOM, MF, 6, 27, 0, 0, 500, 5000, 10000 }, // 74
				{ OBJECT, MO, 6, 27, 3, 2, 500, 5000, 10000 }, // 75
				{ CHAINS, MS, 6, 27, 1850, 0, 1850, 2775, 3700 }, // 76
				{ BRICKS_CENTER, TF, 6, 120, 0, 0, 500, 5000, 10000 }, // 77
				{ ICE, MS, 6, 27, 1850, 0, 1850, 2775, 3700 }, // 78
				{ BRICKS_DEEP, MF, 6, 27, 0, 0, 500, 5000, 10000 }, // 79
				{ OBJECT_CORNERS, MO, 6, 27, 3, 2, 500, 5000, 10000 }, // 80
				{ BOXES, MS, 6, 26, 1900, 0, 1900, 2850, 3800 }, // 81
				{ BRICKS_DIAMOND, MF, 6, 26, 0, 0, 500, 5000, 10000 }, // 82
				{ WALLS, MS, 6, 26, 1900, 0, 1900, 2850, 3800 }, // 83
				{ DIAMOND, MO, 6, 26, 4, 2, 500, 5000, 10000 }, // 84
				{ BRICKS_DEEP, TF, 6, 110, 0, 0, 500, 5000, 10000 }, // 85
				{ FULL, MS, 6, 26, 1900, 0, 1900, 2850, 3800 }, // 86
				{ BRICKS_BOTTOM, MF, 6, 26, 0, 0, 500, 5000, 10000 }, // 87
				{ OBJECT, MO, 6, 26, 4, 2, 500, 5000, 10000 }, // 88
				{ CHAINS, MS, 6, 26, 1900, 0, 1900, 2850, 3800 }, // 89
				{ BRICKS_CENTER, TF, 6, 110, 0, 0, 500, 5000, 10000 }, // 90
				{ ICE, MS, 6, 26, 1950, 0, 1950, 2925, 3900 }, // 91
				{ BRICKS_DEEP, MF, 6, 26, 0, 0, 500, 5000, 10000 }, // 92
				{ OBJECT_CORNERS, MO, 6, 26, 4, 2, 500, 5000, 10000 }, // 93
				{ BOXES, MS, 6, 26, 1950, 0, 1950, 2925, 3900 }, // 94
				{ BRICKS_DIAMOND, MF, 6, 26, 0, 0, 500, 5000, 10000 }, // 95
				{ WALLS, MS, 6, 26, 1950, 0, 1950, 2925, 3900 }, // 96
				{ DIAMOND, MO, 6, 26, 4, 2, 500, 5000, 10000 }, // 97
				{ BRICKS_DEEP, TF, 6, 110, 0, 0, 500, 5000, 10000 }, // 98
				{ FULL, MS, 6, 26, 1950, 0, 1950, 2925, 3900 }, // 99
				{ BRICKS_BOTTOM, MF, 6, 26, 0, 0, 500, 5000, 10000 }, // 100
		};

		/**
		 * Maps a 1-based level to its LEVELS row; level 0 or any level above 100 throws
		 * ArrayIndexOutOfBoundsException. Every getter below goes through here and reads one
		 * column of the row: 0 layout, 1 type code, 2 colours, 3 limit, 4 and 5 goal values, 6 to
		 * 8 star thresholds.
		 */
		private static int[] data(int level) {
			return LEVELS[level - 1];
		}

		/**
		 * Test this before the other decoders. For the hole byte, plies(-1) gives 3 and the signed
		 * shift in prop(-1) gives -1.
		 */
		public static boolean enabled(byte value) {
			return value != -1;
		}

		/**
		 * Low two bits, so 0 to 3; the 2 cells in BRICKS_DEEP decode to two plies.
		 */
		public static int plies(byte value) {
			return value & 3;
		}

		/**
		 * Bit 2. In WALLS, columns 0 to 2 and 5 to 7 hold 4 at row 3, which sets a wall above that
		 * row in each of those columns.
		 */
		public static boolean aboveWall(byte value) {
			return (value & 4) != 0;
		}

		/**
		 * Bit 3. In WALLS, column 3 holds 8 in rows 0 to 3, which sets a right-hand wall beside
		 * each of those four cells.
		 */
		public static boolean rightWall(byte value) {
			return (value & 8) != 0;
		}

		/**
		 * Shifting drops the ply bits and both wall bits: 80 >> 4 = 5, while plies(80) is 0. A
		 * prop can therefore share a cell with plies or walls without the fields clashing.
		 */
		public static int prop(byte value) {
			return value >> 4;
		}

		/**
		 * Pack and packLevel are both 1-based: pack 2, level 3 gives 50 + 3 = 53.
		 */
		public static int toLevel(int pack, int packLevel) {
			return (pack - 1) * PACK_LEVELS + packLevel;
		}

		/**
		 * Inverse of toLevel: 53 gives 52 / 50 + 1 = 2. Subtracting one first keeps level 50 in
		 * pack 1 instead of rolling it over into pack 2.
		 */
		public static int toPack(int level) {
			return (level - 1) / PACK_LEVELS + 1;
		}

		/**
		 * Returns the LAYOUTS grid itself, not a copy, so every level that uses a layout gets the
		 * same array. Writing into the result would change each of those levels.
		 */
		public static byte[][] getLevel(int level) {
			return LAYOUTS[data(level)[0]];
		}

		/**
		 * Column 1 is used as a Type ordinal: level 11 holds TF = 3, which gives TimeFlip.
		 */
		public static Type getLevelType(int level) {
			return Type.values()[data(level)[1]];
		}

		/**
		 * Returns 5 for levels 1 to 40 and 6 from level 41 on.
		 */
		public static int getLevelColors(int level) {
			return data(level)[2];
		}

		/** Cascades that earn a cracker: fewer colours cascade more. */
		public static int getCrackerCascade(int colors) {
			// 5 colours need 8 cascades, and 6 colours need 9.
			return colors + 3;
		}

		/**
		 * The limit counts moves for the Moves types and seconds for TimeFlip: level 11 gives 150
		 * seconds, level 1 gives 25 moves.
		 */
		public static int getLevelLimit(int level) {
			return data(level)[3];
		}

		/**
		 * Reads the same column as getLevelObject1. On MovesScore rows that column holds the
		 * target score, which equals the one-star threshold, e.g. 1200 for level 1; on Flip rows
		 * it is 0.
		 */
		public static int getLevelScore(int level) {
			return data(level)[4];
		}

		/**
		 * On MovesObject rows, column 4 is the first object count, e.g. 2 for level 8 and 3 from
		 * level 41 on.
		 */
		public static int getLevelObject1(int level) {
			return data(level)[4];
		}

		/**
		 * Column 5: 1 for level 8, 0 for level 10, and 0 on every row that is not MovesObject.
		 */
		public static int getLevelObject2(int level) {
			return data(level)[5];
		}

		/**
		 * Column 6. A score at or above it earns at least one star in getStars.
		 */
		public static int getLevelScoreOneStar(int level) {
			return data(level)[6];
		}

		public static int getLevelScoreTwoStars(int level) {
			return data(level)[7];
		}

		public static int getLevelScoreThreeStars(int level) {
			return data(level)[8];
		}

		/**
		 * Counts the thresholds met, in order from column 6. Level 1 with a score of 2000 passes
		 * 1200 and 1800 but not 2400, so it gets 2 stars. Any score under 1200 gets 0. The loop
		 * stops at the first threshold it misses, so it depends on the thresholds rising from one
		 * star to three.
		 */
		public static int getStars(int level, int score) {
			int[] data = data(level);
			int stars = 0;
			while (stars < 3 && score >= data[6 + stars])
				stars++;
			return stars;
		}
	}
}
