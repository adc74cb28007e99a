/*
 * An item button that spends a charge from `Jewels.state.doubleCount` to ask the game stage to
 * double the score. It draws like its parent.
 */
package syvotra.diamond.fruit.doodlegames.free.scenes.game;

import syvotra.diamond.fruit.doodlegames.free.Jewels;
import syvotra.diamond.fruit.doodlegames.free.assets.Audios;
import syvotra.diamond.fruit.doodlegames.free.scenes.GameStage;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public class DoubleButton extends MoreMovesButton implements InstantItem {
    public DoubleButton(int id, boolean enableGrid) {
        super(id, enableGrid);
    }

    @Override
    public void draw(SpriteBatch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
    }

    @Override
    String getTextureString() {
        return "game_double";
    }

    @Override
    protected int getItemCount() {
        return Jewels.state.doubleCount;
    }

    @Override
    public boolean use(int u, int v) {
        // With no charges left the use fails outright.
        if (Jewels.state.doubleCount <= 0) return false;

        // The charge and sound apply only when `doubleScore` accepts. The use still reports
        // success when it does not, so no charge is spent in that case.
        if (((GameStage)getStage()).doubleScore()) {
            Audios.playSound(Audios.DoubleScore);
            Jewels.state.doubleCount--;
        }
        return true;
    }
}
