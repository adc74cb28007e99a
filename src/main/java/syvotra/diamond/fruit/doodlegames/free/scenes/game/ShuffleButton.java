/*
 * The shuffle power-up button reuses MoreMovesButton's behaviour, supplying the shuffle texture
 * name and the shuffle count. Using it spends one shuffle to force a reshuffle of the whole board.
 */
package syvotra.diamond.fruit.doodlegames.free.scenes.game;

import syvotra.diamond.fruit.doodlegames.free.Jewels;
import syvotra.diamond.fruit.doodlegames.free.assets.Audios;
import syvotra.diamond.fruit.doodlegames.free.scenes.GameStage;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public class ShuffleButton extends MoreMovesButton implements InstantItem {

    public ShuffleButton(int id, boolean enableGrid) {
        super(id, enableGrid);
    }

    @Override
    public void draw(SpriteBatch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
    }

    @Override
    String getTextureString() {
        return "game_shuffle";
    }

    @Override
    protected int getItemCount() {
        return Jewels.state.shuffleCount;
    }

    /**
     * The target cell (u, v) is ignored. With no shuffles left, it returns false and changes
     * nothing; otherwise it takes one shuffle before asking the GameStage to shuffle.
     */
    @Override
    public boolean use(int u, int v) {
        if(Jewels.state.shuffleCount > 0) {
            Jewels.state.shuffleCount--;
            ((GameStage)getStage()).forceShuffle();
            Audios.playSound(Audios.ForceShuffle);
            return true;
        }
        return false;
    }
}
