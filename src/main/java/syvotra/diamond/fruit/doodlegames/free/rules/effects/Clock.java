/*
 * When a clock gem is set off, shows a 36x36 particle at the gem's center that spins and glides to
 * the stage's progress point, then grants a bonus that depends on the game mode. trigger obtains a
 * pooled ClockEffect and calls setup, which queues the whole sequence: a 0.7-second move with
 * rotation, then ClockAction, then the FreeAction step. In Time mode ClockAction adds a fifth of
 * the level score to level progress. In Arcade mode it adds five to the remaining time, capped at
 * the limit, and other modes get nothing.
 */
package syvotra.diamond.fruit.doodlegames.free.rules.effects;

import syvotra.diamond.fruit.doodlegames.free.Jewels;
import syvotra.diamond.fruit.doodlegames.free.assets.Assets;
import syvotra.diamond.fruit.doodlegames.free.assets.Audios;
import syvotra.diamond.fruit.doodlegames.free.entities.Gem;
import syvotra.diamond.fruit.doodlegames.free.rules.Rules;
import syvotra.diamond.fruit.doodlegames.free.scenes.GameStage;
import syvotra.diamond.fruit.doodlegames.free.scenes.actions.FreeAction;
import syvotra.diamond.fruit.doodlegames.free.scenes.actions.OnceAction;
import syvotra.diamond.fruit.doodlegames.free.scenes.ui.SimpleImage;
import syvotra.diamond.fruit.doodlegames.free.states.ArcadeState;
import syvotra.diamond.fruit.doodlegames.free.states.JewelsState;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.Pools;

class Clock {
    public static void trigger(Gem gem) {
        // Once an arcade game has ended, no particle or sound is produced at all.
        if (Jewels.state.isArcadeMode() && ArcadeState.end) return;
        float x = gem.getCenterX();
        float y = gem.getCenterY();

        ClockEffect effect = Pools.obtain(ClockEffect.class);
        effect.setup(x, y);
        GameStage.get().addEffect(effect, GameStage.CLOCK);

        Audios.playSound(Audios.EffectClock);
    }

    private static class ClockAction extends OnceAction {
        @Override
        public void act() {
            switch (Jewels.state.getMode()) {
                case Time:
                    JewelsState.Time state = Jewels.state.time;
                    // The sum is truncated: with levelScore 7 and progress 10, 10 + 1.4 gives 11.
                    state.levelProgress = (int) (state.levelProgress +
                            0.2f * Rules.Time.levelScore(state.level));
                    break;
                case Arcade:
                    // Checked again here because the game can end during the 0.7-second flight
                    // that comes before this action.
                    if (ArcadeState.end) break;
                    ArcadeState.remainingTime += 5;
                    // Example: 58 remaining with a limit of 60 becomes 63, then is clamped to 60.
                    if (ArcadeState.remainingTime > ArcadeState.limitTime) {
                        ArcadeState.remainingTime = ArcadeState.limitTime;
                    }
                    break;
                default:
            }
        }
    }

    private static class ClockEffect extends SimpleImage
            implements Pool.Poolable {
        private static final float width = 36;
        private static final float height = 36;
        /**
         * The origin is the image center, so subtracting it from a point centers the image on that
         * point, both at the start and at the progress target.
         */
        private static final float originX = width / 2;
        private static final float originY = height / 2;

        @Override
        public void draw(SpriteBatch batch, float parentAlpha) {
            // The tint follows the stage's progress color on every frame rather than being fixed
            // at setup.
            setColor(GameStage.get().getProgressColor());
            super.draw(batch, parentAlpha);
        }

        @Override
        public void reset() {
            // Pooled instances drop their region here; setup assigns it again on reuse.
            setRegion(null);
        }

        public void setup(float x, float y) {
            setPosition(x - originX, y - originY);
            setSize(width, height);
            setOrigin(originX, originY);
            setAutoResize(false);
            setRegion(Assets.vdEffect().findRegion("clock_particle"));
            // The 360 + 120 rotation is a full turn and a third over the same 0.7 seconds as the
            // move, and the bonus is applied only after both finish.
            addAction(Actions.sequence(
                    Actions.parallel(
                            Actions.moveTo(
                                    GameStage.get().getProgressX() - originX,
                                    GameStage.get().getProgressY() - originY,
                                    0.7f, Interpolation.sine),
                            Actions.rotateBy(360 + 120, 0.7f)
                    ),
                    Actions.action(ClockAction.class),
                    FreeAction.<ClockEffect>free()
            ));
        }
    }
}
