/*
 * Static factories for the game's buttons. Each factory builds a button with the caller's id,
 * optionally sets a texture region from the vdUi atlas, then sets size and, for most, an origin at
 * or near the centre. Overloads taking x,y or y call the base factory and then set the position.
 * The base factories leave position at the default or at a fixed x or y chosen to centre the
 * button on a 480-wide layout.
 */
package syvotra.diamond.fruit.doodlegames.free.scenes;

import syvotra.diamond.fruit.doodlegames.free.assets.Assets;
import syvotra.diamond.fruit.doodlegames.free.scenes.ui.FontButton;
import syvotra.diamond.fruit.doodlegames.free.scenes.ui.FontButtonWhite;
import syvotra.diamond.fruit.doodlegames.free.scenes.ui.FontButtonYellow;
import syvotra.diamond.fruit.doodlegames.free.scenes.ui.SimpleButton;

public class Buttons {
	/**
	 * 111x60 with origin (55,30), the integer half of each side; unlike vdBack, it also passes 20
	 * to setTouchableEdge.
	 */
	public static SimpleButton back(int id) {
		SimpleButton button = new SimpleButton(id);
		button.setTexture(Assets.vdUi(), "back");
		button.setSize(111, 60);
		button.setOrigin(55, 30);
		button.setTouchableEdge(20);
		return button;
	}
	
	/**
	 * Same texture region as back, but at 64x58 with no touchable edge.
	 */
	public static SimpleButton vdBack(int id) {
		SimpleButton button = new SimpleButton(id);
		button.setTexture(Assets.vdUi(), "back");
		button.setSize(64, 58);
		button.setOrigin(32, 29);
		return button;
	}
	
	/**
	 * 64x63; the origin (32,31) is the integer half of each side.
	 */
	public static SimpleButton vdHelp(int id) {
		SimpleButton button = new SimpleButton(id);
		button.setTexture(Assets.vdUi(), "help");
		button.setSize(64, 63);
		button.setOrigin(32, 31);
		return button;
	}
	
	public static SimpleButton back(int id, int x, int y) {
		SimpleButton button = back(id);
		button.setPosition(x, y);
		return button;
	}
	
	public static SimpleButton vdBack(int id, int x, int y) {
		SimpleButton button = vdBack(id);
		button.setPosition(x, y);
		return button;
	}
	
	public static SimpleButton vdHelp(int id, int x, int y) {
		SimpleButton button = vdHelp(id);
		button.setPosition(x, y);
		return button;
	}
	
	/**
	 * Sets no texture. An x of 96 with a width of 288 centres the button at 96 + 144 = 240.
	 */
	public static FontButton common(int id, String text) {
		FontButton button = new FontButton(id, text, 18);
		button.setX(96);
		button.setSize(288, 69);
		button.setOrigin(144, 33);
		return button;
	}
	
	/**
	 * Fixed x 170 with width 139 puts the centre near 239.5; the text size passed is 13, smaller
	 * than the 18 used elsewhere.
	 */
	public static FontButtonYellow vdCommon(int id, String text) {
		FontButtonYellow button = new FontButtonYellow(id, text, 13);
		button.setTexture(Assets.vdUi(), "game_btn");
		button.setX(170);
		button.setSize(139, 59);
		button.setOrigin(73, 29);
		return button;
	}
	
	/**
	 * Sets no x, so the caller must position the button horizontally.
	 */
	public static FontButton ui(int id, String text) {
		FontButton button = new FontButton(id, text, 18);
		button.setTexture(Assets.vdUi(), "btn_ui");
		button.setSize(139, 59);
		button.setOrigin(73, 29);
		return button;
	}
	
	public static FontButton common(int id, String text, int y) {
		FontButton button = common(id, text);
		button.setY(y);
		return button;
	}
	
	public static FontButtonYellow vdCommon(int id, String text, int y) {
		FontButtonYellow button = vdCommon(id, text);
		button.setY(y);
		return button;
	}
	
	public static FontButton ui(int id, String text, int y) {
		FontButton button = ui(id, text);
		button.setY(y);
		return button;
	}
	
	/**
	 * x 145 plus half of 190 centres the button at 240; 152 is passed to setMaxWidth.
	 */
	public static FontButton label(int id, String text) {
		FontButton button = new FontButton(id, text, 18);
		button.setX(145);
		button.setSize(190, 60);
		button.setOrigin(190 / 2, 29);
		button.setMaxWidth(152);
		return button;
	}
	
	/**
	 * Sets y 250 but no x. Callers such as the frameless stage and ConfirmDialog override the
	 * position, and ConfirmDialog also overrides the size.
	 */
	public static FontButtonWhite vdLabel(int id, String text) {
		FontButtonWhite button = new FontButtonWhite(id, text, 18);
		button.setTexture(Assets.vdUi(), "game_btn");
		button.setY(250);
		button.setSize(142, 72);
		button.setOrigin(79, 36);
		return button;
	}
	
	/**
	 * Like vdLabel but with the btn_shop region at 125x63.
	 */
	public static FontButtonWhite vdShopLabel(int id, String text) {
		FontButtonWhite button = new FontButtonWhite(id, text, 18);
		button.setTexture(Assets.vdUi(), "btn_shop");
		button.setY(250);
		button.setSize(125, 63);
		button.setOrigin(65, 31);
		return button;
	}
	
	public static FontButton label(int id, String text, int y) {
		FontButton button = label(id, text);
		button.setY(y);
		return button;
	}
	
	/**
	 * 66x68 with no texture set and a touchable edge of 5; the text argument is not applied to the
	 * button.
	 */
	public static SimpleButton small(int id, String text) {
		SimpleButton button = new SimpleButton(id);
		button.setSize(66, 68);
		button.setTouchableEdge(5);
		return button;
	}
	
	public static SimpleButton small(int id, String text, int x, int y) {
		SimpleButton button = small(id, text);
		button.setPosition(x, y);
		return button;
	}
	
	/**
	 * Neither settings nor close sets an origin, so both keep the default.
	 */
	public static SimpleButton settings(int id) {
		SimpleButton button = new SimpleButton(id);
		button.setSize(293, 148);
		button.setTexture(Assets.vdUi(), "btn_settings");
		return button;
	}
	
	public static SimpleButton close(int id) {
		SimpleButton button = new SimpleButton(id);
		button.setSize(40, 40);
		button.setTexture(Assets.vdUi(), "close");
		return button;
	}
}
