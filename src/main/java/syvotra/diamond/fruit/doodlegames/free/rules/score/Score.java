/*
 * Collects scoring events during a frame in the f_ counters via addMatch and addGem. update()
 * folds them into the running cascade, combo and gem totals and then clears them. Points pass
 * through finalScore, which scales by level outside arcade mode, and then addFinalScore, which
 * routes them to the current mode's state. While double score is on, scoreMultiplier doubles every
 * value the of* methods return. In timed play update may also request a clock gem.
 */
package syvotra.diamond.fruit.doodlegames.free.rules.score;

import syvotra.diamond.fruit.doodlegames.free.Jewels;
import syvotra.diamond.fruit.doodlegames.free.entities.Gem;
import syvotra.diamond.fruit.doodlegames.free.rules.Rules;
import syvotra.diamond.fruit.doodlegames.free.scenes.GameStage;
import syvotra.diamond.fruit.doodlegames.free.scenes.effects.CascadeEffect;
import syvotra.diamond.fruit.doodlegames.free.scenes.effects.ComboEffect;
import syvotra.diamond.fruit.doodlegames.free.scenes.effects.EyesFlashingComboEffect;
import syvotra.diamond.fruit.doodlegames.free.scenes.effects.ScoreEffect;
import syvotra.diamond.fruit.doodlegames.free.states.ArcadeState;
import syvotra.diamond.fruit.doodlegames.free.states.JewelsState;

import com.badlogic.gdx.math.MathUtils;

/** Everything score related. */
public class Score {
    public static final int bySpecial = 20;
    public static final int breakProps = 50;
    public static final int lightningStroke = 20;
    /**
     * Seconds of idle, input-enabled time after which the combo resets.
     */
    private static final float comboThreshold = 1.8f;

    /**
     * Indexed by cascade minus 2 or combo minus 3.
     */
    private static final int[] cascadeScore = {50, 100, 150, 200, 300, 400, 500};

    private static int cascade, combo, gem;

    /* flags */
    private static int f_autoMatch, f_swapMatch, f_gem;

    /* time-out variables */
    private static float combo_timeout;
    /**
     * Counts down after a clock gem is requested, so no other request can happen for 5 seconds.
     */
    private static float clock_gem_timeout;
    /**
     * Only the double-score methods change this; reset leaves it alone.
     */
    private static int scoreMultiplier = 1;

    public static void beginDoubleScore() {
        scoreMultiplier = 2;
    }

    public static void endDoubleScore() {
        scoreMultiplier = 1;
    }

    public static boolean isScoreDoubled() {
        return scoreMultiplier == 2;
    }

    /* Add score to current state without any effect. */
    private static void addFinalScore(int score) {
        // Classic and Time add to both score and levelProgress, Arcade only to score, and any
        // other mode drops the points.
        switch (Jewels.state.getMode()) {
            case Classic: {
                JewelsState.Classic classic = Jewels.state.classic;
                classic.score += score;
                classic.levelProgress += score;
                break;
            }
            case Time: {
                JewelsState.Time time = Jewels.state.time;
                time.score += score;
                time.levelProgress += score;
                break;
            }
            case Arcade:
                ArcadeState.score += score;
                break;
            default:
                // do nothing
        }
    }

    public static void addGem() {
        f_gem++;
    }

    public static void addMatch(int size, boolean swap) {
        if (swap)
            f_swapMatch++;
        else
            f_autoMatch++;

        f_gem += size;
    }

    public static void addScore(int score) {
        addFinalScore(finalScore(score));
    }

    /**
     * The scaled value is used for both the state and the effect, so the popup shows what was
     * actually added.
     */
    public static void addScore(int score, float x, float y, int color) {
        score = finalScore(score);

        addFinalScore(score);

        ScoreEffect.create(score, x, y, color);
    }

    /**
     * For a swap only this frame's swap matches count; otherwise the frame's automatic matches are
     * added to the running cascade, e.g. cascade 2 plus two automatic matches gives 4.
     */
    public static int cascade(boolean swap) {
        if (swap)
            return f_swapMatch;
        else
            return cascade + f_autoMatch;
    }

    /**
     * Adds one for a swap because update raises combo only at the end of the frame.
     */
    public static int combo(boolean swap) {
        if (swap)
            return combo + 1;
        else
            return combo;
    }

    /**
     * For example, 50 points at level 3 in Classic become 150.
     */
    private static int finalScore(int score) {
        if (!Jewels.state.isArcadeMode()) { // for classic and time mode, score depends on level
            return score * Jewels.state.getLevel();
        }

        return score;
    }

    @Deprecated
    public static int ofCascade(int cascade) {
        // Example: cascade 4 gives cascadeScore[2] = 150, or 300 when doubled; cascade 8 and above
        // give 500.
        if (cascade < 2)
            return 0;
        else if (cascade < 9)
            return cascadeScore[cascade - 2] * scoreMultiplier;
        else // 9 and over
            return scoreMultiplier * 500;
    }

    @Deprecated
    public static int ofCombo(int combo) {
        // Example: combo 3 gives 50 and combo 9 gives 500, the same cap as 10 and over.
        if (combo < 3)
            return 0;
        else if (combo < 10)
            return cascadeScore[combo - 3] * scoreMultiplier;
        else // 10 and over
            return scoreMultiplier * 500;
    }

    public static int ofGem(Gem gem) {
        switch (gem.type()) {
            case Gem.TYPE_FLAME:
                return scoreMultiplier * 300;
            case Gem.TYPE_LIGHTNING_H:
                return scoreMultiplier * 200;
            case Gem.TYPE_LIGHTNING_V:
                return scoreMultiplier * 200;
            case Gem.TYPE_HYPER:
                return scoreMultiplier * 1000;
            case Gem.TYPE_CRACKER:
                return scoreMultiplier * 100;
            default:
                return 0;
        }
    }

    /**
     * Any size up to 3, including 0, earns the base 50.
     */
    public static int ofMatch(int size) {
        if (size <= 3)
            return scoreMultiplier * 50;
        else if (size == 4)
            return scoreMultiplier * 100;
        else // size >= 5
            return scoreMultiplier * 200;
    }

    public static void quickAddGemScore(Gem gem, int extra) {
        addGem();
        // extra is not multiplied by scoreMultiplier, but finalScore still scales it by level.
        addScore(ofGem(gem) + extra, gem.getCenterX(), gem.getCenterY(), gem.color());
    }

    public static int quickAddMatch(int size, boolean swap) {
        // The match is recorded first so that cascade and combo include it; the points are
        // returned, not added.
        addMatch(size, swap);
        return ofCascade(cascade(swap)) + ofCombo(combo(swap));
    }

    public static void reset() {
        cascade = combo = gem = 0;
        f_swapMatch = f_autoMatch = f_gem = 0;
        combo_timeout = clock_gem_timeout = 0.f;
    }

    /* updates the score based on the counted flags. */
    public static void update(float delta) {
        // Automatic matches extend the cascade first, and a swap in the same frame then overrides
        // it below.
        if (f_autoMatch > 0) { // updates the cascade
            int old_cascade = cascade;
            cascade += f_autoMatch;

            CascadeEffect.create(cascade, old_cascade);

            if (Jewels.state.isArcadeMode() && cascade >= ArcadeState.crackerCascade) {
                int inuse = ArcadeState.crackerCascade;
            }
        }

        // A swap replaces the cascade with this frame's swap count, e.g. cascade 5 and one swap
        // match give 1.
        if (f_swapMatch > 0) // a swap restarts the cascade count
            cascade = f_swapMatch;

        // Each frame with any swap match raises combo by exactly one, however many swap matches
        // there were.
        if (f_swapMatch > 0) { // updates the combo
            combo += 1;
            combo_timeout = 0.f; // reset the timeout

            ComboEffect.create(combo);
            EyesFlashingComboEffect.create(combo);
        } else if (f_autoMatch > 0) // still in cascade
            combo_timeout = 0.f;
        else if (combo != 0 && GameStage.get().isInputEnabled()) { // ready for the timeout
            combo_timeout += delta;
            if (combo_timeout > Score.comboThreshold) {
                combo = 0;
                gem = 0;
            }
        }

        // The running total grows before the clock roll, which uses only this frame's f_gem.
        gem += f_gem;
        if (Jewels.state.isTimeMode() ||
                (Jewels.state.isArcadeMode() && ArcadeState.type.limit == Rules.LimitType.Time && !ArcadeState.end)) {
            if (clock_gem_timeout > 0.f)
                clock_gem_timeout -= delta;
            else { // handle the clock gem creation
                // Each gem this frame gets a roll on MathUtils.random(99), which returns 0 to 99,
                // so a 1 in 100 chance; the first hit requests a clock gem and stops the loop.
                for (int i = 0; i < f_gem; i++) {
                    if (MathUtils.random(99) == 0) { // 1%
                        GameStage.get().getBoard().require(Gem.TYPE_CLOCK);
                        clock_gem_timeout = 5.f;
                        break;
                    }
                }
            }
        }

        // Clearing the flags makes the next frame count only its own events.
        f_swapMatch = f_autoMatch = f_gem = 0; // reset
    }
}
