package syvotra.diamond.fruit.doodlegames.free.rules.effects;

import syvotra.diamond.fruit.doodlegames.free.assets.AssetUsage;
import syvotra.diamond.fruit.doodlegames.free.assets.Assets;
import syvotra.diamond.fruit.doodlegames.free.assets.Audios;
import syvotra.diamond.fruit.doodlegames.free.entities.Cells;
import syvotra.diamond.fruit.doodlegames.free.entities.Gem;
import syvotra.diamond.fruit.doodlegames.free.graphics.GraphicsUtils;
import syvotra.diamond.fruit.doodlegames.free.scenes.GameStage;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Pools;

class Flame {
    public static void effect(int col, int row) {
        // With no direction given, tongues go in all four directions.
        effect(col, row, true, true, true, true);
    }

    public static void effect(int col, int row, boolean left, boolean right,
                              boolean up, boolean down) {
        float x = Cells.centerX(col);
        float y = Cells.centerY(row);
        effect0(x, y, left, right, up, down);
    }

    private static void effect0(float x, float y, boolean left, boolean right,
                                boolean up, boolean down) {
        // Pooled and never reset: setup() must overwrite every field, including time.
        FlameEffect flameEffect = Pools.obtain(FlameEffect.class);
        flameEffect.setup(x, y, left, right, up, down);
        GameStage.get().addEffect(flameEffect, GameStage.FLAME);
    }

    public static void trigger(Gem gem) {
        effect0(gem.getCenterX(), gem.getCenterY(),
                true, true, true, true);
        // The Linear action takes effect now, while the visual runs on its own clock.
        Linear.action(gem);
        Audios.playSound(Audios.EffectFlame);
    }

    private static class FlameAssets implements AssetUsage {
        static {
            Assets.registerUsage(new FlameAssets());
        }

        private static Animation flameAnimation, tongueAnimation;

        @Override
        public void disposeAssets() {
            flameAnimation = null;
            tongueAnimation = null;
        }

        public static Animation getFlameAnimation() {
            if (flameAnimation == null) {
                flameAnimation = new Animation(0.05f, Assets.vdEffect()
                        .findRegions("effect_flame"));
            }
            return flameAnimation;
        }

        public static Animation getTongueAnimation() {
            if (tongueAnimation == null) {
                tongueAnimation = new Animation(0.05f, Assets.vdEffect()
                        .findRegions("effect_flamex"));
            }
            return tongueAnimation;
        }
    }

    private static class FlameEffect extends Actor {
        private float time;
        private boolean left, right, above, below;
        private int leftHeight, rightHeight, aboveHeight, belowHeight;

        private final TextureRegion tmpRegion = new TextureRegion();

        @Override
        public void act(float delta) {
            super.act(delta);
            time += delta;
            // The effect lives 0.55 s, then leaves the stage before returning to the pool, so a
            // reused instance is never still attached.
            if (time > 0.45f + 0.1f) {
                remove();
                Pools.free(this);
            }
        }

        @Override
        public void draw(SpriteBatch batch, float parentAlpha) {
            final float x = getX();
            final float y = getY();
            final TextureRegion tongueRegion =
                    FlameAssets.getTongueAnimation().getKeyFrame(time);
            final int width = tongueRegion.getRegionWidth();
            final int height = tongueRegion.getRegionHeight();
            // The negative half-width centres each tongue on x. -originX (width/2, 0) is the
            // rotation point at the tongue's base.
            final float originX = -width / 2f;
            if (above) {
                // Only the activeHeight rows nearest the base are kept, so the far tip is cut
                // where the board edge lies.
                int activeHeight = Math.min(aboveHeight, height);
                tmpRegion.setRegion(tongueRegion, 0, height - activeHeight,
                        width, activeHeight);
                batch.draw(tmpRegion, x + originX, y + 0,
                        width, activeHeight);
            }
            if (left) {
                int activeHeight = Math.min(leftHeight, height);
                tmpRegion.setRegion(tongueRegion, 0, height - activeHeight,
                        width, activeHeight);
                // Rotating the upward tongue 90 degrees points it left; 180 points it down and -90
                // points it right.
                batch.draw(tmpRegion, x + originX, y + 0, -originX, 0,
                        width, activeHeight, 1, 1, 90);
            }
            if (below) {
                int activeHeight = Math.min(belowHeight, height);
                tmpRegion.setRegion(tongueRegion, 0, height - activeHeight,
                        width, activeHeight);
                batch.draw(tmpRegion, x + originX, y + 0, -originX, 0,
                        width, activeHeight, 1, 1, 180);
            }
            if (right) {
                int activeHeight = Math.min(rightHeight, height);
                tmpRegion.setRegion(tongueRegion, 0, height - activeHeight,
                        width, activeHeight);
                batch.draw(tmpRegion, x + originX, y + 0, -originX, 0,
                        width, activeHeight, 1, 1, -90);
            }
            // Dropping the texture reference leaves the shared scratch region holding no texture
            // between draws.
            tmpRegion.setTexture(null);
            final TextureRegion flameRegion =
                    FlameAssets.getFlameAnimation().getKeyFrame(time);
            // The flame core is drawn last so it sits over the tongue bases.
            GraphicsUtils.drawCentered(batch, flameRegion, x, y);
        }

        public void setup(float x, float y, boolean left, boolean right,
                          boolean up, boolean down) {
            setX(x);
            setY(y);
            // distances from the center to the edges of the 480x480 board
            leftHeight = Math.round(x);
            // For example, x = 100 and y = 300 give left 100, right 380, above 180 and below 300.
            rightHeight = Math.round(480f - x);
            aboveHeight = Math.round(480f - y);
            belowHeight = Math.round(y);
            this.left = left;
            this.right = right;
            // up and down are stored as above and below, which are the names draw() reads.
            this.above = up;
            this.below = down;
            time = 0f;
        }
    }
}
