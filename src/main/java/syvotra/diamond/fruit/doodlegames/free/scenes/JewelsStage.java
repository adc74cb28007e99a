/*
 * The base stage, sized to the game's virtual width and height and drawing with the game's shared
 * SpriteBatch. It offers a background whose image and mask can be set by subclasses.
 */
package syvotra.diamond.fruit.doodlegames.free.scenes;

import syvotra.diamond.fruit.doodlegames.free.Jewels;
import syvotra.diamond.fruit.doodlegames.free.assets.Assets;

import com.badlogic.gdx.scenes.scene2d.Stage;

public class JewelsStage extends Stage {

	private Background bg;

	public JewelsStage() {
		super(Assets.width, Assets.height, false, Jewels.game.spriteBatch);
	}

	private Background getBackground() {
		if (bg == null) {
			bg = new Background();
			// Created on first use but inserted at index 0 of the root, so it draws behind every
			// actor, even ones added earlier.
			getRoot().addActorAt(0, bg);
		}
		return bg;
	}

	public void setBackground(int bg, float mask) {
		getBackground().setBackground(bg, mask);
	}

	public void setBackgroundImage(int image) {
		getBackground().setImage(image);
	}

	public void setBackgroundMask(float mask) {
		getBackground().setMask(mask);
	}
}
