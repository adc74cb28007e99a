package syvotra.diamond.fruit.doodlegames.free.scenes;

import syvotra.diamond.fruit.doodlegames.free.assets.Assets;
import syvotra.diamond.fruit.doodlegames.free.assets.Audios;
import syvotra.diamond.fruit.doodlegames.free.scenes.game.ItemChoosingContent;
import syvotra.diamond.fruit.doodlegames.free.scenes.ui.FontButton;
import syvotra.diamond.fruit.doodlegames.free.scenes.ui.FontButtonWhite;
import syvotra.diamond.fruit.doodlegames.free.scenes.ui.SimpleButton;
import syvotra.diamond.fruit.doodlegames.free.scenes.ui.SimpleImage;
import syvotra.diamond.fruit.doodlegames.free.utils.InputUtils;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.Array;

/**
 * A full-screen overlay that shows an item list in its content group, with Done and More buttons
 * plus any extra buttons added with addButton. It listens to its own events. Clicks with ids below
 * 10 close it, while higher ids toggle the highlight of an item in the ItemChoosingContent, which
 * must be the first child of content. Every click is reported through Listener.select, and the
 * back key closes it and calls cancel. show lays out the added buttons, takes keyboard and scroll
 * focus and clears any highlight; hide gives focus back. Both need the group to be on a stage.
 */
public class ItemChoosingDialog extends Group implements EventListener {

	public static interface Listener {
		void show();

		void hide();

		void cancel();

		void select(int id);
	}

	/**
	 * All three ids are below 10, so in handle they close the dialog. Ids of 10 or more are
	 * treated as item ids.
	 */
	public static final int CLOSE = 0;
	public static final int WANT_MORE = 1;
	public static final int DONE = 2;

	private static final float dialogX = 48;
	private static final float dialogY = 360;
	private static final int dialogWidth = 384;
	private static final int dialogHeight = 215;

	public static final int contentWidth = 340;
	public static final int contentHeight = 110;

	private static final float contentX = 70;
	private static final float contentY = dialogY + 83;
	private static final float buttonY = dialogY + 22;
	private static final int buttonWidth = 92;
	private static final int buttonHeight = 39;
	private static final int padding = 22;

	protected Group content;

	/**
	 * Holds the buttons in the order they were added. Each button's id equals its index here,
	 * because addButton uses the current size.
	 */
	protected Array buttons;

	private SimpleImage border;
	protected Listener listener;
	protected Mask mask;

	/**
	 * -1 means that no item is highlighted.
	 */
	private int currentlyHighlighted = -1;

	public ItemChoosingDialog() {
		setSize(Assets.width, Assets.height);
		setVisible(false);
		addListener(this);

		mask = new Mask();
		addActor(mask);

		content = new Group();
		content.setBounds(35, 443, contentWidth, contentHeight);
		addActor(content);

		buttons = new Array(2);

		border = new SimpleImage(Assets.vdArcade(), "inventory_border");
		border.setPosition(0, 163);
		border.setTouchable(Touchable.disabled);
		addActor(border);

		FontButtonWhite btnDone = Buttons.vdLabel(DONE, "done");
		btnDone.setPosition(80, 138);
		addActor(btnDone);
		btnDone.addListener(this);

		FontButtonWhite btnBuy = Buttons.vdLabel(WANT_MORE, "more");
		btnBuy.setPosition(280, 138);
		addActor(btnBuy);
		btnBuy.addListener(this);
	}

	public Actor getContent() {
		return content;
	}

	public void addButton(String name) {
		// The id is the current count (0, 1, ...), which stays below 10 for the first ten buttons,
		// so those buttons close the dialog. The x position is set later, in show.
		FontButton button = new FontButton(buttons.size, name, 12f);
		button.setY(buttonY);
		button.setSize(buttonWidth, buttonHeight);
		button.setOrigin(buttonWidth / 2f, buttonHeight / 2f);
		buttons.add(button);
		addActor(button);
		button.addListener(this);
	}

	public void addContent(Actor actor) {
		content.addActor(actor);
	}

	@Override
	public boolean handle(Event event) {

		if (event instanceof ClickEvent) {
			Audios.playSound(Audios.Button);

			// The event target is cast to SimpleButton, so every clickable child must be one.
			int id = ((SimpleButton) event.getTarget()).id;
			if (id < 10) {
				hide();

				resetItem();
			} else {
				// Clicking an item highlights it, and clicking the same item again clears the
				// highlight. For example, clicking 12 then 12 leaves nothing highlighted, while
				// clicking 12 then 15 moves the highlight to 15.
				if (currentlyHighlighted != id) {
					currentlyHighlighted = id;
					ItemChoosingContent container = (ItemChoosingContent) content.getChildren().get(0);
					container.highlight(id);
				} else {
					resetItem();
				}
			}

			// select is called for both closing and item clicks, so the listener tells them apart
			// by id.
			if (listener != null)
				listener.select(id);

		} else if (InputUtils.isBackKey(event)) {
			hide();

			resetItem();

			if (listener != null)
				listener.cancel();
		}
		// Every event that reaches the dialog is stopped and reported as handled, which keeps
		// input from leaking to the actors behind it.
		event.stop();
		return true;
	}

	private void resetItem() {
		currentlyHighlighted = -1;
		// Throws if content has no children or if its first child is not an ItemChoosingContent.
		ItemChoosingContent container = (ItemChoosingContent) content.getChildren().get(0);
		container.unHighlight();
	}

	public void hide() {
		setVisible(false);
		getStage().setKeyboardFocus(null);
		getStage().setScrollFocus(null);
		if (listener != null)
			listener.hide();
	}

	public void setListener(Listener listener) {
		this.listener = listener;
	}

	public void setMask(float a) {
		mask.setOpacity(a);
	}

	public void show() {
		if (buttons.size > 0) {
			// The spare width is computed with integer division and then split evenly around the
			// buttons. For two buttons, p = (340-184)/2 = 78, so x = 109 and 279. For one button,
			// p = 248 and x = 194.
			float p = (contentWidth - buttons.size * buttonWidth) / buttons.size;
			for (int i = 0; i < buttons.size; i++) {
				FontButton button = (FontButton) buttons.get(i);
				button.setX(contentX + p / 2 + i * (p + buttonWidth));
			}
		}
		setVisible(true);
		// Keyboard focus routes key events such as the back key to this dialog's handle.
		getStage().setKeyboardFocus(this);
		getStage().setScrollFocus(this);
		if (listener != null)
			listener.show();

		ItemChoosingContent container = (ItemChoosingContent) content.getChildren().get(0);
		container.unHighlight();
	}
}
