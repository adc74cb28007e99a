/*
 * Modal overlay that covers the screen with a mask, a background image and a content group. It
 * always carries two fixed buttons with ids CANCEL and BUY, and addButton can append more. It
 * stays invisible until show, which lays out the added buttons, makes it visible and takes
 * keyboard and scroll focus from the stage; hide reverses this. Any button click hides the dialog
 * and passes the button id to the Listener, and the back key hides it and calls cancel.
 */
package syvotra.diamond.fruit.doodlegames.free.scenes;

import syvotra.diamond.fruit.doodlegames.free.assets.Assets;
import syvotra.diamond.fruit.doodlegames.free.assets.Audios;
import syvotra.diamond.fruit.doodlegames.free.scenes.ui.FontButton;
import syvotra.diamond.fruit.doodlegames.free.scenes.ui.FontButtonWhite;
import syvotra.diamond.fruit.doodlegames.free.scenes.ui.SimpleButton;
import syvotra.diamond.fruit.doodlegames.free.scenes.ui.SimpleImage;
import syvotra.diamond.fruit.doodlegames.free.utils.InputUtils;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Array;

public class ConfirmDialog extends Group implements EventListener {
    public static final int CANCEL = 0;
    public static final int BUY = 1;

    private static final int dialogWidth = 384;
    private static final int dialogHeight = 215;
    /**
     * dialogX = 240 - 192 = 48. contentX = 240 - 340/2 = 70. buttonY = 360 + 22 = 382.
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

    protected SimpleImage bg;
    protected Group content;
    protected Mask mask;
    protected Array buttons;

    protected Listener listener;

    public ConfirmDialog() {
        // Covering the whole screen lets the mask and this group's listener cover everything
        // beneath the dialog.
        setSize(Assets.width, Assets.height);
        setVisible(false);
        addListener(this);

        mask = new Mask();
        addActor(mask);

        // background
        bg = new SimpleImage(Assets.vdArcade(), "inventory_background");
        bg.setPosition(55, 163);
        addActor(bg);

        content = new Group();
        content.setBounds(contentX, contentY, contentWidth, contentHeight);
        addActor(content);

        // buttons
        buttons = new Array(2);

        FontButtonWhite btn_negative = Buttons.vdLabel(CANCEL, "cancel");
        // setBounds replaces vdLabel's y of 250 and its 142x72 size. The fixed buttons are not in
        // the buttons array, so show does not reposition them.
        btn_negative.setBounds(80, 138, 123, 51);
        addActor(btn_negative);
        // Each button also gets this dialog as a listener, so its clicks reach handle.
        btn_negative.addListener(this);

        FontButtonWhite btn_positive = Buttons.vdLabel(BUY, "buy");
        btn_positive.setBounds(280, 138, 123, 51);
        addActor(btn_positive);
        btn_positive.addListener(this);
    }

    public Actor getBg() {
        return bg;
    }

    public Actor getContent() {
        return content;
    }

    public void addButton(String text) {
        // The id is the count of buttons added so far: the first added button gets 0 and the
        // second gets 1.
        FontButton button = new FontButton(buttons.size, text, 12);

        button.setY(buttonY);
        button.setSize(buttonWidth, buttonHeight);
        button.setOrigin(buttonWidth / 2, buttonHeight / 2.0f);
        buttons.add(button);
        addActor(button);
        button.addListener(this);
    }

    public void addContent(Actor actor) {
        content.addActor(actor);
    }

    @Override
    public boolean handle(Event event) {
        // Any click hides the dialog before the listener runs. The target is cast to SimpleButton,
        // so only SimpleButton actors may fire ClickEvent here.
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
        // Every event is stopped and reported handled, so nothing under the open dialog reacts to
        // it.
        event.stop();
        return true;
    }

    public void hide() {
        setVisible(false);
        // hide and show both go through getStage(), so the dialog must be attached to a stage
        // before either is called.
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
            // Integer division spreads the free width evenly. Two buttons give (340 - 184) / 2 =
            // 78, so x = 70 + 39 = 109 and 109 + 170 = 279. Four or more make padding negative,
            // and the buttons overlap.
            float padding = (contentWidth - buttons.size * buttonWidth) / buttons.size;
            for (int i = 0; i < buttons.size; i++) {
                ((FontButton) buttons.get(i)).setX((contentX + padding / 2) + (buttonWidth + padding) * i);
            }
        }

        // show dialog
        setVisible(true);
        // Keyboard focus routes back-key events to this group while it is shown.
        getStage().setKeyboardFocus(this);
        getStage().setScrollFocus(this);
        if (listener != null) {
            listener.show();
        }
    }

    /**
     * Callbacks for the owner. select carries the clicked button's id, cancel follows the back
     * key, and show and hide report visibility changes.
     */
    public interface Listener {
        public void select(int id);

        public void cancel();

        public void show();

        public void hide();
    }
}
