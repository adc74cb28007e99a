/*
 * Inventory grid of eight item buttons laid out in two rows of four. Each button is built with its
 * grid backing, then gets an arcade texture and a 90 × 118 size after its constructor has run. The
 * id constants identify the buttons. highlight(id) first switches every glow off and then switches
 * on the buttons whose id matches. Every table child is cast to SimpleButton and Highlight, so any
 * button added here must be both.
 */
package syvotra.diamond.fruit.doodlegames.free.scenes.game;

import syvotra.diamond.fruit.doodlegames.free.assets.Assets;
import syvotra.diamond.fruit.doodlegames.free.scenes.ui.SimpleButton;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

public class ItemChoosingContent extends Group {
    /**
     * These are the button ids that highlight compares with each button's id field, so they must
     * be distinct.
     */
    public static final int SHUFFLE_BUTTON = 10;
    public static final int BASKET_BUTTON = 20;
    public static final int DOUBLE_BUTTON = 30;
    public static final int FLAME_BUTTON = 40;
    public static final int ICE_BUTTON = 50;
    public static final int LIGHTNING_BUTTON = 60;
    public static final int MORE_MOVES_BUTTON = 70;
    public static final int SLASHER_BUTTON = 80;

    Table table = new Table();

    public ItemChoosingContent() {
        // The table is offset within this group.
        table.setPosition(37, 46);
        {
            //Row #1
            {
                //Ice
                SimpleButton btn = new IceButton(ICE_BUTTON, true);
                // setTexture replaces the icon that getTextureString chose in the constructor, and
                // setSize overrides the constructor's 60 × 60.
                btn.setTexture(Assets.vdArcade(), "inventory_ice");
                btn.setSize(90, 118);
                table.add(btn);
            }
            {
                //Flame
                SimpleButton btn = new FlameButton(FLAME_BUTTON, true);
                btn.setTexture(Assets.vdArcade(), "inventory_flame");
                btn.setSize(90, 118);
                table.add(btn);
            }
            {
                //More moves
                SimpleButton btn = new MoreMovesButton(MORE_MOVES_BUTTON, true);
                btn.setTexture(Assets.vdArcade(), "inventory_more_moves");
                btn.setSize(90, 118);
                table.add(btn);
            }
            {
                //Lightning
                SimpleButton btn = new LightningButton(LIGHTNING_BUTTON, true);
                btn.setTexture(Assets.vdArcade(), "inventory_lightning");
                btn.setSize(90, 118);
                table.add(btn);
            }

            // This ends row one; the next four buttons form row two.
            table.row();

            {
                //Row #2
                {
                    //Double
                    SimpleButton btn = new DoubleButton(DOUBLE_BUTTON, true);
                    btn.setTexture(Assets.vdArcade(), "inventory_double");
                    btn.setSize(90, 118);
                    table.add(btn);
                }
                {
                    //Shuffle
                    SimpleButton btn = new ShuffleButton(SHUFFLE_BUTTON, true);
                    btn.setTexture(Assets.vdArcade(), "inventory_shuffle");
                    btn.setSize(90, 118);
                    table.add(btn);
                }
                {
                    //Slasher
                    SimpleButton btn = new SlasherButton(SLASHER_BUTTON, true);
                    btn.setTexture(Assets.vdArcade(), "inventory_slasher");
                    btn.setSize(90, 118);
                    table.add(btn);
                }
                {
                    //Basket
                    SimpleButton btn = new BasketButton(BASKET_BUTTON, true);
                    btn.setTexture(Assets.vdArcade(), "inventory_basket");
                    btn.setSize(90, 118);
                    table.add(btn);
                }
            }
        }


        addActor(table);

        // This positions the whole grid, partly below its parent's origin.
        setPosition(169, -53);
    }

    public void highlight(int id) {
        // Clearing all glows first means a button highlighted earlier loses its glow.
        unHighlight();
        for(Actor a : table.getChildren()) {
            SimpleButton btn = (SimpleButton)a;
            // Matches the id passed to the button's constructor. An id not among the constants
            // leaves nothing highlighted.
            if(id == btn.id) {
                ((Highlight)btn).highlight();
            }
        }
    }

    public void unHighlight() {
        // Each child is cast to SimpleButton and then to Highlight before its glow is switched
        // off.
        for(Actor a : table.getChildren()) {
            SimpleButton btn = (SimpleButton)a;
            ((Highlight)btn).unHighlight();
        }
    }
}
