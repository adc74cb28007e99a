/*
 * Inventory item that turns a plain gem into a hyper gem and spends one lightning from the shared
 * game state. It inherits drawing, highlighting and the count label from IceButton, and replaces
 * the texture, the counter, the board action and the result type. use starts the transform
 * animation, and the count falls only in transform.
 */
package syvotra.diamond.fruit.doodlegames.free.scenes.game;

import syvotra.diamond.fruit.doodlegames.free.Jewels;
import syvotra.diamond.fruit.doodlegames.free.assets.Assets;
import syvotra.diamond.fruit.doodlegames.free.assets.Audios;
import syvotra.diamond.fruit.doodlegames.free.entities.Gem;
import syvotra.diamond.fruit.doodlegames.free.scenes.GameStage;
import syvotra.diamond.fruit.doodlegames.free.scenes.effects.TransformAnimationEffect;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Array;

public class LightningButton extends IceButton implements Transformable {
    public LightningButton(int id, boolean enableGrid) {
        super(id, enableGrid);
    }

    @Override
    String getTextureString() {
        return "game_lightning";
    }

    @Override
    public int getItemCount() {
        // This is the counter shown by the inherited drawNumber.
        return Jewels.state.lightningCount;
    }

    @Override
    public boolean use(int u, int v) {
        Gem gem = ((GameStage)getStage()).getBoard().cell(u, v).gem();
        // only a basic gem (type 0) can be transformed
        if(gem != null && gem.type() == Gem.TYPE_NORMAL) {
            // Zero lightning, an empty cell or a non-plain gem returns false with no effect.
            if(Jewels.state.lightningCount > 0) {
                Array<TextureAtlas.AtlasRegion> ani = Assets.vdCell().findRegions("transform");
                TextureRegion[] regions = new TextureRegion[6];
                for(int i = 0; i < 6; ++i) {
                    regions[i] = ani.get(i);
                }
                // Six frames of 0.05 s match the 0.3 passed next. The effect is centred by adding
                // half a cell to the cell's corner.
                TransformAnimationEffect.create(new Animation(0.05f, regions), 0.3f, gem.cell().getX() + Assets.halfCellSize, gem.cell().getY() + Assets.halfCellSize, 0f, this, gem);

                Audios.playSound(Audios.AddLightning);

                return true;
            }
        }
        return false;
    }

    @Override
    public void transform(Gem gem) {
        gem.setType(Gem.TYPE_HYPER);
        // The item is spent only when the gem's type actually changes.
        --Jewels.state.lightningCount;
    }
}
