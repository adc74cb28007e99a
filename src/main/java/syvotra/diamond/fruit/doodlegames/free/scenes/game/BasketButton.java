/*
 * An item button that spends one basket charge from `Jewels.state.basketCount` to break gems. A
 * hyper gem is triggered with a random normal gem as replacement, and flame or lightning gems are
 * simply triggered. Any other gem starts a transform animation on every non-hyper gem of its color
 * on the 8x8 board. `transform` then marks normal gems matched and triggers special ones.
 */
package syvotra.diamond.fruit.doodlegames.free.scenes.game;

import syvotra.diamond.fruit.doodlegames.free.Jewels;
import syvotra.diamond.fruit.doodlegames.free.assets.Assets;
import syvotra.diamond.fruit.doodlegames.free.assets.Audios;
import syvotra.diamond.fruit.doodlegames.free.entities.Board;
import syvotra.diamond.fruit.doodlegames.free.entities.Gem;
import syvotra.diamond.fruit.doodlegames.free.scenes.GameStage;
import syvotra.diamond.fruit.doodlegames.free.scenes.actions.OnceAction;
import syvotra.diamond.fruit.doodlegames.free.scenes.effects.TransformAnimationEffect;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Array;

public class BasketButton extends IceButton implements Transformable {
    /**
     * Casts its actor to `Gem`, so it must only be added to gem actors. It flags the gem as
     * matched when it runs.
     */
    private static class MatchAction extends OnceAction {

        @Override
        public void act() {
            ((Gem)getActor()).setMatched(true);
        }
    }

    public BasketButton(int id, boolean enableGrid) {
        super(id, enableGrid);
    }

    @Override
    String getTextureString() {
        return "game_basket";
    }

    @Override
    public int getItemCount() {
        return Jewels.state.basketCount;
    }

    @Override
    public boolean use(int u, int v) {
        // An empty cell or no charges left returns false and spends nothing.
        Gem gem = ((GameStage)getStage()).getBoard().cell(u, v).gem();
        if (gem == null) return false;
        if (Jewels.state.basketCount <= 0) return false;

        if (gem.type() == Gem.TYPE_HYPER) {
            Gem replacement = GameStage.get().randomNormalGem(false);
            // If no replacement gem is available, the use fails before any charge is spent.
            if (replacement == null) return false;
            Jewels.state.basketCount--;
            Audios.playSound(Audios.BreakGem);
            gem.trigger(0, replacement);
        } else if (gem.type() == Gem.TYPE_FLAME || gem.type() == Gem.TYPE_LIGHTNING_H ||
                   gem.type() == Gem.TYPE_LIGHTNING_V) {
            gem.trigger(0, null);
            Audios.playSound(Audios.BreakGem);
            Jewels.state.basketCount--;
        } else {
            // Takes 8 animation frames from the "transform" regions, indices 6 through 13, so the
            // atlas needs at least 14 of them.
            Array<TextureAtlas.AtlasRegion> originRegions = Assets.vdCell().findRegions("transform");
            TextureRegion[] regions = new TextureRegion[8];
            for (int i = 0; i < 8; i++) {
                regions[i] = originRegions.get(i + 6);
            }
            int color = gem.color();
            Board board = ((GameStage)getStage()).getBoard();
            // `gem` is reused as the loop variable. Because the tapped gem shares the color, it is
            // transformed along with the rest.
            for (int i = 0; i < 8; i++) {
                for (int j = 0; j < 8; j++) {
                    gem = board.cell(j, i).gem();
                    if (gem == null) continue;
                    if (gem.color() == color) {
                        // Normal gems and non-hyper special gems get the same effect, and hyper
                        // gems of that color are left alone. At 0.07 seconds per frame the 8
                        // frames last 0.56 seconds. `this` is passed so `transform` can apply the
                        // result.
                        if (gem.type() == Gem.TYPE_NORMAL) {
                            TransformAnimationEffect.create(new Animation(0.07f, regions),
                                                            0.3f,
                                                            gem.cell().getX() + Assets.halfCellSize,
                                                            gem.cell().getY() + Assets.halfCellSize, 0,
                                                            this, gem);
                        } else if (gem.type() != Gem.TYPE_HYPER) {
                            TransformAnimationEffect.create(new Animation(0.07f, regions),
                                                            0.3f,
                                                            gem.cell().getX() + Assets.halfCellSize,
                                                            gem.cell().getY() + Assets.halfCellSize, 0,
                                                            this, gem);
                        }
                    }
                }
            }
            Audios.playSound(Audios.BreakGem);
            // The tapped gem is never hyper in this branch, so the scan always finds at least that
            // one gem to transform.
            Jewels.state.basketCount--;
        }
        return true;
    }

    /**
     * Applies the basket result to a single gem. A normal gem gets a pooled `MatchAction` that
     * flags it matched. Other non-hyper gems are triggered, and hyper gems are unchanged.
     */
    @Override
    public void transform(Gem gem) {
        if (gem.type() == Gem.TYPE_NORMAL) {
            gem.addAction(Actions.sequence(Actions.action(MatchAction.class)));
        } else if (gem.type() != Gem.TYPE_HYPER) {
            gem.trigger(0, null);
        }
    }
}
