/*
 * Store overlay over the game screen: a mask plus a 400 by 245 group at (40, 300) that holds six
 * priced items and a close button. Each item draws an icon, a count image picked by its sku, a
 * price button and, for most items, an ad-free badge. Closing with the button or the back key
 * returns to the lose stage if the state is lost, or otherwise to the game stage.
 */
package syvotra.diamond.fruit.doodlegames.free.scenes;

import syvotra.diamond.fruit.doodlegames.free.Jewels;
import syvotra.diamond.fruit.doodlegames.free.assets.Assets;
import syvotra.diamond.fruit.doodlegames.free.assets.Numbers;
import syvotra.diamond.fruit.doodlegames.free.graphics.GraphicsUtils;
import syvotra.diamond.fruit.doodlegames.free.scenes.ui.AbstractButton;
import syvotra.diamond.fruit.doodlegames.free.scenes.ui.SimpleButton;
import syvotra.diamond.fruit.doodlegames.free.screens.GameScreen;
import syvotra.diamond.fruit.doodlegames.free.utils.InputUtils;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.Group;

/**
 * Store screen.
 */
public class StoreStage extends JewelsStage implements EventListener {

    /**
     * These are the group's bounds; item and close-button positions below are relative to this
     * group.
     */
    private static final int storeWidth = 400;
    private static final int storeHeight = 245;
    private static final float storeX = 40;
    private static final float storeY = 300;

    private TextureRegion store_ad_free;
    private TextureRegion store_hyper;
    private TextureRegion[] store_count;

    private TextureRegion dialog_button;
    private TextureRegion dialog_button_pressed;

    public final GameScreen screen;

    private Mask mask;
    private Group store;
    private SimpleButton close;

    public StoreStage(GameScreen screen) {
        this.screen = screen;

        TextureAtlas atlas = Assets.vdUi();
        store_ad_free = atlas.findRegion("store_ad_free");
        store_hyper = atlas.findRegion("store_hyper");
        // Six count images at indexes 0 to 5. Item.sku indexes this array, so each sku must stay
        // within 0 to 5.
        store_count = new TextureRegion[6];
        for (int i = 0; i < store_count.length; i++)
            store_count[i] = atlas.findRegion("store_count", i);
        dialog_button = atlas.findRegion("game_btn");
        dialog_button_pressed = atlas.findRegion("game_btn_pressed");

        addListener(this);

        mask = new Mask(Assets.maskOpacity);
        addActor(mask);

        store = new Group();
        addActor(store);
        store.setBounds(storeX, storeY, storeWidth, storeHeight);

        // Two columns at x 30 and 207, each with rows at y 168, 98 and 28, spaced 70 apart.
        store.addActor(new Item(0, "$1.99", false, 30, 168));
        store.addActor(new Item(1, "$4.99", true, 30, 98));
        store.addActor(new Item(2, "$9.99", true, 30, 28));
        store.addActor(new Item(3, "$19.99", true, 207, 168));
        store.addActor(new Item(4, "$49.99", true, 207, 98));
        store.addActor(new Item(5, "$99.99", true, 207, 28));

        close = Buttons.close(-1);
        // 366+44 = 410 and 211+44 = 255, so the button overhangs the group's top-right corner by
        // 10 units on each side.
        close.setBounds(366, 211, 44, 44);
        close.setTouchableEdge(10);
        store.addActor(close);
    }

    private void back() {
        if (Jewels.state.isLose()) {
            screen.showLoseStage();
        } else {
            screen.showGameStage();
        }
    }

    @Override
    public boolean handle(Event event) {
        if (event instanceof ClickEvent) {
            Actor target = event.getTarget();
            // A click on an Item is consumed here and goes no further.
            if (target instanceof Item) {
                final Item item = (Item) target;

                return true;
            } else if (target == close) {
                back();
                return true;
            }
        } else if (InputUtils.isBackKey(event)) {
            back();
            return true;
        }

        return false;
    }

    private class Item extends AbstractButton {

        /**
         * Also used as the index into store_count, choosing the count image.
         */
        public int sku;

        private String price;
        private boolean adFree;

        public Item(int sku, String price, boolean adFree, float x, float y) {
            this.sku = sku;
            this.price = price;
            this.adFree = adFree;
            setPosition(x, y);
            setSize(160, 46);
        }

        @Override
        public void draw(SpriteBatch batch, float parentAlpha) {
            float x = getX();
            float y = getY();

            // image
            batch.draw(store_hyper, x, y - 5, 60, 60);
            // The count image is centered at (x+30, y+17), over the 60 by 60 icon drawn 5 units
            // below y.
            GraphicsUtils.drawCentered(batch, store_count[sku], x + 30, 17 + y);
            // The price button spans x+66 to x+158, and its pressed image shows while the item is
            // pressed.
            batch.draw(isPressed() ? dialog_button_pressed : dialog_button, x + 66, y + 4, 92, 39);

            // price
            Numbers.draw(batch, price, x + 66 + 46, y + 4 + 9, 20, Numbers.Align.Center);

            if (adFree) {
                // The 30 by 30 badge starts at x+138, overlapping the right end of the button.
                batch.draw(store_ad_free, x + 138, y + 19, 30, 30);
            }
        }
    }
}
