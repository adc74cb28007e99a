/*
 * Draws a circular score gauge whose liquid turns through 90 degrees as the arcade score passes
 * three star thresholds, and pops in one star image at each threshold. start() loads the
 * thresholds for ArcadeState.level into static fields and resets the stars and gauge. act() then
 * recomputes the target angle every frame and passes any change to the inner Slider, which eases
 * the displayed angle toward it. draw() renders the background, the liquid, the top and a pulsing
 * glow, using red liquid while Score reports a doubled score.
 */
package syvotra.diamond.fruit.doodlegames.free.scenes.game;

import syvotra.diamond.fruit.doodlegames.free.assets.Assets;
import syvotra.diamond.fruit.doodlegames.free.graphics.GraphicsUtils;
import syvotra.diamond.fruit.doodlegames.free.rules.Rules;
import syvotra.diamond.fruit.doodlegames.free.rules.score.Score;
import syvotra.diamond.fruit.doodlegames.free.scenes.ui.SimpleImage;
import syvotra.diamond.fruit.doodlegames.free.states.ArcadeState;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

public class VdScoreBar extends Group {

    /**
     * These thresholds are static and set only by start(), so every instance shares them, and all
     * three stay 0 until start() runs.
     */
    private static int oneStarScore;
    private static int twoStarsScore;
    private static int threeStarsScore;


    private float rotation = 0;

    private float expectedProgress;
    private TextureRegion bg;
    private TextureRegion top;
    private TextureRegion liquid;
    private TextureRegion label;
    private TextureRegion glow;
    private TextureRegion redLiquid;
    private SimpleImage firstStar;
    private SimpleImage secondStar;
    private SimpleImage thirdStar;

    public VdScoreBar() {
        TextureAtlas atlas = Assets.vdGame();

        setSize(180, 26);
        // The bar and its star children take no touch input.
        setTouchable(Touchable.disabled);

        liquid = atlas.findRegion("score_bar_liquid");
        bg = atlas.findRegion("score_bar_bg");
        top = atlas.findRegion("score_bar_top");
        redLiquid = atlas.findRegion("score_bar_liquid_red");
        glow = atlas.findRegion("score_bar_glow");


        //Star1
        firstStar = new SimpleImage(atlas, "score_bar_first_star");
        firstStar.setPosition(340, 40);
        firstStar.setOrigin(23, 17);
        addActor(firstStar);


        //StarTwo
        secondStar = new SimpleImage(atlas, "score_bar_second_star");
        secondStar.setPosition(375, 80);
        secondStar.setOrigin(29, 27);
        addActor(secondStar);


        //StarThree
        thirdStar = new SimpleImage(atlas, "score_bar_third_star");
        thirdStar.setPosition(440, 95);
        thirdStar.setOrigin(27, 33);
        addActor(thirdStar);

    }

    /**
     * @return [0,90]
     */
    private static float getProgressRotation_Arcade() {

        int score = ArcadeState.score;

        float deg = 0;
        int max = oneStarScore;
        // Example with thresholds 100/250/400 and a score of 300: deg becomes 60 and the score
        // becomes 50 within a band of 150, so the result is 60 + 50/150*30 = 70. Below the first
        // threshold, a score of 50 gives 50/100*30 = 15.
        if (score >= twoStarsScore) {
            deg += 60;
            score = score - twoStarsScore;
            max = threeStarsScore - twoStarsScore;
        } else if (score >= oneStarScore) {
            deg += 30;
            score = score - oneStarScore;
            max = twoStarsScore - oneStarScore;
        }
        deg += ((float) score / max) * 30;
        // Scores past the third threshold would push the angle beyond 90, so it is capped there.
        return deg < 90 ? deg : 90;
    }

    private static float limit(float a) {
        if (a > 1) {
            a = 1;
        } else if (a < 0) {
            a = 0;
        }
        return a;
    }

    private void updateStars() {
        if (!firstStar.isVisible() && ((ArcadeState.score >= oneStarScore))) {
            // Pop-in: the scale snaps to 0, the star is shown, and it grows back to 1 over half a
            // second, with swingOut overshooting slightly before it settles.
            firstStar.addAction(Actions.sequence(Actions.scaleTo(0, 0), Actions.visible(true),
                    Actions.scaleTo(1, 1, 0.5f, Interpolation.swingOut)));
        }
        if (!secondStar.isVisible() && ((ArcadeState.score >= twoStarsScore))) {
            secondStar.addAction(Actions.sequence(Actions.scaleTo(0, 0), Actions.visible(true),
                    Actions.scaleTo(1, 1, 0.5f, Interpolation.swingOut)));
        }
        if (!thirdStar.isVisible() && ((ArcadeState.score >= threeStarsScore))) {
            thirdStar.addAction(Actions.sequence(Actions.scaleTo(0, 0), Actions.visible(true),
                    Actions.scaleTo(1, 1, 0.5f, Interpolation.swingOut)));
        }
    }

    @Override
    public void act(float delta) {
        super.act(delta);

        float progress = getProgressRotation_Arcade();

        // This is an exact comparison, so the slider is retargeted only when the score actually
        // moves the angle, and an easing in progress is not restarted every frame.
        if (expectedProgress != progress) {
            expectedProgress = progress;
            slider.setup(expectedProgress);
        }

        updateStars();
        slider.update(delta);
    }

    @Override
    public void draw(SpriteBatch batch, float parentAlpha) {
        GraphicsUtils.pushColor(batch);

        Color color = getColor();
        // The actor colour is multiplied by parentAlpha, so fading the bar fades every piece drawn
        // below.
        batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);

        batch.draw(bg, 252, 0, 228, 203);

        TextureRegion liquid;
        if (Score.isScoreDoubled()) {
            liquid = this.redLiquid;
        } else {
            liquid = this.liquid;
        }
        // The liquid pivots on origin (148,0), its bottom-right corner, which sits at (478,0). The
        // angle -value - 273 runs from -273 at no progress to -363 at full progress, a 90-degree
        // clockwise sweep.
        batch.draw(liquid, 330, 0,
                148, 0, 148, 143, 1, 1, -slider.value - 270 - 3);

        batch.draw(top, 292, -26, 228, 203);


        if (Score.isScoreDoubled()) {
            // The pulse clock advances only while a doubled score is being drawn, so its phase
            // pauses at other times.
            updateDoubleAlpha();
            if (doubleAlpha != 0) {
                // The nested push/pop returns the batch to the bar tint before the outer pop
                // restores the caller's colour.
                GraphicsUtils.pushColor(batch);
                batch.setColor(1, 1, 1, doubleAlpha);
                batch.draw(glow, 292, -26, 228, 203);
                GraphicsUtils.popColor(batch);
            }
        }
        GraphicsUtils.popColor(batch);

        // Children are drawn after the bar so that the stars appear on top of it.
        super.draw(batch, parentAlpha);
    }

    public void start() {

        // The thresholds must be loaded before getProgressRotation_Arcade runs below, because it
        // divides by them.
        oneStarScore = Rules.Arcade.getLevelScoreOneStar(ArcadeState.level);
        twoStarsScore = Rules.Arcade.getLevelScoreTwoStars(ArcadeState.level);
        threeStarsScore = Rules.Arcade.getLevelScoreThreeStars(ArcadeState.level);

        // Hiding the stars lets updateStars() pop each one in again as the new level's score
        // crosses its threshold.
        firstStar.setVisible(false);
        secondStar.setVisible(false);
        thirdStar.setVisible(false);

        expectedProgress = getProgressRotation_Arcade();
        // reset() jumps the displayed angle straight to the current progress, with no easing.
        slider.reset();
    }

    // pulsing glow while the score is doubled
    private float doubleTime;
    private float doubleAlpha;

    private void updateDoubleAlpha() {
        doubleTime += Gdx.graphics.getDeltaTime();
        // This wraps the timer into a 0.5-second period.
        if (doubleTime >= 0.5f) {
            doubleTime %= 0.5f;
        }

        // Triangle wave between 0.2 and 0.3: doubleTime 0.1 gives 0.24, 0.25 gives 0.3, and 0.4
        // gives 0.2 + 0.1*0.4 = 0.24.
        if (doubleTime <= 0.25f) {
            doubleAlpha = 0.2f + doubleTime * 0.4f;
        } else {
            doubleAlpha = 0.2f + (0.5f - doubleTime) * 0.4f;
        }
    }

    /**
     * Eases the displayed angle from start to end over duration seconds; reset() reads the outer
     * expectedProgress directly.
     */
    private class Slider {
        private final static float duration = 0.6f;
        public float value;


        private float time;
        private float start;
        private float end;

        public void reset() {
            value = expectedProgress;
            start = end = value;
            time = 0;
        }

        public void setup(float end) {
            // Starting from the current value rather than the previous end keeps the motion
            // continuous when the target changes mid-ease.
            start = value;
            this.end = end;
            time = 0;
        }

        public void update(float delta) {
            // Once the value equals the target there is nothing to advance, and time stops
            // accumulating.
            if (value == end) {
                return;
            }
            time += delta;
            if (time < duration) {
                // sineOut is fast at first and slow near the end. Example: start 30, end 60 and
                // time 0.3 give a = sin(π/4) ≈ 0.707 and a value of about 51.2.
                float a = Interpolation.sineOut.apply(time / duration);
                value = start + (end - start) * a;

            } else {
                // Snapping exactly to end makes the equality check at the top of update stop any
                // further work.
                value = end;
            }
        }
    }

    /**
     * Field initializers run before the constructor body, so slider exists before any act or draw
     * call.
     */
    private final Slider slider = new Slider();
}
