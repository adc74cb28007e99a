/*
 * Blasts the board around an exploding gem at one of two sizes. trigger shows a burst at 0.6 scale
 * and queues ExplosionAction on the board, which hits three columns within 90 units vertically and
 * marks the 3x3 cells around the gem. effect shows a full-scale burst and queues
 * ExplosionEffectAction, which hits five columns within 150 units and marks a 5x5 block. Each hit
 * gem is matched, split, held and triggered with the exploding gem as its source, after which the
 * board runs its own explode at the gem's center on an 8x8 grid.
 */
package syvotra.diamond.fruit.doodlegames.free.rules.effects;

import syvotra.diamond.fruit.doodlegames.free.assets.AssetUsage;
import syvotra.diamond.fruit.doodlegames.free.assets.Assets;
import syvotra.diamond.fruit.doodlegames.free.assets.Audios;
import syvotra.diamond.fruit.doodlegames.free.entities.Board;
import syvotra.diamond.fruit.doodlegames.free.entities.Cells;
import syvotra.diamond.fruit.doodlegames.free.entities.Gem;
import syvotra.diamond.fruit.doodlegames.free.graphics.GraphicsUtils;
import syvotra.diamond.fruit.doodlegames.free.scenes.GameStage;
import syvotra.diamond.fruit.doodlegames.free.scenes.actions.OnceAction;
import syvotra.diamond.fruit.doodlegames.free.scenes.ui.SimpleImage;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Pools;

class Explosion {
    public static void trigger(Gem effect) {
        float x = effect.getCenterX();
        float y = effect.getCenterY();
        mageEffect(x, y, 0.6f);
        // Actions.action takes a pooled instance, so gem must be set here before the board acts;
        // reset clears it again.
        ExplosionAction explosionAction = Actions.action(ExplosionAction.class);
        explosionAction.gem = effect;
        effect.board().addAction(explosionAction);
        Audios.playSound(Audios.MageGem);
    }

    public static void effect(Gem effect) {
        float x = effect.getCenterX();
        float y = effect.getCenterY();
        mageEffect(x, y, 1f);
        ExplosionEffectAction action =
                Actions.action(ExplosionEffectAction.class);
        action.gem = effect;
        effect.board().addAction(action);
        Audios.playSound(Audios.EffectCracker);
    }

    /**
     * The burst grows from 0.2 to toScale while fading in over 0.3 s, holds for 0.3 s, then fades
     * out over 0.8 s and is removed, rotating 60 degrees throughout.
     */
    private static void mageEffect(float x, float y, float toScale) {
        MageEffect mageEffect = Pools.obtain(MageEffect.class);
        mageEffect.setRegion(Assets.vdEffect().findRegion("explosion", -1));
        mageEffect.setScale(0.2f, 0.2f);
        mageEffect.addAction(Actions.parallel(
                Actions.rotateBy(60f, 1.7f),
                Actions.sequence(
                        Actions.parallel(
                                Actions.scaleTo(toScale, toScale, 0.3f),
                                Actions.fadeIn(0.3f)
                        ),
                        Actions.delay(0.3f),
                        Actions.parallel(
                                Actions.fadeOut(0.8f)
                        ),
                        Actions.removeActor()
                )
        ));
        // x and y are the burst's center, because MageEffect draws its region centered on its
        // position.
        mageEffect.setX(x);
        mageEffect.setY(y);
        mageEffect.setOrigin(160f, 155f);
        GameStage.get().addEffect(mageEffect, GameStage.EFFECT);
        GameStage.get().tiltCamera();
    }

    private static class ExplosionAction extends OnceAction {
        Gem gem;

        /**
         * Hits gems in one column whose y lies in [gem y - 90, gem y + 90): with the exploding gem
         * at y 300, a gem at 210 is hit but one at 390 is not.
         */
        private void explodeGem(int col) {
            float bottom = gem.getY() - 90f;
            float top = gem.getY() + 90f;
            Board board = (Board) actor;
            for (int row = 0; row < 8; row++) {
                // This local shadows the field, which is why the lines below use
                // ExplosionAction.this.gem.
                Gem gem = board.cell(col, row).gem();
                if (gem == null || gem.isMatched() || gem.isObject())
                    continue;
                float y;
                // A moving gem is judged by its destination cell's y, not by its current drawn
                // position.
                if (gem.isMoving()) {
                    y = gem.cell().getY();
                } else {
                    y = gem.getY();
                }
                if (y >= bottom && y < top) {
                    // Aborts the hit gem's swap unless it is the exploding gem's own swap.
                    if (gem.swap != null &&
                            gem.swap != ExplosionAction.this.gem.swap)
                        gem.swap.abort();
                    gem.setMatched(true);
                    gem.split(0.1f, 20);
                    gem.stay(0.25f);
                    // Passes the exploding gem as the source of the hit gem's own trigger, so
                    // special gems caught in the blast set off in turn.
                    gem.trigger(0.1f, ExplosionAction.this.gem);
                }
            }
        }

        private void flip() {
            final int u = Cells.u(gem.getCenterX());
            final int v = Cells.v(gem.getCenterY());
            // Clamped to 0..7, so at the corner cell (0,0) only the 2x2 block covering columns
            // 0..1 and rows 0..1 is marked.
            int uMin = Math.max(u - 1, 0);
            int uMax = Math.min(u + 1, 7);
            int vMin = Math.max(v - 1, 0);
            int vMax = Math.min(v + 1, 7);
            Board board = (Board) actor;
            for (int u1 = uMin; u1 <= uMax; u1++) {
                for (int v1 = vMin; v1 <= vMax; v1++) {
                    board.cell(u1, v1).match(0.4f);
                }
            }
        }

        private void match() {
            gem.stay(0.25f);
            final int col = Cells.u(gem.getCenterX());
            // Neighbor columns are bounds-checked against the 8-column board before being
            // exploded.
            explodeGem(col);
            if (col > 0) explodeGem(col - 1);
            if (col + 1 < 8) explodeGem(col + 1);
        }

        /**
         * Gems are matched before cells are marked and before the board's explode call.
         */
        @Override
        public void act() {
            match();
            flip();
            ((Board) actor).explode(gem.getCenterX(), gem.getCenterY());
        }

        @Override
        public void reset() {
            super.reset();
            // Drops the gem so that a pooled action keeps no reference to it.
            gem = null;
        }
    }

    private static class ExplosionAssets implements AssetUsage {
        static {
            Assets.registerUsage(new ExplosionAssets());
        }

        private static Animation explosionAnimation;

        @Override
        public void disposeAssets() {
            // Clearing the cache makes the next getExplosionAnimation call rebuild the animation
            // from the atlas.
            explosionAnimation = null;
        }

        public static Animation getExplosionAnimation() {
            if (explosionAnimation == null) {
                // Each frame lasts 0.05 s.
                explosionAnimation = new Animation(0.05f, Assets.vdEffect()
                        .findRegions("explosion"));
            }
            return explosionAnimation;
        }
    }

    private static class ExplosionEffectAction extends OnceAction {
        Gem gem;

        private void explodeGem(int col) {
            // Same as ExplosionAction.explodeGem with a wider band: with the gem at y 300, gems in
            // [150, 450) are hit.
            float bottom = gem.getY() - 150f;
            float top = gem.getY() + 150f;
            Board board = (Board) actor;
            for (int row = 0; row < 8; row++) {
                Gem gem = board.cell(col, row).gem();
                if (gem == null || gem.isMatched() || gem.isObject())
                    continue;
                float y;
                if (gem.isMoving()) {
                    y = gem.cell().getY();
                } else {
                    y = gem.getY();
                }
                if (y >= bottom && y < top) {
                    if (gem.swap != null &&
                            gem.swap != ExplosionEffectAction.this.gem.swap)
                        gem.swap.abort();
                    gem.setMatched(true);
                    gem.split(0.1f, 20);
                    gem.stay(0.25f);
                    gem.trigger(0.1f, ExplosionEffectAction.this.gem);
                }
            }
        }

        private void flip() {
            final int u = Cells.u(gem.getCenterX());
            final int v = Cells.v(gem.getCenterY());
            // Two cells each way, clamped: u = 1 gives columns 0..3.
            int uMin = Math.max(u - 2, 0);
            int uMax = Math.min(u + 2, 7);
            int vMin = Math.max(v - 2, 0);
            int vMax = Math.min(v + 2, 7);
            Board board = (Board) actor;
            for (int u1 = uMin; u1 <= uMax; u1++) {
                for (int v1 = vMin; v1 <= vMax; v1++) {
                    board.cell(u1, v1).match(0.4f);
                }
            }
        }

        private void match() {
            gem.stay(0.25f);
            final int col = Cells.u(gem.getCenterX());
            explodeGem(col);
            if (col > 0) explodeGem(col - 1);
            if (col + 1 < 8) explodeGem(col + 1);
            // Adds the outer columns two away on each side, giving up to five columns.
            if (col > 1) explodeGem(col - 2);
            if (col + 2 < 8) explodeGem(col + 2);
        }

        @Override
        public void act() {
            match();
            flip();
            ((Board) actor).explode(gem.getCenterX(), gem.getCenterY());
        }

        @Override
        public void reset() {
            super.reset();
            gem = null;
        }
    }

    private static class MageEffect extends SimpleImage {
        @Override
        public void draw(SpriteBatch batch, float parentAlpha) {
            // Saves and restores the batch color so this actor's tint does not leak into later
            // draws.
            GraphicsUtils.pushColor(batch);
            batch.setColor(getColor());
            GraphicsUtils.drawCentered(batch, getRegion(),
                    getX(), getY(), getRotation(), getWidth(), getHeight(),
                    getScaleX(), getScaleY());
            GraphicsUtils.popColor(batch);
        }
    }
}
