/*
 * Lays out up to four shop item actors side by side in a 440 by 140 row. Each item's position
 * depends only on how many items had been added before it.
 */
package syvotra.diamond.fruit.doodlegames.free.scenes.game;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Array;

public class ShopItemRow extends Group  {

    private Array<Actor> items = new Array<Actor>();

    public ShopItemRow() {
        setSize(440, 140);
    }

    /**
     * The item is added to the items array before it is positioned, so that items.size already
     * counts the new item.
     */
    public void addItem(Actor item) {
        items.add(item);
        addActor(item);
        setItemsBounds(item);
    }

    /**
     * The x position follows 20 + 89 × (n − 1): the 1st to 4th items land at x 20, 109, 198 and
     * 287, all at y 10. A fifth or later item keeps whatever position it already had.
     */
    private void setItemsBounds(Actor item) {
        switch (items.size) {
            case 1:
                item.setPosition(20, 10);
                break;
            case 2:
                item.setPosition(109, 10);
                break;
            case 3:
                item.setPosition(198, 10);
                break;
            case 4:
                item.setPosition(287, 10);
                break;
            default:
                break;
        }
    }

    @Override
    public void draw(SpriteBatch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
    }
}
