/*
 * Draws one dot per page of a PageRoller in a row centred on the actor's x, using a highlighted
 * region for the current page. The page count and current index are read from the roller on every
 * draw.
 */
package syvotra.diamond.fruit.doodlegames.free.scenes.ui;

import syvotra.diamond.fruit.doodlegames.free.assets.Assets;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;

public class PageIndicator extends Actor {
    private static final int size = 16;
    private static final int padding = 5;

    private TextureRegion region, region_current;
    private PageRoller roller;

    public PageIndicator(PageRoller roller) {
        this.roller = roller;

        region = Assets.vdUi().findRegion("page_indicator");
        region_current = Assets.vdUi().findRegion("page_indicator_current");

        // The indicator takes no touch input, so touches go to other actors.
        setTouchable(Touchable.disabled);
    }

    @Override
    public void draw(SpriteBatch batch, float parentAlpha) {
        int pageCnt = roller.getPageCount();
        int cur = roller.getCurrent();

        // size/2 is integer division, giving 8. Example: 3 pages at x 240 start at 240 - 24 = 216,
        // and with the 5-unit padding the dots land at 221, 237 and 253.
        float x = getX() - (pageCnt * (size / 2));
        float y = getY() - (size / 2);
        for (int i = 0; i < pageCnt; i++) {
            TextureRegion region = this.region;
            if (i == cur) {
                region = this.region_current;
            }
            batch.draw(region, padding + x + i * size, padding + y);
        }
    }
}
