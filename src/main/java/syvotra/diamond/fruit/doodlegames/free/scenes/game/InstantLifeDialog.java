/*
 * Dialog offering to buy a full life. Its content holds a caption and a price button whose id is
 * BUY_FULL_LIFE, and a Cancel button is added through the Dialog base. Choices arrive at the
 * listener's select with the button id, and the full-life case prints the product identifier. When
 * the dialog hides, the listener clears the stage's keyboard and scroll focus.
 */
package syvotra.diamond.fruit.doodlegames.free.scenes.game;

import syvotra.diamond.fruit.doodlegames.free.scenes.Buttons;
import syvotra.diamond.fruit.doodlegames.free.scenes.Dialog;
import syvotra.diamond.fruit.doodlegames.free.scenes.FontActor;
import syvotra.diamond.fruit.doodlegames.free.scenes.ui.SimpleButton;
import syvotra.diamond.fruit.doodlegames.free.screens.ArcadeScreen;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Group;

public class InstantLifeDialog extends Dialog {
    /**
     * This value is both the price button's id and the switch case in select, so the two must stay
     * equal.
     */
    private static final int BUY_FULL_LIFE = 500;
    public static final String FULL_LIFE_SKU = "com.nfury.vampirediamond.life.full";

    private Listener buyLifeListener = new Listener() {
        @Override
        public void show() {
        }

        @Override
        public void hide() {
            getStage().setKeyboardFocus(null);
            getStage().setScrollFocus(null);
        }

        @Override
        public void select(int value) {
            // Ids other than BUY_FULL_LIFE fall through the switch with no effect.
            switch (value) {
                case BUY_FULL_LIFE:
                    System.out.println(FULL_LIFE_SKU);
                    if(Gdx.app.getType() == Application.ApplicationType.Android) {
                        // no purchase is performed here
                    }
                    break;
            }
        }

        @Override
        public void cancel() {
        }
    };

    private static class BuyLifeContent extends Group {
        public BuyLifeContent() {
            setSize(200, 200);
            addActor(FontActor.create("Purchase full live with", 12f, 80, 90));

            SimpleButton buyFullLife = Buttons.vdLabel(BUY_FULL_LIFE, "1.20");
            // The price button sits at x 95, to the right of the caption that starts at x 80.
            buyFullLife.setPosition(95, 0);
            addActor(buyFullLife);
        }
    }

    public InstantLifeDialog(ArcadeScreen screen) {
        addContent(new BuyLifeContent());
        // The content is shifted 40 px down inside the dialog.
        content.translate(0, -40);

        setListener(buyLifeListener);
        // Cancel is the first button added, so buttons.get(0) on the next line is that button.
        addButton("Cancel");

        ((SimpleButton)buttons.get(0)).setY(315);
    }

    public boolean isShowing() {
        // Reports the dialog's visibility.
        return super.isVisible();
    }

    @Override
    public void draw(SpriteBatch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
    }
}
