/*
 * The slasher power-up reuses IceButton's behaviour with its own texture and count. Its use method
 * destroys the gem in board cell (u, v) in one of three ways, depending on the gem's type. Hyper,
 * flame and lightning gems are triggered at once and the item is spent right away. Any other gem
 * plays a transform animation first, and the item is only spent when that animation calls back
 * into transform.
 */
package syvotra.diamond.fruit.doodlegames.free.scenes.game;

import syvotra.diamond.fruit.doodlegames.free.Jewels;
import syvotra.diamond.fruit.doodlegames.free.assets.Assets;
import syvotra.diamond.fruit.doodlegames.free.assets.Audios;
import syvotra.diamond.fruit.doodlegames.free.entities.Board;
import syvotra.diamond.fruit.doodlegames.free.entities.Cell;
import syvotra.diamond.fruit.doodlegames.free.entities.Gem;
import syvotra.diamond.fruit.doodlegames.free.scenes.GameStage;
import syvotra.diamond.fruit.doodlegames.free.scenes.actions.OnceAction;
import syvotra.diamond.fruit.doodlegames.free.scenes.effects.TransformAnimationEffect;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Array;

public class SlasherButton extends IceButton implements Transformable   {

    public SlasherButton(int id, boolean enableGrid) {
        super(id, enableGrid);
    }


    @Override
    String getTextureString() {
        return "game_slasher";
    }

    @Override
    public int getItemCount() {
        return Jewels.state.slasherCount;
    }

    /**
     * It returns false, spending nothing, when the cell holds no gem or no slashers are left.
     */
    @Override
    public boolean use(int u, int v) {
        GameStage stage = (GameStage)getStage();
        Board board = stage.getBoard();
        Cell cell = board.cell(u, v);
        Gem gem = cell.gem();

        if(gem == null) return false;
        if(Jewels.state.slasherCount <= 0) return false;

        // A hyper gem is triggered together with a random normal gem. If no such gem is found,
        // nothing is spent and the method ends by returning false.
        if(gem.type() == Gem.TYPE_HYPER) {
            Gem random = GameStage.get().randomNormalGem(false);
            if(random != null) {
                Jewels.state.slasherCount--;
                gem.trigger(0, random);
                Audios.playSound(Audios.BreakGem);
                return true;
            }
        } else if(gem.type() == Gem.TYPE_FLAME || gem.type() == Gem.TYPE_LIGHTNING_H || gem.type() == Gem.TYPE_LIGHTNING_V) {
            gem.trigger(0, null);
            Jewels.state.slasherCount--;
            Audios.playSound(Audios.BreakGem);
            return true;
        } else {
            // the item is consumed in transform() once the animation ends
            Array<TextureAtlas.AtlasRegion> originRegions = Assets.vdCell().findRegions("transform");
            TextureRegion[] regions = new TextureRegion[8];
            for (int i = 0; i < 8; i++) {
                regions[i] = originRegions.get(i+6);
            }

            TransformAnimationEffect.create(new Animation(0.07f, regions), 0.3f,
                    gem.cell().getX() + Assets.halfCellSize, gem.cell().getY() + Assets.halfCellSize, 0, this, gem);
            Audios.playSound(Audios.BreakGem);
            return true;
        }
        return false;
    }

    @Override
    public void transform(Gem gem) {
        // The count drops here rather than in use. Marking the gem as matched is done through an
        // action queued on the gem.
        Jewels.state.slasherCount--;
        gem.addAction(Actions.sequence(Actions.action(SplitAction.class)));
    }

    /**
     * Its act method casts its actor to Gem, so it may only be added to Gem actors.
     */
    private static class SplitAction extends OnceAction {
        @Override
        public void act() {
            ((Gem)getActor()).setMatched(true);
        }
    }
}
