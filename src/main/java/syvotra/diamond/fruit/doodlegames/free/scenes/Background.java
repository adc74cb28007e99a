/*
 * Non-touchable actor that delegates drawing to Backgrounds.draw with its stored image index and
 * mask level, so input passes through it to other actors.
 */
package syvotra.diamond.fruit.doodlegames.free.scenes;

import syvotra.diamond.fruit.doodlegames.free.assets.Backgrounds;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;

public class Background extends Actor {
	private int image;
	private float mask;
	
	public Background() {
		// Until setImage or setBackground is called, draw receives image -1 and mask 0; what those
		// values draw is decided by Backgrounds.draw.
		image = -1;
		mask = 0;
		setTouchable(Touchable.disabled);
	}
	
	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		Backgrounds.draw(batch, image, mask);
	}
	
	public void setBackground(int image, float mask) {
		setImage(image);
		setMask(mask);
	}
	
	public void setImage(int image) {
		this.image = image;
	}
	
	public void setMask(float mask) {
		this.mask = mask;
	}
}
