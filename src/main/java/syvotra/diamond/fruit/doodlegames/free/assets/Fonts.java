/*
 * Renders text from a bitmap glyph atlas: a map from characters to atlas regions and widths, built
 * lazily on first use from Assets.vdNumber(). Widths are in units of a glyph 20 high, so size / 20
 * gives the scale. totalWidth measures a string in those units, and the draw methods use it to
 * shift x for alignment or to shrink text that would exceed a maximum width. draw0 then places
 * each glyph and advances by its visual width. dispose drops the map so the next call rebuilds it.
 */
package syvotra.diamond.fruit.doodlegames.free.assets;

import syvotra.diamond.fruit.doodlegames.free.utils.LogUtils;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.IntMap;

public class Fonts {

    /**
     * width is the drawn width, visualWidth the pen advance, and offsetX how far left of the pen
     * the region is drawn, all in unscaled units.
     */
    private static class Char {
        TextureRegion texture;
        float offsetX, width, visualWidth;
    }

    /**
     * Drawn glyph height, taller than visualHeight; offsetY shifts each glyph down by that many
     * unscaled units.
     */
    private static final float height = 41.0f;
    private static final float offsetY = 11.0f;
    private static final float spaceWidth = 11.0f;
    private static final float visualHeight = 20.0f;
    /**
     * Null until init runs, and null again after dispose.
     */
    private static IntMap<Char> map;

    /**
     * Left-aligned text at scale size / 20.
     */
    public static void draw(final SpriteBatch batch, final CharSequence text, final float x, final float y, final float size) {
        draw(batch, text, x, y, size, Align.Left);
    }

    /**
     * Note that maxWidth comes before size. Worked case: width 100 and size 40 give scale 2, or
     * 200 units. With maxWidth 150 the scale drops to 1.5, and y grows by (40 - 30) / 2 = 5, which
     * centres the smaller text in the size-high box.
     */
    public static void draw(final SpriteBatch batch, final CharSequence text, float x, float y, final float maxWidth, final float size, final Align align) {
        float width = totalWidth(text);
        float scale = size / visualHeight;
        if (width * scale > maxWidth) {
            // shrink to fit the width and center vertically
            scale = maxWidth / width;
            y += (size - visualHeight * scale) / 2;
        }
        // Alignment uses the final scale, so shrunk text still centres or right-aligns on x.
        switch (align) {
        case Center: x -= width * scale * 0.5f; break;
        case Left: break;
        case Right: x -= width * scale; break;
        }

        draw0(batch, text, x, y, scale);
    }

    /**
     * Center makes x the midpoint and Right makes x the right edge; for example, size 20 (scale 1)
     * with width 60 draws Right text from x - 60.
     */
    public static void draw(final SpriteBatch batch, final CharSequence text, float x, float y, final float size, final Align align) {
        float scale = size / visualHeight;
        switch (align) {
        case Center: x -= scale * totalWidth(text) * 0.5f; break;
        case Left: break;
        case Right: x -= scale * totalWidth(text); break;
        }

        draw0(batch, text, x, y, scale);
    }

    /**
     * A space advances the pen without drawing. An unknown character is logged and skipped without
     * advancing, which matches totalWidth, since it ignores such characters too.
     */
    private static void draw0(final SpriteBatch batch, final CharSequence text, float x, float y, float scale) {
        init();
        final float space = spaceWidth * scale;
        final float h = Fonts.height * scale;
        y -= offsetY * scale;
        for (int i = 0, n = text.length(); i < n; i++) {
            char c = text.charAt(i);
            if (c == ' ') {
                x += space;
                continue;
            }

            Char ch = map.get(c);
            if (ch == null) {
                LogUtils.error(Fonts.class, "Unexpected character: " + c);
                continue;
            }

            // The region is drawn offsetX left of the pen and offsetY lower; the pen then moves by
            // visualWidth rather than by the drawn width.
            batch.draw(ch.texture, x - ch.offsetX * scale, y, scale * ch.width, h);
            x += ch.visualWidth * scale;
        }
    }

    /**
     * Uses the same scale as draw; for example, "AB" at size 40 is (17 + 19) * 2 = 72.
     */
    public static float getWidth(final CharSequence text, final float size) {
        return totalWidth(text) * size / visualHeight;
    }

    /**
     * Upper and lower case letters share one region and width. The last argument to put is
     * offsetX: 5 for letters and digits, 3 for punctuation. Every glyph here has equal width and
     * visualWidth.
     */
    private static void init() {
        if (map != null) return;

        map = new IntMap<Char>(128);
        final TextureAtlas atlas = Assets.vdNumber();
        float crop = 5.0f;

        put('0', atlas, "0", 17.0f, 17.0f, crop);
        put('1', atlas, "1", 16.0f, 16.0f, crop);
        put('2', atlas, "2", 21.0f, 21.0f, crop);
        put('3', atlas, "3", 18.0f, 18.0f, crop);
        put('4', atlas, "4", 22.0f, 22.0f, crop);
        put('5', atlas, "5", 18.0f, 18.0f, crop);
        put('6', atlas, "6", 17.0f, 17.0f, crop);
        put('7', atlas, "7", 20.0f, 20.0f, crop);
        put('8', atlas, "8", 18.0f, 18.0f, crop);
        put('9', atlas, "9", 17.0f, 17.0f, crop);
        put('A', atlas, "a", 17.0f, 17.0f, crop); put('a', atlas, "a", 17.0f, 17.0f, crop);
        put('B', atlas, "b", 19.0f, 19.0f, crop); put('b', atlas, "b", 19.0f, 19.0f, crop);
        put('C', atlas, "c", 16.0f, 16.0f, crop); put('c', atlas, "c", 16.0f, 16.0f, crop);
        put('D', atlas, "d", 19.0f, 19.0f, crop); put('d', atlas, "d", 19.0f, 19.0f, crop);
        put('E', atlas, "e", 16.0f, 16.0f, crop); put('e', atlas, "e", 16.0f, 16.0f, crop);
        put('F', atlas, "f", 18.0f, 18.0f, crop); put('f', atlas, "f", 18.0f, 18.0f, crop);
        put('G', atlas, "g", 20.0f, 20.0f, crop); put('g', atlas, "g", 20.0f, 20.0f, crop);
        put('H', atlas, "h", 18.0f, 18.0f, crop); put('h', atlas, "h", 18.0f, 18.0f, crop);
        put('I', atlas, "i",  8.0f,  8.0f, crop); put('i', atlas, "i",  8.0f,  8.0f, crop);
        put('J', atlas, "j", 11.0f, 11.0f, crop); put('j', atlas, "j", 11.0f, 11.0f, crop);
        put('K', atlas, "k", 17.0f, 17.0f, crop); put('k', atlas, "k", 17.0f, 17.0f, crop);
        put('L', atlas, "l", 11.0f, 11.0f, crop); put('l', atlas, "l", 11.0f, 11.0f, crop);
        put('M', atlas, "m", 26.0f, 26.0f, crop); put('m', atlas, "m", 26.0f, 26.0f, crop);
        put('N', atlas, "n", 18.0f, 18.0f, crop); put('n', atlas, "n", 18.0f, 18.0f, crop);
        put('O', atlas, "o", 18.0f, 18.0f, crop); put('o', atlas, "o", 18.0f, 18.0f, crop);
        put('P', atlas, "p", 19.0f, 19.0f, crop); put('p', atlas, "p", 19.0f, 19.0f, crop);
        put('Q', atlas, "q", 19.0f, 19.0f, crop); put('q', atlas, "q", 19.0f, 19.0f, crop);
        put('R', atlas, "r", 15.0f, 15.0f, crop); put('r', atlas, "r", 15.0f, 15.0f, crop);
        put('S', atlas, "s", 17.0f, 17.0f, crop); put('s', atlas, "s", 17.0f, 17.0f, crop);
        put('T', atlas, "t", 13.0f, 13.0f, crop); put('t', atlas, "t", 13.0f, 13.0f, crop);
        put('U', atlas, "u", 19.0f, 19.0f, crop); put('u', atlas, "u", 19.0f, 19.0f, crop);
        put('V', atlas, "v", 17.0f, 17.0f, crop); put('v', atlas, "v", 17.0f, 17.0f, crop);
        put('W', atlas, "w", 27.0f, 27.0f, crop); put('w', atlas, "w", 27.0f, 27.0f, crop);
        put('X', atlas, "x", 18.0f, 18.0f, crop); put('x', atlas, "x", 18.0f, 18.0f, crop);
        put('Y', atlas, "y", 18.0f, 18.0f, crop); put('y', atlas, "y", 18.0f, 18.0f, crop);
        put('Z', atlas, "z", 16.0f, 16.0f, crop); put('z', atlas, "z", 16.0f, 16.0f, crop);
        crop = 3.0f;
        put(',', atlas, "comma",  7.0f,  7.0f, crop);
        put('.', atlas, "period",  9.0f,  9.0f, crop);
        put('?', atlas, "question",  18.0f,  18.0f, crop);
        put('!', atlas, "exclamation",  8.0f,  8.0f, crop);
        put(':', atlas, "colon",  8.0f,  8.0f, crop);
        put('"', atlas, "quotation",  18.0f,  18.0f, crop);
        put('/', atlas, "slash",  23.0f,  23.0f, crop);
    }

    /**
     * A later put for the same character replaces the earlier entry.
     */
    private static void put(final char c, final TextureAtlas atlas, final String name, final float width, final float visualWidth, final float offsetX) {
        Char ch = new Char();
        ch.texture = atlas.findRegion(name);
        ch.width = width;
        ch.visualWidth = visualWidth;
        ch.offsetX = offsetX;
        map.put(c, ch);
    }

    /**
     * Sums in an int, where the compound += drops fractions; this loses nothing while every width
     * in init is a whole number. The result is in unscaled units, so "A 1" gives 17 + 11 + 16 =
     * 44.
     */
    private static float totalWidth(final CharSequence text) {
        init();
        int width = 0;
        for (int i = 0, n = text.length(); i < n; i++) {
            char c = text.charAt(i);
            if (c == ' ') {
                width += spaceWidth;
                continue;
            }

            Char ch = map.get(c);
            if (ch == null) {
                continue;
            }

            width += ch.visualWidth;
        }
        return width;
    }

    /**
     * The next draw or measure calls init again and rebuilds the map from the atlas.
     */
    static void dispose() {
        map = null;
    }

    public enum Align {
        Center,
        Left,
        Right,
    }
}
