/*
 * Shows the current score as digit images that count toward each new score instead of jumping.
 * Each frame act() compares the score from the shared game state with the last one seen and
 * retargets an inner integer Slider that eases over 0.6 seconds; draw() centers the slider's
 * value. start() snaps to the current score without counting.
 */
package syvotra.diamond.fruit.doodlegames.free.scenes.game;

import syvotra.diamond.fruit.doodlegames.free.Jewels;
import syvotra.diamond.fruit.doodlegames.free.assets.Numbers;
import syvotra.diamond.fruit.doodlegames.free.assets.NumbersBlackYellow;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;

/**
 * 分数条
 */

public class ScoreBar extends Actor {

    private static final int bgWidth = 280;
    private static final int bgWidthArcade = 197;
    private static final int bgHeight = 74;

    private final Slider slider = new Slider();
    private int expectedScore;

    public ScoreBar() {
        this(false);
    }

    /**
     * The narrower arcade width also moves the centered score, since centering uses getWidth().
     */
    public ScoreBar(boolean isArcade) {
        if (isArcade) {
            setSize(bgWidthArcade, bgHeight);
        } else {
            setSize(bgWidth, bgHeight);
        }

        setTouchable(Touchable.disabled);
    }

    private static int getLevel() {
        return Jewels.state.getLevel();
    }

    private static int getScore() {
        return Jewels.state.getScore();
    }

    @Override
    public void act(float delta) {
        super.act(delta);

        final int score = getScore();
        if (expectedScore != score) {
            expectedScore = score;
            slider.setup(score);
        }
        slider.update(delta);
    }

    @Override
    public void draw(SpriteBatch batch, float parentAlpha) {
        // Keeps the batch tint as packed float bits to restore after drawing with the actor's
        // color and parent alpha.
        float color = batch.getColor().toFloatBits();

        Color actorColor = getColor();
        batch.setColor(actorColor.r, actorColor.g, actorColor.b, actorColor.a * parentAlpha);

        float x = getX();
        float y = getY();

        final String scr = String.valueOf(slider.value);
        final float numberWidth = Numbers.averageWidth(20);
        // Estimates text width as digit count times the average glyph width at size 20; a 3-digit
        // score with average width w in the 280-wide bar starts at 30 + x + (280 - 3w) / 2.
        NumbersBlackYellow.draw(batch, scr, 30 + x + (getWidth() - scr.length() * numberWidth) / 2f, 27 + y, 20);
        batch.setColor(color);
    }

    public void start() {
        expectedScore = getScore();
        slider.reset();
    }

    private class Slider {
        private static final float duration = 0.6f;
        public int value;
        private int start;
        private int end;
        private float time;

        private Slider() {
        }

        public void reset() {
            // Reads expectedScore, so start() sets it before calling this.
            value = end = start = expectedScore;
            time = 0f;
        }

        public void setup(final int v) {
            start = value;
            end = v;
            time = 0f;
        }

        public void update(float delta) {
            if (value != end) {
                time += delta;
                if (time < duration) {
                    // Truncates toward zero: from 100 to 200 at time 0.3, sineOut(0.5) ≈ 0.707
                    // gives 170.
                    value = start + (int) ((end - start) * Interpolation.sineOut.apply(time / duration));
                } else {
                    value = end;
                }
            }
        }
    }
}
