/*
 * Modal overlay like ConfirmDialog, built from a mask, a nine-patch background and a content
 * group, but with no fixed buttons. Callers add content and buttons, set a Listener, then call
 * show. show spreads the added buttons across the content width, makes the dialog visible and
 * takes keyboard and scroll focus. A click hides it and reports the button id, and the back key
 * hides it and reports cancel.
 */
package syvotra.diamond.fruit.doodlegames.free.scenes;

import syvotra.diamond.fruit.doodlegames.free.assets.Assets;
import syvotra.diamond.fruit.doodlegames.free.assets.Audios;
import syvotra.diamond.fruit.doodlegames.free.scenes.ui.FontButtonYellow;
import syvotra.diamond.fruit.doodlegames.free.scenes.ui.NinePatchImage;
import syvotra.diamond.fruit.doodlegames.free.scenes.ui.SimpleButton;
import syvotra.diamond.fruit.doodlegames.free.utils.InputUtils;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Array;

public class Dialog extends Group implements EventListener {
    private static final int dialogWidth = 384;
    private static final int dialogHeight = 215;
    /**
     * dialogX = 240 - 192 = 48 and contentX = 70, both for a 480-wide layout; buttonY = 382.
     */
    private static final float dialogX = 480 / 2 - dialogWidth / 2;
    private static final float dialogY = 360;
    public static final int contentWidth = dialogWidth - 44;
    public static final int contentHeight = 110;
    private static final float contentX = 480 / 2 - contentWidth / 2;
    private static final float contentY = 443;
    private static final float buttonY = dialogY + 22;
    private static final int buttonWidth = 92;
    private static final int buttonHeight = 39;
    private static final int padding = 22;

    protected NinePatchImage bg;
    protected Group content;
    protected Mask mask;
    protected Array buttons;

    protected Listener listener;

    public Dialog() {
        setSize(Assets.width, Assets.height);
        setVisible(false);
        addListener(this);

        mask = new Mask();
        addActor(mask);

        // background
        bg = new NinePatchImage(Assets.vdUi().findRegion("dialog"), 24);
        bg.setBounds(dialogX, dialogY, dialogWidth, dialogHeight);
        addActor(bg);

        content = new Group();
        content.setBounds(contentX, contentY, contentWidth, contentHeight);
        addActor(content);

        // buttons
        buttons = new Array(2);
    }

    public void setBg(NinePatchImage bg) {
        // Re-inserting at index 1 keeps the new background above the mask at index 0 and below the
        // content and buttons.
        removeActor(this.bg);
        this.bg = bg;
        addActorAt(1, bg);
    }

    /**
     * Affects only buttons already added, and show changes only x, so a later addButton still uses
     * buttonY.
     */
    public void setButtonY(int y) {
        for (Object b : buttons) {
            ((FontButtonYellow) b).setY(y);
        }
    }

    public void addButton(String text) {
        // Button ids follow the order of addButton calls, starting at 0.
        FontButtonYellow button = new FontButtonYellow(buttons.size, text, 12);

        button.setY(buttonY);
        // Buttons are 145x64 here, and show's spacing uses the same width of 145.
        button.setSize(145, 64);
        button.setOrigin(72, 32);
        button.setTexture(Assets.vdUi(), "game_btn");
        buttons.add(button);
        addActor(button);
        button.addListener(this);
    }

    public void addContent(Actor actor) {
        content.addActor(actor);
    }

    @Override
    public boolean handle(Event event) {
        // Any click hides the dialog first, then passes the clicked SimpleButton's id to select.
        if (event instanceof ClickEvent) {
            Audios.playSound(Audios.Button);
            hide();
            if (listener != null) {
                listener.select(((SimpleButton) event.getTarget()).id);
            }
        } else if (InputUtils.isBackKey(event)) {
            hide();
            if (listener != null) {
                listener.cancel();
            }
        }
        // Stopping every event keeps input from reaching actors under the dialog.
        event.stop();
        return true;
    }

    public void hide() {
        setVisible(false);
        getStage().setKeyboardFocus(null);
        getStage().setScrollFocus(null);
        if (listener != null) {
            listener.hide();
        }
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setMask(float mask) {
        this.mask.setOpacity(mask);
    }

    public void show() {
        // calculate button positions
        if (buttons.size > 0) {
            // Two buttons give (340 - 290) / 2 = 25, so x = 70 + 12.5 = 82.5 and 82.5 + 170 =
            // 252.5. Three give a negative padding of -31 after integer division, and the buttons
            // overlap.
            float padding = (contentWidth - buttons.size * 145) / buttons.size;
            for (int i = 0; i < buttons.size; i++) {
                ((FontButtonYellow) buttons.get(i)).setX((contentX + padding / 2) + (145 + padding) * i);
            }
        }

        // show dialog
        setVisible(true);
        // Needs the dialog to be on a stage; the focus lets back-key events reach handle.
        getStage().setKeyboardFocus(this);
        getStage().setScrollFocus(this);
        if (listener != null) {
            listener.show();
        }
    }

    /**
     * select gets the clicked button's id, cancel follows the back key, and show and hide mirror
     * visibility changes.
     */
    public interface Listener {
        public void select(int id);

        public void cancel();

        public void show();

        public void hide();
    }
}
