/*
 * Toolbar button for the hyper item. It draws its icon, then either the owned count or a separate
 * add image when none are left.
 */
package syvotra.diamond.fruit.doodlegames.free.scenes.game;

import syvotra.diamond.fruit.doodlegames.free.Jewels;
import syvotra.diamond.fruit.doodlegames.free.assets.Assets;
import syvotra.diamond.fruit.doodlegames.free.assets.Numbers;
import syvotra.diamond.fruit.doodlegames.free.scenes.ui.SimpleButton;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class HyperButton extends SimpleButton {
    TextureRegion add;

    public HyperButton(int id) {
        super(id);

        setBounds(15, 30, 70, 69);
        setTouchableEdge(10);
        setTexture(Assets.vdGame(), "game_hyper");
        add = Assets.vdGame().findRegion("game_add");
    }

    @Override
    public void draw(SpriteBatch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        // A positive count is drawn centred in a 36 × 16 box near the right edge. Zero or a
        // negative count draws the add image at an offset of 42, 4 instead.
        if(Jewels.state.hyperCount > 0) {
            Numbers.draw(batch
                    , String.valueOf(Jewels.state.hyperCount)
                    , getX()+54
                    , getY()+8
                    , 36
                    , 16
                    , Numbers.Align.Center
            );
        } else {
            batch.draw(add, getX()+42, getY()+4);
        }
    }
}
