/*
 * Draws a debug overlay on the shared sprite batch: a frames-per-second counter, then timed
 * messages, then one-frame strings, stacked upward in a font whose tint slowly cycles through
 * hues. print(msg) queues a string that the next render draws once and drops, while print(msg,
 * timeout) adds a message drawn every frame until its timeout in seconds runs out. render begins
 * and ends the batch itself, so it has to be called outside any other begin/end pair on that
 * batch. dispose releases the font.
 */
package syvotra.diamond.fruit.doodlegames.free.debug;

import syvotra.diamond.fruit.doodlegames.free.Jewels;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Disposable;

public class JewelsDebug implements Disposable {
	private BitmapFont font;
	private float passTime;
	private Array<Message> messages;
	private Array<String> strings;
	private static final float fontHeight = 16;
	private static final float fontX = 8;

	public JewelsDebug() {
		font = new BitmapFont();
		font.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		messages = new Array<Message>(Message.class);
		strings = new Array<String>();
	}

	/**
	 * Converts hue, saturation and brightness (each expected in 0..1) to a packed ARGB int with
	 * full alpha. Only the fractional part of the hue counts; it is scaled to six sectors, and the
	 * sector picks which of b, p, q and t fill each channel. Example: h=0.5, s=1, b=1 gives h=3.0,
	 * f=0, p=0, q=1, t=0, so case 3 yields r=0, g=255, blue=255 and returns 0xff00ffff.
	 */
	public static int HSBtoRGB(float h, float s, float b) {
		int r = 0, g = 0, blue = 0;
		if (s == 0) {
			// With no saturation every channel equals the brightness, giving a gray.
			r = g = blue = (int) (b * 255 + 0.5f);
		} else {
			h = (h - (float) Math.floor(h)) * 6.0f;
			float f = h - (float) Math.floor(h);
			float p = b * (1.0f - s);
			float q = b * (1.0f - s * f);
			float t = b * (1.0f - (s * (1.0f - f)));
			switch ((int) h) {
			case 0:
				r = (int) (b * 255.0f + 0.5f);
				g = (int) (t * 255.0f + 0.5f);
				blue = (int) (p * 255.0f + 0.5f);
				break;
			case 1:
				r = (int) (q * 255.0f + 0.5f);
				g = (int) (b * 255.0f + 0.5f);
				blue = (int) (p * 255.0f + 0.5f);
				break;
			case 2:
				r = (int) (p * 255.0f + 0.5f);
				g = (int) (b * 255.0f + 0.5f);
				blue = (int) (t * 255.0f + 0.5f);
				break;
			case 3:
				r = (int) (p * 255.0f + 0.5f);
				g = (int) (q * 255.0f + 0.5f);
				blue = (int) (b * 255.0f + 0.5f);
				break;
			case 4:
				r = (int) (t * 255.0f + 0.5f);
				g = (int) (p * 255.0f + 0.5f);
				blue = (int) (b * 255.0f + 0.5f);
				break;
			case 5:
				r = (int) (b * 255.0f + 0.5f);
				g = (int) (p * 255.0f + 0.5f);
				blue = (int) (q * 255.0f + 0.5f);
				break;
			}
		}
		return 0xff000000 | (r << 16) | (g << 8) | (blue << 0);
	}

	private void logFPS() {
		font.draw(Jewels.game.spriteBatch, Gdx.graphics.getFramesPerSecond() + " fps", fontX, fontHeight);
	}

	private void updateColor() {
		passTime += Gdx.graphics.getDeltaTime();
		// Wraps the elapsed time so the hue runs a full cycle every 7 seconds, with passTime/7
		// staying in 0..1.
		passTime %= 7;
		Color.rgb888ToColor(Color.tmp, HSBtoRGB(passTime / 7, 0.6f, 0.8f));
		// Alpha is set after the conversion, because rgb888ToColor only fills the color channels.
		Color.tmp.a = 0.6f;
		font.setColor(Color.tmp);
	}

	@Override
	public void dispose() {
		font.dispose();
	}

	public void print(String msg) {
		strings.add(msg);
	}

	public void print(String msg, float timeout) {
		messages.add(new Message(msg, timeout));
	}

	public void render() {
		SpriteBatch batch = Jewels.game.spriteBatch;
		batch.begin();
		updateColor();
		logFPS();
		// The FPS line sits at fontHeight, and each later line pre-increments currentY, so the
		// first message is drawn at 32, the next at 48, and so on.
		float currentY = fontHeight;
		float deltaTime = Gdx.graphics.getDeltaTime();
		for (int i = 0, n = messages.size; i < n; i++) {
			Message message = messages.get(i);
			message.timeout -= deltaTime;
			if (message.timeout > 0) {
				font.draw(Jewels.game.spriteBatch, message.msg, fontX, currentY += fontHeight);
			} else {
				// Removing shifts later messages down one slot, so i and n both step back to
				// revisit this index and keep the loop bound in range.
				messages.removeIndex(i);
				i--;
				n--;
			}
		}
		while (strings.size > 0) {
			// pop takes from the end, so strings appear in reverse of print order and the list is
			// empty after every frame.
			font.draw(Jewels.game.spriteBatch, strings.pop(), fontX, currentY += fontHeight);
		}
		batch.end();
	}

	private static class Message {
		String msg;
		float timeout;

		public Message(String msg, float timeout) {
			this.msg = msg;
			this.timeout = timeout;
		}
	}
}
