/*
 * Holds the current arcade level as static, process-wide state. setLevel reads the level's type,
 * colour count, cascade value, limit and goal from Rules.Arcade, and reset then refills the
 * running counters from those limits, so setLevel should be called first. During play, elapsed
 * counts a time limit down and swapped counts a move limit down. Each does so only while
 * Jewels.state is in arcade mode and the level uses that kind of limit.
 */
package syvotra.diamond.fruit.doodlegames.free.states;

import syvotra.diamond.fruit.doodlegames.free.Jewels;
import syvotra.diamond.fruit.doodlegames.free.rules.Rules;

public class ArcadeState {
    public static int level;
    public static Rules.Type type;
    public static int colors;
    public static int crackerCascade;
    public static boolean achieve;
    public static boolean end;
    public static int score;
    public static boolean lose;
    public static boolean win;
    public static int remainingMoves;
    public static int limitMoves;
    public static float remainingTime;
    public static int limitTime;
    public static int currentFlip;
    public static int goalFlip;
    public static int fellObject1;
    public static int fellObject2;
    public static int goalObject1;
    public static int goalObject2;
    public static int goalScore;

    public static int[] selectedItems;

    /**
     * Example: with remainingTime 0.3 and delta 0.5 the result would be -0.2, which is clamped to
     * 0, so the timer never goes negative.
     */
    public static void elapsed(float delta) {
        if (Jewels.state.isArcadeMode() && type.limit == Rules.LimitType.Time && remainingTime > 0) {
            remainingTime -= delta;
            if (remainingTime < 0) {
                remainingTime = 0;
            }
        }
    }

    public static int getPack() {
        return Rules.Arcade.toPack(level);
    }

    public static void reset() {
        lose = false;
        win = false;
        end = false;
        achieve = false;
        score = 0;
        // Both counters are copied even though setLevel refreshes only the limit matching the
        // level's type.
        remainingMoves = limitMoves;
        remainingTime = limitTime;
        currentFlip = 0;
        fellObject1 = 0;
        fellObject2 = 0;
    }

    public static void setItems(int[] items) {
        selectedItems = items;
    }

    public static void setLevel(int l) {
        level = l;
        type = Rules.Arcade.getLevelType(level);
        colors = Rules.Arcade.getLevelColors(level);
        crackerCascade = Rules.Arcade.getCrackerCascade(colors);
        // Only the limit and goal fields that match this level's type are written; the others keep
        // values left by an earlier level.
        switch (type.limit) {
            case Moves:
                limitMoves = Rules.Arcade.getLevelLimit(level);
                break;
            case Time:
                limitTime = Rules.Arcade.getLevelLimit(level);
                break;
        }

        switch (type.goal) {
            case Object:
                goalObject1 = Rules.Arcade.getLevelObject1(level);
                goalObject2 = Rules.Arcade.getLevelObject2(level);
                break;
            case Score:
                goalScore = Rules.Arcade.getLevelScore(level);
                break;
        }
    }

    public static void swapped() {
        if (Jewels.state.isArcadeMode() && type.limit == Rules.LimitType.Moves && remainingMoves > 0) {
            --remainingMoves;
        }
    }
}
