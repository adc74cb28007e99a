/*
 * Draws the level progress bar. Each frame act() reads the current mode's progress from the shared
 * game state and, when it changes, retargets an inner Slider that eases the shown fill toward it
 * over 0.6 seconds. draw() paints a pulsing warning image (time mode only), then the nine-patch
 * liquid whose width follows the slider, then the background. start() snaps the bar to the current
 * progress without animating. Other actors can read the fill tip position, the liquid color and
 * the warning alpha.
 */
package syvotra.diamond.fruit.doodlegames.free.scenes.game;

import syvotra.diamond.fruit.doodlegames.free.Jewels;
import syvotra.diamond.fruit.doodlegames.free.assets.Assets;
import syvotra.diamond.fruit.doodlegames.free.assets.Audios;
import syvotra.diamond.fruit.doodlegames.free.graphics.GraphicsUtils;
import syvotra.diamond.fruit.doodlegames.free.rules.Rules;
import syvotra.diamond.fruit.doodlegames.free.scenes.GameStage;
import syvotra.diamond.fruit.doodlegames.free.states.ArcadeState;
import syvotra.diamond.fruit.doodlegames.free.states.JewelsState;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;

/**
 * 进度条
 */

public class ProgressBar extends Actor {

    /**
     * Layout in pixels: the liquid starts at (liquidX, liquidY) from the bar's origin and is
     * liquidRight wide when empty and liquidRight + liquidFull wide when full.
     */
    private static final int liquidHeight = 38;
    private static final int liquidFull = 182;
    private static final int bgWidth = 480;
    private static final int bgHeight = 202;
    private static final int colorRGB = 2027310; /* Alpha is assigned individually */
    private static final int liquidX = 106;
    private static final int liquidY = 140;
    private static final int liquidRight = 54;

    private float warningAlpha;
    private float warningTime;
    private TextureRegion bg;
    private TextureRegion warning;
    private NinePatch liquid;
    private final Slider slider = new Slider();
    /**
     * Last progress handed to the slider; compared exactly each frame so setup runs only when the
     * value changes, not every frame.
     */
    private float expectedProgress;
    private final Color tmpColor = new Color();

    public ProgressBar() {
        setSize(bgWidth, bgHeight);
        setTouchable(Touchable.disabled);

        TextureAtlas atlas = Assets.vdGame();
        bg = atlas.findRegion("progress_bar_bg");
        warning = atlas.findRegion("progress_bar_warning");
        liquid = new NinePatch(atlas.findRegion("progress_bar_liquid"));
    }

    private static float getProgress() {
        final float progress;
        switch (Jewels.state.getMode()) {
            case Classic:
                progress = getProgress_Classic();
                break;
            case Time:
                progress = getProgress_Time();
                break;
            case Arcade:
                progress = getProgress_Arcade();
                break;
            default:
                progress = 0;
                break;
        }
        return progress;
    }

    @Deprecated
    private static float getProgress_Arcade() {
        return ArcadeState.remainingTime / ArcadeState.limitTime;
    }

    private static float getProgress_Time() {
        final JewelsState.Time s = Jewels.state.time;
        // Can fall below zero when restElapse exceeds levelProgress; draw and getCurrentX clamp
        // it, the warning check does not.
        return (s.levelProgress - s.restElapse) / Rules.Time.levelScore(s.level);
    }

    private static float getProgress_Classic() {
        final JewelsState.Classic s = Jewels.state.classic;
        // The cast forces floating-point division so partial progress gives a fraction rather than
        // a truncated quotient.
        return (float) s.levelProgress / Rules.Classic.levelScore(s.level);
    }

    private static float limit(float p) {
        if (p > 1f) {
            p = 1f;
        } else if (p < 0f) {
            p = 0f;
        }
        return p;
    }

    private void updateWarningAlpha() {
        // The warning applies only in time mode at or below 15 percent progress, negative values
        // included.
        if (Jewels.state.isTimeMode() && getProgress_Time() <= 0.15f) {
            warningTime += Gdx.graphics.getDeltaTime();
            if (warningTime >= 1f) {
                // Wraps the timer back into [0,1) and plays the warning sound once per elapsed
                // second, only while the game stage is current and accepting input.
                warningTime %= 1f;
                if (GameStage.get().isInputEnabled()
                    && GameStage.get().isCurrentStage()) {
                    Audios.playSound(Audios.Warning);
                }
            }

            // Triangle wave with a one-second period between 0.4 and 1.0: t=0 gives 0.4, t=0.5
            // gives 1.0, t=0.75 folds to 0.25 and gives 0.7.
            float t = warningTime;
            if (t <= 0.5f) {
                warningAlpha = 0.4f + t * 1.2f;
            } else {
                t = 1f - t;
                warningAlpha = 0.4f + t * 1.2f;
            }
        } else {
            // Resetting the timer makes the next warning start dim and delays its first sound by a
            // full second.
            warningAlpha = 0f;
            warningTime = 0;
        }
    }

    @Override
    public void act(float delta) {
        super.act(delta);

        final float progress = getProgress();
        if (expectedProgress != progress) {
            expectedProgress = progress;
            slider.setup(progress);
        }
        slider.update(delta);
    }

    @Override
    public void draw(SpriteBatch batch, float parentAlpha) {
        // Saves the batch tint so the setColor calls below do not carry over to later actors;
        // popColor restores it.
        GraphicsUtils.pushColor(batch);

        /* ** Warning ** */
        updateWarningAlpha();
        if (warningAlpha > 0) {
            batch.setColor(1, 1, 1, warningAlpha);
            batch.draw(warning, getX(), 159 + getY());
        }

        /* ** Liquid ** */
        final Color color = getColor();
        batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
        // Width follows the eased slider value clamped to 0..1: at 0.5 it is 54 + 182 * 0.5 = 145
        // pixels.
        liquid.draw(batch, getX() + liquidX, getY() + liquidY, liquidRight + liquidFull * limit(slider.value), liquidHeight);

        /* ** Background ** */
        batch.draw(bg, getX(), getY(), getWidth(), getHeight());

        GraphicsUtils.popColor(batch);
    }

    public Color getCurrentColor() {
        // Returns the shared tmpColor, overwritten on every call, so a caller that keeps it must
        // copy it.
        Color.rgb888ToColor(tmpColor, colorRGB);
        tmpColor.a = 1f;
        return tmpColor;
    }

    public float getCurrentX() {
        // Uses the unanimated progress, so this point moves to the target at once while the drawn
        // liquid is still easing toward it.
        return 160 + getX() + liquidFull * limit(getProgress()) - 5;
    }

    public float getCurrentY() {
        return 159 + getY();
    }

    public float getWarningAlpha() {
        return warningAlpha;
    }

    public void start() {
        // Must precede reset(), which copies expectedProgress into the slider's start, end and
        // value.
        expectedProgress = getProgress();
        slider.reset();
    }

    private class Slider {

        private static final float duration = 0.6f;
        public float value;
        private float start;
        private float end;
        private float time;

        private Slider() {
        }

        public void reset() {
            value = end = start = expectedProgress;
            time = 0f;
        }

        public void setup(final float v) {
            // Starting from the currently shown value lets a retarget in mid-animation continue
            // smoothly instead of jumping back.
            start = value;
            end = v;
            time = 0f;
        }

        public void update(float delta) {
            if (value != end) {
                time += delta;
                if (time < duration) {
                    // Example: start 0.2, end 0.5, time 0.3 gives sineOut(0.5) ≈ 0.707, so value ≈
                    // 0.41.
                    value = start + (end - start) * Interpolation.sineOut.apply(time / duration);
                } else {
                    // Once value equals end, update stops advancing time until the next setup.
                    value = end;
                }
            }
        }
    }
}
