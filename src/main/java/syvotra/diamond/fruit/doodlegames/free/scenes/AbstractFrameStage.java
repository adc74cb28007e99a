/*
 * Full-screen stage base that holds a content group and a back button, and sends both a
 * back-button click and the device back key to the game's back navigation. The constructor
 * registers the stage as its own listener, so subclasses get back handling without extra wiring.
 * Subclasses place widgets through addContent, with positions relative to the content group's
 * lower-left corner. Each subclass must supply getName.
 */
package syvotra.diamond.fruit.doodlegames.free.scenes;

import syvotra.diamond.fruit.doodlegames.free.Jewels;
import syvotra.diamond.fruit.doodlegames.free.assets.Assets;
import syvotra.diamond.fruit.doodlegames.free.assets.Audios;
import syvotra.diamond.fruit.doodlegames.free.scenes.ui.SimpleButton;
import syvotra.diamond.fruit.doodlegames.free.utils.InputUtils;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.Group;

public abstract class AbstractFrameStage extends JewelsStage implements EventListener {
	public static final int ID_BACK = 0;
	
	private static final int backX = 24;
	private static final int backY = 28;
	private static final int frameX = 24;
	private static final int frameX2 = frameX + 20;
	private static final int frameX3 = 436;
	private static final int frameY = 108;
	/**
	 * With 472 units of height, contentY works out to 640 - 472 - 39 = 129, so the content area
	 * spans y 129 to 601.
	 */
	protected static final int contentHeight = 544 - 72;
	protected static final int contentWidth = 390;
	private static final int contentX = 45;
	private static final int contentY = 640 - contentHeight - 39;
	private static final int hHeight = 20;
	private static final int hWidth = 392;
	private static final int titleHeight = 156;
	private static final int titleWidth = 456;
	private static final int titleX = 12;
	private static final int titleY = 602;
	private static final int vHeight = 565;
	private static final int vWidth = 20;
	
	private SimpleButton btn_back;
	private Group content;
	
	public AbstractFrameStage() {
		// background
		addListener(this);
		// Sets the background mask so this stage is drawn over a dimmed backdrop; the frameless
		// variant skips this step.
		setBackgroundMask(Assets.maskOpacity);
		
		// content
		content = new Group();
		// The group's bounds fix where addContent places actors: an actor at (0,0) lands at stage
		// position (45,129).
		content.setBounds(contentX, contentY, contentWidth, contentHeight);
		addActor(content);
		
		// buttons
		btn_back = Buttons.back(ID_BACK, backX, backY);
		addActor(btn_back);
	}
	
	public void addContent(Actor actor) {
		content.addActor(actor);
	}
	
	public void back() {
		Jewels.game.back();
	}
	
	@Override
	public boolean handle(Event event) {
		// Only clicks whose target is the back button count; clicks on any other actor fall
		// through untouched. Returning false leaves the event unhandled, so other listeners still
		// see it.
		if (event instanceof ClickEvent) {
			if (event.getTarget() == btn_back) {
				Audios.playSound(Audios.Button);
				back();
			}
		} else if (InputUtils.isBackKey(event)) {
			Audios.playSound(Audios.Button);
			back();
		}
		return false;
	}
	
	protected abstract String getName();
}
