/*
 * Shows the arcade limit panel: either the remaining moves or an m:ss countdown. It also gives
 * other code a warning color, a pulsing warning alpha and an anchor point. `draw` advances the
 * warning pulse before drawing, so `getWarningAlpha` holds the value from the last drawn frame.
 * `addMoves` queues a scaling animation that adds three moves one at a time. All limit data lives
 * in the static `ArcadeState` fields.
 */
package syvotra.diamond.fruit.doodlegames.free.scenes.game;

import syvotra.diamond.fruit.doodlegames.free.assets.AssetUsage;
import syvotra.diamond.fruit.doodlegames.free.assets.Assets;
import syvotra.diamond.fruit.doodlegames.free.assets.Audios;
import syvotra.diamond.fruit.doodlegames.free.assets.NumbersBlueWhite;
import syvotra.diamond.fruit.doodlegames.free.rules.Rules;
import syvotra.diamond.fruit.doodlegames.free.scenes.GameStage;
import syvotra.diamond.fruit.doodlegames.free.states.ArcadeState;
import syvotra.diamond.fruit.doodlegames.free.utils.StringUtils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.IntAction;

public class ArcadeLimitActor extends Actor {
    private static class LimitAssets implements AssetUsage {
        static {
            Assets.registerUsage(new LimitAssets());
        }
        public static TextureRegion limit_moves_frame, limit_time_frame;

        public static void load() {
            if (limit_moves_frame == null) {
                TextureAtlas atlas = Assets.vdGame();
                limit_moves_frame = atlas.findRegion("limit_moves_frame");
                limit_time_frame = atlas.findRegion("limit_time_frame");
            }
        }

        @Override
        public void disposeAssets() {
            limit_moves_frame = limit_time_frame = null;
        }
    }

    /**
     * Ordered from calm to critical; `getCurrentColor` blends between neighbouring entries.
     */
    private final static Color[] colors = { rgb(23, 195, 229), rgb(23, 229, 23),
                                            rgb(229, 229, 23), rgb(229, 57, 23) };
    /**
     * `getCurrentColor` returns this same instance on every call, so a caller that keeps the color
     * must copy it.
     */
    private final Color tmpColor = new Color();

    private static Color rgb(int r, int g, int b) {
        // Scales 0..255 channels to 0..1 with full alpha, e.g. 229 becomes about 0.898.
        return new Color(r / 255.0f, g / 255.0f, b / 255.0f, 1);
    }

    private static String time(int seconds) {
        // For 75 seconds, min is 1 and sec is 15, giving "1:15". For 65 seconds the seconds are
        // padded, giving "1:05".
        int min = seconds / 60, sec = seconds % 60;
        return (sec >= 10) ? (min + ":" + sec) : (min + ":0" + sec);
    }

    private static float getProgress() {
        return ArcadeState.remainingTime / ArcadeState.limitTime;
    }

    /**
     * Returns 0 at 20 seconds or 15 moves and above, rises linearly, and reaches 1 at 10 seconds
     * or 5 moves. For example, 14 seconds gives (20-14)/10 = 0.6 and 8 moves gives 0.7. Any other
     * limit type gives 0.
     */
    private static float gradientPercent() {
        switch (ArcadeState.type.limit) {
        case Time:
            if (ArcadeState.remainingTime < 20) {
                if (ArcadeState.remainingTime <= 10) return 1;
                return (20 - ArcadeState.remainingTime) / 10.0f;
            }
            break;
        case Moves:
            if (ArcadeState.remainingMoves < 15) {
                if (ArcadeState.remainingMoves <= 5) return 1;
                return (15 - ArcadeState.remainingMoves) / 10.0f;
            }
            break;
        }
        return 0;
    }

    /**
     * `warningTime` is the phase within a one-second pulse and `warningAlpha` is derived from it.
     */
    private float warningTime, warningAlpha;
    private IntAction intAction = Actions.action(IntAction.class);

    public ArcadeLimitActor() {
        setPosition(0, 653);
        setTouchable(Touchable.disabled);
    }

    private void updateWarningAlpha() {
        // Once the level has ended or its goal is achieved, the pulse stops. Both values are reset
        // so a later warning starts from phase 0.
        if (ArcadeState.end || ArcadeState.achieve) {
            warningAlpha = warningTime = 0;
            return;
        }
        switch (ArcadeState.type.limit) {
        case Moves:
            // Pulsing begins only at 5 or fewer moves, or 12 or fewer seconds. Above those
            // thresholds the phase is reset each frame.
            if (ArcadeState.remainingMoves <= 5) break;
            warningAlpha = warningTime = 0;
            return;
        case Time:
            if (ArcadeState.remainingTime <= 12) break;
            warningAlpha = warningTime = 0;
            return;
        default:
            break;
        }
        warningTime += Gdx.graphics.getDeltaTime();
        // Wraps the phase once per second. The warning sound plays once per wrap, only for time
        // limits, and only while this stage is current and accepting input.
        if (warningTime >= 1) {
            warningTime %= 1;
            if (ArcadeState.type.limit == Rules.LimitType.Time && GameStage.get()
                .isInputEnabled() && GameStage.get().isCurrentStage()) {
                Audios.playSound(Audios.Warning);
            }
        }
        // A triangle wave from 0.4 up to 1.0 at half a second and back down. For example, phase
        // 0.25 and phase 0.75 both give 0.7.
        if (warningTime <= 0.5f) warningAlpha = 0.4f + warningTime * 1.2f;
        else warningAlpha = 0.4f + (1 - warningTime) * 1.2f;
    }

    @Override
    public void draw(SpriteBatch batch, float parentAlpha) {
        LimitAssets.load();
        // The frames use absolute coordinates, but the numbers are offset from the actor position.
        // At (0,653) the move count lands at (415,723) and the timer at (410,708).
        float x = getX(), y = getY();

        updateWarningAlpha();
        switch (ArcadeState.type.limit) {
        case Moves:
            batch.draw(LimitAssets.limit_moves_frame, 380, 670);
            // Only the moves count passes the actor scale, so the `addMoves` animation enlarges
            // this number.
            NumbersBlueWhite.draw(batch, StringUtils.toString(ArcadeState.remainingMoves),
                                  x + 415, y + 70, 30, NumbersBlueWhite.Align.Center, getScaleX(),
                                  getScaleY());
            break;
        case Time:
            batch.draw(LimitAssets.limit_time_frame, 380, 655);
            // Rounds up, so 0.2 seconds left still shows "0:01" rather than "0:00".
            NumbersBlueWhite.draw(batch, time((int)Math.ceil(ArcadeState.remainingTime)),
                                  x + 145 + 265, y + 55 + 15, 30, NumbersBlueWhite.Align.Center);
            break;
        }
    }

    /**
     * The full value 1 is handled on its own because it would give i = 3 and j = 4, past the
     * array. For example, 0.6 gives value 1.8, i = 1, j = 2 and space 0.8, so the result is 20%
     * `colors[1]` plus 80% `colors[2]`.
     */
    public Color getCurrentColor() {
        float percent = gradientPercent();
        if (percent == 0) tmpColor.set(colors[0]);
        else if (percent == 1) tmpColor.set(colors[3]);
        else {
            float value = percent * 3;
            int i = (int)value, j = i + 1;
            float space = value - i, spaceNegative = 1 - space;
            tmpColor.set(colors[i].r * spaceNegative + colors[j].r * space,
                         colors[i].g * spaceNegative + colors[j].g * space,
                         colors[i].b * spaceNegative + colors[j].b * space, 1);
        }
        return tmpColor;
    }

    /**
     * An anchor near the limit number, relative to the actor position.
     */
    public float getCurrentX() {
        return getX() + 410;
    }

    public float getCurrentY() {
        return getY() + 12;
    }

    public float getWarningAlpha() {
        return warningAlpha;
    }

    /**
     * Does nothing unless the limit is moves.
     */
    public void addMoves() {
        if (ArcadeState.type.limit == Rules.LimitType.Moves) {
            // One instance is reused for all three steps of the sequence. Returning true ends it
            // at once after adding a single move and playing the sound.
            Action add1Move = new Action() {
                @Override
                public boolean act(float delta) {
                    ArcadeState.remainingMoves++;
                    Audios.playSound(Audios.AddMove);
                    return true;
                }
            };
            // Three rounds, each scaling up to 2x over 0.3 seconds with a move added 0.1 seconds
            // in, then springing back to 1x. That is 1.8 seconds in total for +3 moves.
            Action addMoves = Actions.sequence(
                Actions.parallel(Actions.scaleTo(2, 2, 0.3f),
                Actions.sequence(Actions.delay(0.1f), add1Move)),
                Actions.scaleTo(1, 1, 0.3f, Interpolation.elasticOut),
                Actions.parallel(Actions.scaleTo(2, 2, 0.3f),
                                 Actions.sequence(Actions.delay(0.1f), add1Move)),
                Actions.scaleTo(1, 1, 0.3f, Interpolation.elasticOut),
                Actions.parallel(Actions.scaleTo(2, 2, 0.3f),
                                 Actions.sequence(Actions.delay(0.1f), add1Move)),
                Actions.scaleTo(1, 1, 0.3f, Interpolation.elasticOut));
            addAction(addMoves);
        }
    }
}
