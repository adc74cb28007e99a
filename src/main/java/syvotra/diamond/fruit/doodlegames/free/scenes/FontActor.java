/*
 * An actor that draws one line of text with either a yellow or a white font at its own position
 * and at a given text height. It tints the text with the actor's colour and alpha for that one
 * draw only.
 */
package syvotra.diamond.fruit.doodlegames.free.scenes;

import syvotra.diamond.fruit.doodlegames.free.assets.FontsWhite;
import syvotra.diamond.fruit.doodlegames.free.assets.FontsYellow;
import syvotra.diamond.fruit.doodlegames.free.graphics.GraphicsUtils;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class FontActor extends Actor {

	private static enum FontColor {
		WHITE, YELLOW
	}

	public static FontActor create(String text, float textHeight, float xRight, float yRight) {
		FontActor fontActor = new FontActor(text, textHeight);
		// Only the factories set the colour, so an actor made with the plain constructor keeps a
		// null colour, which draw treats as white because it tests only for YELLOW.
		fontActor.color = FontColor.YELLOW;
		fontActor.setPosition(xRight, yRight);
		return fontActor;
	}

	public static FontActor createWhite(String text, float textHeight, float xRight, float yRight) {
		// It is built through create so position and text are set the same way, and then the
		// yellow choice is overridden.
		FontActor fontActor = create(text, textHeight, xRight, yRight);
		fontActor.color = FontColor.WHITE;
		return fontActor;
	}

	private FontColor color;
	private String text;
	private float textHeight;

	public FontActor(String text, float textHeight) {
		this.text = text;
		this.textHeight = textHeight;
	}

	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		// Paired with popColor at the end, so the tint set below applies to this text only and not
		// to whatever the batch draws next.
		GraphicsUtils.pushColor(batch);
		Color c = getColor();
		// Alpha is multiplied by the parent's alpha so the text fades with its group, e.g. actor
		// alpha 0.8 inside a group drawn at 0.5 gives 0.4.
		batch.setColor(c.r, c.g, c.b, c.a * parentAlpha);
		if (color == FontColor.YELLOW) {
			FontsYellow.draw(batch, text, getX(), getY(), textHeight);
		} else {
			FontsWhite.draw(batch, text, getX(), getY(), textHeight);
		}
		GraphicsUtils.popColor(batch);
	}

	public String getText() {
		return text;
	}

	public float getTextHeight() {
		return textHeight;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setTextHeight(float textHeight) {
		this.textHeight = textHeight;
	}

}
