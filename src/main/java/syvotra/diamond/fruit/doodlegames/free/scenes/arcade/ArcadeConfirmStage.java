/*
 * Shows the pre-game confirm panel for one arcade level, with the level number, a mission, play
 * and shop buttons, and three item slots. Clicking a slot records its index in currentSlot and
 * opens the item choosing dialog. That dialog calls select(), which highlights an item and then
 * commits it into the chosen slot. Each slot has its own remove button that empties it. Play
 * stores the selected items and level in ArcadeState, starts an arcade game and resets the slots.
 * Close and the back key leave without starting and also reset the slots.
 */
package syvotra.diamond.fruit.doodlegames.free.scenes.arcade;

import syvotra.diamond.fruit.doodlegames.free.Jewels;
import syvotra.diamond.fruit.doodlegames.free.assets.Assets;
import syvotra.diamond.fruit.doodlegames.free.assets.Audios;
import syvotra.diamond.fruit.doodlegames.free.assets.Numbers;
import syvotra.diamond.fruit.doodlegames.free.graphics.GraphicsUtils;
import syvotra.diamond.fruit.doodlegames.free.rules.Rules;
import syvotra.diamond.fruit.doodlegames.free.scenes.Buttons;
import syvotra.diamond.fruit.doodlegames.free.scenes.ClickEvent;
import syvotra.diamond.fruit.doodlegames.free.scenes.GameStage;
import syvotra.diamond.fruit.doodlegames.free.scenes.ItemChoosingDialog;
import syvotra.diamond.fruit.doodlegames.free.scenes.JewelsStage;
import syvotra.diamond.fruit.doodlegames.free.scenes.Mask;
import syvotra.diamond.fruit.doodlegames.free.scenes.game.ItemChoosingContent;
import syvotra.diamond.fruit.doodlegames.free.scenes.game.ShopDialog;
import syvotra.diamond.fruit.doodlegames.free.scenes.ui.FontButtonYellow;
import syvotra.diamond.fruit.doodlegames.free.scenes.ui.SimpleButton;
import syvotra.diamond.fruit.doodlegames.free.screens.ArcadeScreen;
import syvotra.diamond.fruit.doodlegames.free.states.ArcadeState;
import syvotra.diamond.fruit.doodlegames.free.utils.InputUtils;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.InputEvent;

public class ArcadeConfirmStage extends JewelsStage implements EventListener, ItemChoosingDialog.Listener {

    /**
     * These are the SimpleButton ids that handleClick switches on. Each value must be distinct
     * from the others.
     */
    private static final int PLAY = 1;
    private static final int SHOP = 2;
    private static final int CLOSE = 3;
    private static final int FIRST_SLOT = 11;
    private static final int SECOND_SLOT = 111;
    private static final int THIRD_SLOT = 1111;
    private static final int REMOVE_FIRST = 200;
    private static final int REMOVE_SECOND = 201;
    private static final int REMOVE_THIRD = 202;

    ArcadeScreen screen;
    int level;
    /**
     * Holds the slot index, 0 to 2, that the item dialog fills. It is set by
     * showItemChoosingDialog just before the dialog opens.
     */
    private int currentSlot;

    /**
     * There is one entry per slot, and 0 means the slot is empty. Play hands this array to
     * ArcadeState.
     */
    protected int[] selectedItems = new int[3];
    private Flags flags;
    private ItemSlot[] itemSlots = new ItemSlot[3];
    private ItemChoosingDialog dialog;
    /**
     * Holds the item id picked in the dialog but not yet placed in a slot, or -1 when none is
     * picked.
     */
    private int highlightedItem = -1;
    private ShopDialog shopDialog;
    private SimpleButton close;

    private Level levelActor;

    private SimpleButton removeFirst;
    private SimpleButton removeSecond;
    private SimpleButton removeThird;

    public ArcadeConfirmStage(ArcadeScreen screen) {
        this.screen = screen;

        addListener(this);

        Mask mask = new Mask(0.8f);
        addActor(mask);


        Actor bg = new Background();
        addActor(bg);


        // The close button and the level number are placed at fixed stage coordinates on top of
        // the background image.
        close = Buttons.close(CLOSE);
        close.setPosition(367, 658);
        addActor(close);

        levelActor = new Level();
        levelActor.setPosition(240, 610);
        addActor(levelActor);

        MissionActor mission=new MissionActor();
        mission.setPosition(90,500);

        addActor(mission);



        FontButtonYellow playBtn = Buttons.vdCommon(PLAY, "play");
        addActor(playBtn);
        playBtn.setY(300);

        FontButtonYellow shopBtn = Buttons.vdCommon(SHOP, "shop");
        addActor(shopBtn);
        shopBtn.setY(230);

        // Item slots.
        ItemSlot itemSlot = new ItemSlot(FIRST_SLOT);
        addActor(itemSlot);
        itemSlot.setBounds(139, 390, 69, 69);
        itemSlots[0] = itemSlot;

        // Remove buttons.
        removeFirst = Buttons.close(REMOVE_FIRST);
        addActor(removeFirst);
        removeFirst.setBounds(179, 380, 30, 30);
        removeFirst.setVisible(false);
        // The slot keeps a link to its own remove button because setItem hides that button
        // whenever the slot is cleared. This link must be set before setItem is first called.
        itemSlots[0].remove = removeFirst;

        itemSlot = new ItemSlot(SECOND_SLOT);
        addActor(itemSlot);
        itemSlot.setBounds(212, 390, 69, 69);
        itemSlots[1] = itemSlot;

        removeSecond = Buttons.close(REMOVE_SECOND);
        addActor(removeSecond);
        removeSecond.setBounds(252, 380, 30, 30);
        removeSecond.setVisible(false);
        itemSlots[1].remove = removeSecond;

        itemSlot = new ItemSlot(THIRD_SLOT);
        addActor(itemSlot);
        itemSlot.setBounds(284, 390, 69, 69);
        itemSlots[2] = itemSlot;

        removeThird = Buttons.close(REMOVE_THIRD);
        addActor(removeThird);
        removeThird.setBounds(325, 380, 30, 30);
        removeThird.setVisible(false);
        itemSlots[2].remove = removeThird;

        // Item choosing dialog.
        dialog = new ItemChoosingDialog();
        addActor(dialog);
        dialog.setMask(0.9f);
        dialog.addContent(new ItemChoosingContent());
        dialog.setListener(this);

        shopDialog = new ShopDialog(null);
        addActor(shopDialog);

    }

    /**
     * The level is written both to the on-screen label and to ArcadeState, so a later play starts
     * this level.
     */
    public void setLevel(int level) {
        this.level = level;
        levelActor.setLevel(level);
        ArcadeState.setLevel(this.level);
    }

    private boolean handleClick(ClickEvent clickEvent) {
        // Clicks on anything other than a SimpleButton, such as the mask or the background, are
        // not consumed and make no sound.
        if (!(clickEvent.getTarget() instanceof SimpleButton)) return false;

        Audios.playSound(Audios.Button);

        int id = ((SimpleButton) clickEvent.getTarget()).id;

        switch (id) {
            case PLAY:
                onPlayClicked();
                return true;

            case SHOP:
                shopDialog.show();
                return true;

            case CLOSE:
                // Leaving the panel also empties the slots, so a later visit starts with no items.
                back();
                resetItem();
                return true;

            case FIRST_SLOT:
            case SECOND_SLOT:
            case THIRD_SLOT:
                showItemChoosingDialog(id);
                return true;

            case REMOVE_FIRST:
                // Zeroing the entry removes the item from what play will send. setItem(0) clears
                // the picture and also hides the remove button, even before the explicit hide.
                selectedItems[0] = 0;
                itemSlots[0].setItem(0);
                removeFirst.setVisible(false);
                return true;

            case REMOVE_SECOND:
                selectedItems[1] = 0;
                itemSlots[1].setItem(0);
                removeSecond.setVisible(false);
                return true;

            case REMOVE_THIRD:
                selectedItems[2] = 0;
                itemSlots[2].setItem(0);
                removeThird.setVisible(false);
                return true;
        }

        return false;
    }

    /**
     * The items are stored in ArcadeState before the game is started. resetItem runs last, and
     * because it allocates a new array rather than zeroing the old one, the array passed to
     * setItems is not changed by the reset.
     */
    protected void onPlayClicked() {
        screen.back();
        Jewels.game.getGameScreen().showGameStage();
        Jewels.game.showGameScreen();
        ArcadeState.setItems(selectedItems);
        GameStage.get().start(Rules.Mode.Arcade, true);
        resetItem();
    }

    /**
     * The old array is replaced, not cleared, which leaves any reference already handed out
     * untouched. setItem(0) on each slot also hides its remove button.
     */
    protected void resetItem() {
        selectedItems = new int[3];

        itemSlots[0].setItem(0);
        itemSlots[1].setItem(0);
        itemSlots[2].setItem(0);
    }

    private void showItemChoosingDialog(int id) {
        // Maps a slot button id to an array index. Any id that is neither FIRST_SLOT nor
        // SECOND_SLOT maps to 2.
        currentSlot = id == FIRST_SLOT ? 0 : (id == SECOND_SLOT ? 1 : 2);

        dialog.show();
    }

    private boolean handleInput(InputEvent inputEvent) {
        // Only the back key is consumed. Any other input event returns false and keeps
        // propagating.
        boolean back = InputUtils.isBackKey(inputEvent);
        if (back) {
            Audios.playSound(Audios.Button);

            back();
            resetItem();
        }
        return back;
    }

    protected void back() {
        screen.back();
    }

    @Override
    public boolean handle(Event event) {
        // Click and input events go to their handlers, and any other event is left unhandled.
        return event instanceof ClickEvent ? handleClick((ClickEvent) event)
                : (event instanceof InputEvent ? handleInput((InputEvent) event)
                : false);
    }

    @Override
    public void cancel() {
    }

    @Override
    public void hide() {
    }

    /**
     * The dialog reports ids of 10 or more as item picks, which toggle the highlight. For example,
     * select(40) highlights 40, and a second select(40) clears it back to -1. Id 1 opens the shop,
     * and id 2 confirms the highlighted item into the current slot.
     */
    @Override
    public void select(int item) {
        if (item >= 10) {
            if (highlightedItem == item) {
                highlightedItem = -1;
            } else {
                highlightedItem = item;
            }
        }

        if (item == 1) {
            shopDialog.show();
        }

        if (item == 2) {
            // Confirming with nothing highlighted changes nothing. After a commit the highlight is
            // cleared, so the next slot needs a fresh pick.
            if (highlightedItem != -1) {
                selectedItems[currentSlot] = highlightedItem;
                itemSlots[currentSlot].setItem(highlightedItem);
                itemSlots[currentSlot].remove.setVisible(true);
                System.out.println("currentSlot " + currentSlot);
                System.out.println("selectedItems " + item);

                highlightedItem = -1;
            }
        }
    }

    @Override
    public void show() {
        // A stale highlight from an earlier opening of the dialog is dropped each time the dialog
        // is shown.
        highlightedItem = -1;
    }

    private static class Background extends Actor {
        private TextureRegion bg = Assets.vdArcade().findRegion("confirm_background");

        public Background() {
            setPosition(34, 150);
        }

        @Override
        public void draw(SpriteBatch batch, float parentAlpha) {
            // The panel is drawn at the region's own size with its bottom left corner at (34,
            // 150).
            batch.draw(bg, getX(), getY());
        }
    }

    private static class Flags extends Actor {
        private static final int deltaX = 62;
        private static final int offsetX = 13;

        private TextureRegion flag = Assets.vdArcade().findRegion("flag"), snow = Assets.vdArcade().findRegion("snowflake");

        private int stars;

        public Flags() {
            setSize(flag.getRegionWidth(), flag.getRegionHeight());
        }

        public void setStars(int stars) {
            this.stars = stars;
        }

        @Override
        public void draw(SpriteBatch batch, float parentAlpha) {
            int n = 3;

            for (int i = 0; i < n; ++i) {
                int x = i * deltaX;

                GraphicsUtils.draw(batch, this, flag, x, 0);
            }

            for (int i = 0; i < stars; ++i) {
                int x = offsetX + i * deltaX;
                int y = 20;

                GraphicsUtils.draw(batch, this, snow, x, y);
            }
        }
    }

    private static class Level extends Actor {
        private int level;

        public void setLevel(int level) {
            this.level = level;
        }

        @Override
        public void draw(SpriteBatch batch, float parentAlpha) {
            // The level number is drawn with its centre at the actor's position, at size 40.
            Numbers.draw(batch, String.valueOf(level), getX(), getY(), 40,
                    Numbers.Align.Center);
        }
    }

    private static class ItemSlot extends SimpleButton {
        private TextureRegion current;

        private SimpleButton remove;

        private TextureRegion shuffleTexture = Assets.vdArcade().findRegion("inventory_shuffle");
        private TextureRegion basketTexture = Assets.vdArcade().findRegion("inventory_basket");
        private TextureRegion doubleTexture = Assets.vdArcade().findRegion("inventory_double");
        private TextureRegion flameTexture = Assets.vdArcade().findRegion("inventory_flame");
        private TextureRegion iceTexture = Assets.vdArcade().findRegion("inventory_ice");
        private TextureRegion lightningTexture = Assets.vdArcade().findRegion("inventory_lightning");
        private TextureRegion moreMovesTexture = Assets.vdArcade().findRegion("inventory_more_moves");
        private TextureRegion slasherTexture = Assets.vdArcade().findRegion("inventory_slasher");
        private TextureRegion slot = Assets.vdArcade().findRegion("slot");

        public ItemSlot(int id) {
            super(id);
        }

        /**
         * Maps an item id to its inventory picture; for example, 40 shows the flame texture. Any
         * other id, including 0, leaves the slot empty and hides its remove button.
         */
        public void setItem(int item) {
            switch (item) {
                case 10:
                    current = shuffleTexture;
                    break;
                case 70:
                    current = moreMovesTexture;
                    break;
                case 20:
                    current = basketTexture;
                    break;
                case 40:
                    current = flameTexture;
                    break;
                case 50:
                    current = iceTexture;
                    break;
                case 60:
                    current = lightningTexture;
                    break;
                case 80:
                    current = slasherTexture;
                    break;
                case 30:
                    current = doubleTexture;
                    break;
                default:
                    current = null;
                    remove.setVisible(false);
                    break;
            }
        }

        @Override
        public void draw(SpriteBatch batch, float parentAlpha) {
            // The slot frame and the item picture are both stretched to the button's bounds, with
            // the item drawn over the frame.
            batch.draw(slot, getX(), getY(), getWidth(), getHeight());

            if (current != null) {
                batch.draw(current, getX(), getY(), getWidth(), getHeight());
            }
        }
    }
}
