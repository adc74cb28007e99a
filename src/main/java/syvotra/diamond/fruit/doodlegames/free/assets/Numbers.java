/*
 * Draws numeric text (digits, spaces and the punctuation , . - : / $) from atlas regions, scaled
 * to a target height. The draw overloads choose a scale, apply left, centre or right alignment to
 * x, and delegate to draw0, which places one quad per known character and advances a running x. A
 * static lookup table, built lazily by init and dropped by dispose, supplies per-glyph metrics to
 * both drawing and width measurement.
 */
package syvotra.diamond.fruit.doodlegames.free.assets;

import syvotra.diamond.fruit.doodlegames.free.utils.LogUtils;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.IntMap;

public class Numbers {

	public static float averageWidth(float height) {
		return 0.787931f * height;
	}

	static void dispose() {
		map = null;
	}

	public static void draw(SpriteBatch batch, CharSequence charSequence, float x, float y, float targetHeight) {
		draw(batch, charSequence, x, y, targetHeight, Align.Left);
	}

	/**
	 * The height fit is kept unless the text would exceed targetWidth, in which case the width fit
	 * wins and y is offset by half the unused height. For example, "1,5" measures 18+12+22=52
	 * units; with targetHeight 58 the scale is 2, so it is 104 wide and fits a targetWidth of 200.
	 * Right alignment then moves x left by 104.
	 */
	public static void draw(SpriteBatch batch, CharSequence charSequence, float x, float y, float targetWidth,
			float targetHeight, Align align) {
		float width = totalWidth(charSequence);
		float scale = targetHeight / visualHeight;

		if (width * scale > targetWidth) {
			scale = targetWidth / width;
			y += (targetHeight - visualHeight * scale) / 2.0f;
		}

		switch (align) {
		case Center:
			x -= width * scale * 0.5f;
			break;
		case Right:
			x -= width * scale;
			break;
		case Left:
		default:
			break;
		}

		draw0(batch, charSequence, x, y, scale);
	}

	public static void draw(SpriteBatch batch, CharSequence charSequence, float x, float y, float targetHeight,
			Align align) {
		float scale = targetHeight / visualHeight;

		switch (align) {
		case Center:
			x -= scale * 0.5f * totalWidth(charSequence);
			break;
		case Right:
			x -= totalWidth(charSequence) * scale;
			break;
		case Left:
		default:
			break;
		}

		draw0(batch, charSequence, x, y, scale);
	}

	/**
	 * Spaces only advance x by the scaled spaceWidth. Nothing is drawn for them.
	 */
	private static void draw0(SpriteBatch batch, CharSequence charSequence, float x, float y, float scale) {
		init();
		float space = spaceWidth * scale;
		float height = Numbers.height * scale;
		y -= offsetY * scale;
		for (int i = 0, n = charSequence.length(); i < n; i++) {
			char ch = charSequence.charAt(i);

			switch (ch) {
			case ' ':
				x += space;
				break;

			default:
				Digit d = map.get(ch);
				if (d != null) {
					// A negative offsetX, as used for comma, minus and colon, moves the glyph
					// right of the pen instead of left.
					batch.draw(d.texture, x - d.offsetX * scale, y, scale * d.width, height);
					x += d.visualWidth * scale;
				} else {
					LogUtils.error(Numbers.class, "Unexpected digit: " + ch);
				}
			}
		}
	}

	private static void init() {
		if (map == null) {
			map = new IntMap<Numbers.Digit>(128);
			TextureAtlas textureAtlas = Assets.vdNumber();
			
			put('0', textureAtlas, "0_num", 28, 26, 1.0f);
			put('1', textureAtlas, "1_num", 21, 18, 1.0f);
			put('2', textureAtlas, "2_num", 24, 22, 1.0f);
			put('3', textureAtlas, "3_num", 25, 23, 1.0f);
			put('4', textureAtlas, "4_num", 26, 24, 1.0f);
			put('5', textureAtlas, "5_num", 25, 22, 1.0f);
			put('6', textureAtlas, "6_num", 25, 23, 1.0f);
			put('7', textureAtlas, "7_num", 24, 22, 1.0f);
			put('8', textureAtlas, "8_num", 26, 25, 1.0f);
			put('9', textureAtlas, "9_num", 25, 23.5f, 1.0f);

			// Punctuation metrics differ from digits. For slash, offsetX 2 moves the glyph two
			// units left, and it advances 11 of its 14 drawn units, so it overlaps the characters
			// beside it.
			put(',', textureAtlas, "comma_num", 11, 12, -1);
			put('.', textureAtlas, "period_num", 12, 12, 0);
			put('-', textureAtlas, "minus_num", 13, 14, -1);
			put(':', textureAtlas, "colon_num", 11, 12, -1);
			put('/', textureAtlas, "slash_num", 14, 11, 2);
			put('$', textureAtlas, "dollar_num", 17, 17, 0);
		
		}
	}

	private static void put(char ch, TextureAtlas textureAtlas, String name, float width, float visualWidth,
			float offsetX) {
		Digit d = new Digit();
		d.texture = textureAtlas.findRegion(name);
		d.width = width;
		d.visualWidth = visualWidth;
		d.offsetX = offsetX;
		map.put(ch, d);
	}

	/**
	 * The result is in unscaled atlas units; callers multiply it by the scale. Unknown characters
	 * add nothing and, unlike draw0, are not logged.
	 */
	private static float totalWidth(CharSequence charSequence) {
		init();
		float w = 0;
		for (int i = 0, n = charSequence.length(); i < n; i++) {
			char ch = charSequence.charAt(i);
			if (ch == ' ') {
				w += spaceWidth;
			} else {
				Digit d = map.get(ch);
				if (d != null) {
					w += d.visualWidth;
				}
			}
		}

		return w;
	}

	/**
	 * Quads are drawn 30 units tall, but the scale comes from visualHeight 29, so drawn glyphs
	 * extend about 1/29 beyond targetHeight.
	 */
	private final static float height = 30;
	private final static float visualHeight = 29;
	private final static float offsetY = 0;
	private final static float spaceWidth = 20;
	private final static float averageWidth = 22.85f;

	private static IntMap<Digit> map;

	public enum Align {
		Center, Left, Right
	}

	private static class Digit {
		TextureRegion texture;
		float width;
		float visualWidth;
		float offsetX;
	}
}
