/*
 * Draws a warning circle at fixed position (339, 519), using the alpha taken from GameStage's
 * progress warning each frame. Nothing is drawn while that alpha is 0.
 */
package syvotra.diamond.fruit.doodlegames.free.entities;

import syvotra.diamond.fruit.doodlegames.free.assets.Assets;
import syvotra.diamond.fruit.doodlegames.free.graphics.GraphicsUtils;
import syvotra.diamond.fruit.doodlegames.free.scenes.GameStage;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class Warning extends Actor {

	private static final float borderHeight = 20;

	private static final float height = 28;

	private TextureRegion circle = Assets.vdGame().findRegion("circle_warning");

	@Override
	public void draw(SpriteBatch batch, float alpha) {
		float progressAlpha = GameStage.get().getProgressWarningAlpha();
		if (progressAlpha != 0) {
			GraphicsUtils.pushColor(batch);
			// The batch color is pushed and popped so later actors keep their tint; the parent
			// alpha passed to draw is not applied here.
			batch.setColor(1, 1, 1, progressAlpha);
			batch.draw(circle, 339, 519);
			GraphicsUtils.popColor(batch);
		}
	}

}
