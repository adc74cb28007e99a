/*
 * Runs the full-screen shop where the player spends gold on eight power-up items, shown as two
 * rows of four in a scrolling list. Every click on an item, on the buy, done or add-coin buttons,
 * and every back-key press goes to this group's own handle method. That method keeps at most one
 * selected item, rebuilds its description text and, when there is enough gold, subtracts the price
 * from Jewels.state.gold and adds one to the matching item count. Two child dialogs sit on top:
 * one warns that the player lacks gold and can open the other, which offers coin packs. show and
 * hide toggle visibility and move the stage's keyboard and scroll focus; each child dialog's
 * listener gives that focus back to the shop when it hides.
 */
package syvotra.diamond.fruit.doodlegames.free.scenes.game;

import syvotra.diamond.fruit.doodlegames.free.Jewels;
import syvotra.diamond.fruit.doodlegames.free.assets.Assets;
import syvotra.diamond.fruit.doodlegames.free.assets.Audios;
import syvotra.diamond.fruit.doodlegames.free.assets.Numbers;
import syvotra.diamond.fruit.doodlegames.free.graphics.GraphicsUtils;
import syvotra.diamond.fruit.doodlegames.free.scenes.Buttons;
import syvotra.diamond.fruit.doodlegames.free.scenes.ClickEvent;
import syvotra.diamond.fruit.doodlegames.free.scenes.Dialog;
import syvotra.diamond.fruit.doodlegames.free.scenes.FontActor;
import syvotra.diamond.fruit.doodlegames.free.scenes.ui.NinePatchImage;
import syvotra.diamond.fruit.doodlegames.free.scenes.ui.ScrollList;
import syvotra.diamond.fruit.doodlegames.free.scenes.ui.SimpleButton;
import syvotra.diamond.fruit.doodlegames.free.scenes.ui.SimpleImage;
import syvotra.diamond.fruit.doodlegames.free.screens.ArcadeScreen;
import syvotra.diamond.fruit.doodlegames.free.utils.InputUtils;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Pools;

/**
 * It acts as its own EventListener, registered at the end of the constructor, so events fired on
 * this group or on any of its descendants reach handle.
 */
public class ShopDialog extends Group implements EventListener {

    // dialog button
    private static final int BUY_7500 = 1003;
    /**
     * These ids belong to the three coin-pack buttons built in BuyCoinContent, and
     * buyCoinListener.select switches on them.
     */
    private static final int BUY_2500 = 1002;
    private static final int BUY_1000 = 1001;

    /**
     * handle finds the buy and done buttons by object reference, not by these ids.
     */
    private static final int SHOP_BUY = 101;
    private static final int SHOP_BACK = 100;
    public static final String COIN_1000_SKU = "com.nfury.vampirediamond.coin.1000";
    public static final String COIN_2500_SKU = "com.nfury.vampirediamond.coin.2500";
    public static final String COIN_7500_SKU = "com.nfury.vampirediamond.coin.7500";
    /**
     * Each coin amount pairs by name with the SKU string above it.
     */
    public static final int COIN_1000_AMOUNT = 1000;
    public static final int COIN_2500_AMOUNT = 2500;
    public static final int COIN_7500_AMOUNT = 7500;

    // Buy more item id
    private static final int BASKET_ID = 500;
    /**
     * Each item id must stay unique and must have a case in both createDesc and ItemButton.add.
     * With an unmatched id, a purchase would take the gold, add to no count and show no
     * description. Each price is the gold taken per unit bought.
     */
    private static final int BASKET_PRICE = 500;
    private static final int DOUBLE_ID = 501;
    private static final int DOUBLE_PRICE = 300;
    private static final int FLAME_ID = 502;
    private static final int FLAME_PRICE = 600;
    private static final int ICE_ID = 503;
    private static final int ICE_PRICE = 700;
    private static final int LIGHTNING_ID = 504;
    private static final int LIGHTNING_PRICE = 1200;
    private static final int MORE_MOVES_ID = 505;
    private static final int MORE_MOVES_PRICE = 1000;
    private static final int SHUFFLE_ID = 506;
    private static final int SHUFFLE_PRICE = 200;
    private static final int SLASHER_ID = 507;
    private static final int SLASHER_PRICE = 400;

    // Add gold id
    private static final int ADD_COIN = 201;
    /**
     * COIN_ID is the id of the gold counter and ADD_COIN the id of the button that opens the
     * coin-pack dialog.
     */
    private static final int COIN_ID = 200;
    private ArcadeScreen screen;

    /**
     * The counter reads Jewels.state.gold every time it draws, so it shows a deduction on the next
     * frame with no explicit refresh.
     */
    private Coin coinNumber;
    private SimpleButton btn_add_coin;
    private Group description;
    private ScrollList list;
    private ScaleHighlighter highlighter;
    /**
     * selectedItem is null when nothing is selected, and the buy button does nothing in that
     * state.
     */
    private ItemButton selectedItem;
    private Dialog notifierDialog, buyCoinDialog;
    private SimpleButton btn_buy, btn_back;

    public ShopDialog(ArcadeScreen screen) {
        this.screen = screen;
        setBounds(0, 0, Assets.width, Assets.height);
        setVisible(false);

        coinNumber = new Coin(COIN_ID);
        coinNumber.setPosition(55, 710);
        addActor(coinNumber);

        btn_add_coin = new SimpleButton(ADD_COIN);
        btn_add_coin.setTexture(Assets.vdUi(), "add_coin");
        btn_add_coin.setBounds(120, 692, 64, 64);
        btn_add_coin.setTouchableEdge(5);
        addActor(btn_add_coin);

        description = new Group();
        description.setPosition(0, 530);
        addActor(description);

        list = new ScrollList();
        list.setBounds(40, 115, 440, 300);
        list.setListHeight(260);
        list.setProgress(0);
        addActor(list);

        // The rows are 140 tall and are placed at y 110 and y -10 inside the list. Items sit 10
        // above their row's bottom and are 118 tall, so the first row's items cover y 120 to 238
        // and the second row's cover y 0 to 118, leaving no overlap.
        ShopItemRow row = new ShopItemRow();
        row.addItem(new ItemButton(BASKET_ID, BASKET_PRICE, "shop_basket"));
        row.addItem(new ItemButton(DOUBLE_ID, DOUBLE_PRICE, "shop_double"));
        row.addItem(new ItemButton(FLAME_ID, FLAME_PRICE, "shop_flame"));
        row.addItem(new ItemButton(ICE_ID, ICE_PRICE, "shop_ice"));
        row.setPosition(0, 110);
        list.addActor(row);

        ShopItemRow row2 = new ShopItemRow();
        row2.addItem(new ItemButton(LIGHTNING_ID, LIGHTNING_PRICE, "shop_lightning"));
        row2.addItem(new ItemButton(MORE_MOVES_ID, MORE_MOVES_PRICE, "shop_more_moves"));
        row2.addItem(new ItemButton(SHUFFLE_ID, SHUFFLE_PRICE, "shop_shuffle"));
        row2.addItem(new ItemButton(SLASHER_ID, SLASHER_PRICE, "shop_slasher"));
        row2.setPosition(0, -10);
        list.addActor(row2);

        // The highlighter is created here but is only added to the list on the first item click.
        highlighter = new ScaleHighlighter();

        btn_back = Buttons.vdLabel(SHOP_BACK, "done");
        btn_back.setPosition(60, 28);
        addActor(btn_back);

        btn_buy = Buttons.vdLabel(SHOP_BUY, "buy");
        btn_buy.setPosition(280, 28);
        addActor(btn_buy);

        // The order of addButton calls matters: notifierListener.select treats 0 as "Buy more" and
        // 1 as "Cancel".
        notifierDialog = new Dialog();
        notifierDialog.addContent(FontActor.create("You do not have enough coin", 14, 11, 60));
        notifierDialog.addContent(FontActor.create("to buy this item", 14, 11, 30));
        notifierDialog.addButton("Buy more");
        notifierDialog.addButton("Cancel");
        notifierDialog.setListener(notifierListener);
        addActor(notifierDialog);

        buyCoinDialog = new Dialog();
        NinePatchImage bg = new NinePatchImage(Assets.vdUi().findRegion("add_coin_bg"), 0);
        bg.setBounds(75, 280, 342, 386);
        buyCoinDialog.setBg(bg);
        buyCoinDialog.addContent(new BuyCoinContent());
        buyCoinDialog.addButton("Cancel");
        buyCoinDialog.setButtonY(322);
        buyCoinDialog.setListener(buyCoinListener);
        addActor(buyCoinDialog);
        // Without this registration, handle would never be called and no shop button would
        // respond.
        addListener(this);
    }

    @Override
    public boolean handle(Event event) {
        if(event instanceof ClickEvent) {
            // The click sound plays for every click, including clicks on empty areas of the shop.
            Audios.playSound(Audios.Button);
            if(event.getTarget() instanceof ItemButton) {
                // Clicks that arrive while the list is being dragged are ignored, so scrolling
                // does not change the selection.
                if(!list.isDragging()) {
                    ItemButton newSelectedItem = (ItemButton) event.getTarget();
                    // The highlighter is added again on each item click; in scene2d, re-adding an
                    // actor moves it to the end of its parent's children, so it draws above the
                    // item buttons.
                    list.addActor(highlighter);
                    // There are three cases: with no selection, the clicked item becomes selected;
                    // clicking the selected item again clears the selection; clicking a different
                    // item moves the highlight to it.
                    if(selectedItem == null) {
                        selectedItem = newSelectedItem;
                        highlighter.highlight(selectedItem);
                    } else {
                        if(selectedItem == newSelectedItem) {
                            selectedItem = null;
                            highlighter.unHighlight();
                        } else {
                            selectedItem = newSelectedItem;
                            highlighter.unHighlight();
                            highlighter.highlight(newSelectedItem);
                        }
                    }

                    // The description always follows the selection: it is rebuilt for the new item
                    // or emptied when the selection was cleared.
                    if(selectedItem != null) createDesc(selectedItem);
                    else description.clear();
                }
            }

            // Example with 800 gold: buying Flame at 600 leaves 200, so the gold becomes 200 and
            // flameCount goes up by one. With only 450 gold, buying Ice at 700 gives -250, so the
            // gold is untouched and the notifier dialog opens.
            if(event.getTarget() == btn_buy && selectedItem != null) {
                long remainingCoin = Jewels.state.gold
                        - selectedItem.getPrice();

                if(remainingCoin >= 0) {
                    Jewels.state.gold = remainingCoin;
                    selectedItem.add();
                    // The description is rebuilt so that its "You currently have" line shows the
                    // count that was just incremented.
                    createDesc(selectedItem);
                    createBuyEffect();
                }
                else {
                    notifierDialog.show();
                }
            }

            if(event.getTarget() == btn_back) {
                hide();
            }

            if(event.getTarget() == btn_add_coin) {
                buyCoinDialog.show();
            }

        } else if(InputUtils.isBackKey(event)) {
            Audios.playSound(Audios.Button);
            hide();
        }

        // Every event is stopped and reported as handled, including ones that match no branch
        // above, so none of them reach listeners on this group's ancestors.
        event.stop();
        return true;
    }

    /**
     * Shows a pooled "purchased" image floating up from the bought item. The item's position is
     * relative to its row, so the row's offset is added, along with fixed offsets. The image rises
     * 80 px over 0.8 s. It starts fading after 0.3 s and fades for 0.5 s, so the fade ends just as
     * the movement ends, and then the image is removed from the stage.
     */
    private void createBuyEffect() {
        Actor parent = selectedItem.getParent();
        SimpleImage purchased = Pools.obtain(SimpleImage.class);
        purchased.setRegion(Assets.vdUi().findRegion("item_purchased"));
        addActor(purchased);
        purchased.setPosition(selectedItem.getX()+parent.getX()+selectedItem.getWidth()/2+30,
                parent.getY()+selectedItem.getY()+selectedItem.getHeight()/2+90);
        purchased.addAction(Actions.sequence(Actions.parallel(Actions.moveBy(0, 80, 0.8f),
                Actions.delay(.3f, Actions.fadeOut(.5f))), Actions.removeActor()));
    }

    /**
     * The shop must already be on a stage, because getStage() is used directly. Taking keyboard
     * focus is what lets back-key events reach handle.
     */
    public void show() {
        setVisible(true);
        getStage().setKeyboardFocus(this);
        getStage().setScrollFocus(this);
    }

    /**
     * Clearing focus on hide means the stage's other actors receive key and scroll input again.
     */
    public void hide() {
        setVisible(false);
        getStage().setKeyboardFocus(null);
        getStage().setScrollFocus(null);
    }

    public boolean isShowing() {
        return isVisible();
    }

    @Override
    public void draw(SpriteBatch batch, float parentAlpha) {
        // The shop background is stretched over the full screen before the children draw, so every
        // child appears on top of it.
        batch.draw(Assets.vdUi().findRegion("shop"), 0, 0, Assets.width, Assets.height);
        super.draw(batch, parentAlpha);
    }

    private Dialog.Listener buyCoinListener = new Dialog.Listener() {
        @Override
        public void show() {
        }

        @Override
        public void hide() {
            // When the coin dialog hides, focus returns to the shop so that later back-key presses
            // close the shop.
            getStage().setKeyboardFocus(ShopDialog.this);
            getStage().setScrollFocus(ShopDialog.this);
        }

        @Override
        public void select(int item_id) {
            // no purchase flow is wired to these buttons
            switch (item_id) {
                case BUY_1000:
                    if(Gdx.app.getType() == Application.ApplicationType.Android) {
                    }
                    break;

                case BUY_2500:
                    if(Gdx.app.getType() == Application.ApplicationType.Android) {
                    }
                    break;

                case BUY_7500:
                    if(Gdx.app.getType() == Application.ApplicationType.Android) {
                    }
                default:
                    break;
            }
        }

        @Override
        public void cancel() {
        }
    };

    private Dialog.Listener notifierListener = new Dialog.Listener() {
        @Override
        public void show() {
        }

        @Override
        public void hide() {
            // As with the coin dialog, hiding the notifier returns focus to the shop.
            getStage().setKeyboardFocus(ShopDialog.this);
            getStage().setScrollFocus(ShopDialog.this);
        }

        @Override
        public void select(int item_id) {
            // Choosing "Buy more" opens the coin-pack dialog; choosing "Cancel" only prints a log
            // line.
            if(item_id == 0) {
                buyCoinDialog.show();
            } else if(item_id == 1) {
                System.out.println("cancel");
            }
        }

        @Override
        public void cancel() {
        }
    };

    /**
     * Up to three description lines are placed at y 120, 80 and 40, all at x 11. The owned-count
     * line is at y 0. These are relative to the description group, which sits at y 530.
     */
    private float[][] descriptionLinePosition = { {11, 120}, {11, 80}, {11, 40}};
    private float remainingItemX = 11, remainingItemY = 0;

    /**
     * createDesc first clears the description group, then adds the item's fixed text and its
     * current count from Jewels.state. Because the count is read at call time, this must be called
     * again after each purchase. An id with no case leaves the description empty.
     */
    private void createDesc(SimpleButton item) {
        description.clear();
        switch (item.id) {
            case BASKET_ID:
                description.addActor(FontActor.create("Click in any gem to", 14, descriptionLinePosition[0][0], descriptionLinePosition[0][1]));
                description.addActor(FontActor.create("destroy all other with", 14, descriptionLinePosition[1][0], descriptionLinePosition[1][1]));
                description.addActor(FontActor.create("the same colour", 14, descriptionLinePosition[2][0], descriptionLinePosition[2][1]));
                description.addActor(FontActor.createWhite("You currently have: " + Jewels.state.basketCount, 14, remainingItemX, remainingItemY));
                break;
            case DOUBLE_ID:
                description.addActor(FontActor.create("Double your score", 14, descriptionLinePosition[0][0], descriptionLinePosition[0][1]));
                description.addActor(FontActor.create("during 10s", 14, descriptionLinePosition[1][0], descriptionLinePosition[1][1]));
                description.addActor(FontActor.createWhite("You currently have: " + Jewels.state.doubleCount, 14, remainingItemX, remainingItemY));
                break;
            case FLAME_ID:
                description.addActor(FontActor.create("Turn any gem into", 14, descriptionLinePosition[0][0], descriptionLinePosition[0][1]));
                description.addActor(FontActor.create("a light gem", 14, descriptionLinePosition[1][0], descriptionLinePosition[1][1]));
                description.addActor(FontActor.createWhite("You currently have: " + Jewels.state.flameCount, 14, remainingItemX, remainingItemY));
                break;
            case ICE_ID:
                description.addActor(FontActor.create("Turn any gem into", 14, descriptionLinePosition[0][0], descriptionLinePosition[0][1]));
                description.addActor(FontActor.create("a dark gem", 14, descriptionLinePosition[1][0], descriptionLinePosition[1][1]));
                description.addActor(FontActor.createWhite("You currently have: " + Jewels.state.iceCount, 14, remainingItemX, remainingItemY));
                break;
            case LIGHTNING_ID:
                description.addActor(FontActor.create("Turn any gem into", 14, descriptionLinePosition[0][0], descriptionLinePosition[0][1]));
                description.addActor(FontActor.create("a pure gem", 14, descriptionLinePosition[1][0], descriptionLinePosition[1][1]));
                description.addActor(FontActor.createWhite("You currently have: " + Jewels.state.lightningCount, 14, remainingItemX, remainingItemY));
                break;
            case MORE_MOVES_ID:
                description.addActor(FontActor.create("Increase 3 moves", 14, descriptionLinePosition[0][0], descriptionLinePosition[0][1]));
                description.addActor(FontActor.createWhite("You currently have: " + Jewels.state.moreMovesCount, 14, remainingItemX, remainingItemY));
                break;
            case SHUFFLE_ID:
                description.addActor(FontActor.create("Activate this to", 14, descriptionLinePosition[0][0], descriptionLinePosition[0][1]));
                description.addActor(FontActor.create("mix up all the gems", 14, descriptionLinePosition[1][0], descriptionLinePosition[1][1]));
                description.addActor(FontActor.createWhite("You currently have: " + Jewels.state.shuffleCount, 14, remainingItemX, remainingItemY));
                break;
            case SLASHER_ID:
                description.addActor(FontActor.create("Choose to destroy", 14, descriptionLinePosition[0][0], descriptionLinePosition[0][1]));
                description.addActor(FontActor.create("any gem in the board", 14, descriptionLinePosition[1][0], descriptionLinePosition[1][1]));
                description.addActor(FontActor.createWhite("You currently have: " + Jewels.state.slasherCount, 14, remainingItemX, remainingItemY));
                break;
            default:
                break;
        }
    }

    public interface IPurchase {
        public void requestPurchase(String sku);
    }


    /**
     * Lays out three 84 by 83 coin-pack buttons 95 px apart, at x 40, 135 and 230. Their ids are
     * the BUY_ cases handled in buyCoinListener.select.
     */
    private static class BuyCoinContent extends Group {

        public BuyCoinContent() {
            setSize(200, 200);

            SimpleButton buy1000 = new SimpleButton(BUY_1000);
            buy1000.setTexture(Assets.vdUi(), "buy_1000_coin");
            buy1000.setSize(84, 83);
            buy1000.setPosition(40, 10);
            addActor(buy1000);

            SimpleButton buy2500 = new SimpleButton(BUY_2500);
            buy2500.setTexture(Assets.vdUi(), "buy_2500_coin");
            buy2500.setSize(84, 83);
            buy2500.setPosition(135, 10);
            addActor(buy2500);

            SimpleButton buy7500 = new SimpleButton(BUY_7500);
            buy7500.setTexture(Assets.vdUi(), "buy_7500_coin");
            buy7500.setSize(84, 83);
            buy7500.setPosition(230, 10);
            addActor(buy7500);
        }
    }

    /**
     * Draws no texture, only the gold value as digits through Numbers.draw, at the button's own
     * position.
     */
    private static class Coin extends SimpleButton {

        public Coin(int id) {
            super(id);
        }

        @Override
        public void draw(SpriteBatch batch, float parentAlpha) {
            Numbers.draw(batch, String.valueOf(Jewels.state.gold), getX(), getY(), 20);
        }
    }

    /**
     * The price is a long so that subtracting it from Jewels.state.gold in handle stays in long
     * arithmetic.
     */
    private static class ItemButton extends SimpleButton {
        private long price = 0;
        private TextureRegion texture;
        private TextureRegion grid;

        public ItemButton(int id, long price, String texture) {
            super(id);
            this.price = price;
            this.texture = Assets.vdUi().findRegion(texture);
            setSize(90, 118);
            // The origin is the centre of the 90 by 118 button, so scale and rotation act about
            // the middle.
            setOrigin(45, 59);
            this.grid = Assets.vdUi().findRegion("shop_grid");
        }

        public long getPrice() {
            return price;
        }

        @Override
        public void draw(SpriteBatch batch, float parentAlpha) {
            // The grid frame and the icon both use the button's scale, so scaling the button
            // enlarges the frame and icon together about the origin.
            batch.draw(grid, getX(), getY(), getOriginX(), getOriginY(), getWidth(),
                    getHeight(), getScaleX(), getScaleY(), getRotation());

            GraphicsUtils.drawCentered(batch, texture, getX() + getOriginX(), getY() + getOriginY(), 1f,
                    texture.getRegionWidth(), texture.getRegionHeight(), getScaleX(), getScaleY());
        }

        /**
         * Adds one unit to the Jewels.state count that matches this button's id, and an id with no
         * case changes nothing. handle calls this only after the price has been taken from the
         * gold.
         */
        public void add() {
            switch (id) {
                case BASKET_ID:
                    Jewels.state.basketCount++;
                    break;
                case DOUBLE_ID:
                    Jewels.state.doubleCount++;
                    break;
                case FLAME_ID:
                    Jewels.state.flameCount++;
                    break;
                case ICE_ID:
                    Jewels.state.iceCount++;
                    break;
                case LIGHTNING_ID:
                    Jewels.state.lightningCount++;
                    break;
                case MORE_MOVES_ID:
                    Jewels.state.moreMovesCount++;
                    break;
                case SHUFFLE_ID:
                    Jewels.state.shuffleCount++;
                    break;
                case SLASHER_ID:
                    Jewels.state.slasherCount++;
                    break;
                default:
                    break;
            }
        }
    }
}
