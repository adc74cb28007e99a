/*
 * Renders text with the same layout rules as FontsWhite, but its glyphs are the "_yellow" regions
 * of the atlas from Assets.vdNumber(). Metrics are in font units, where visualHeight (20) units
 * equal the requested pixel height. The public draw methods compute a scale ratio, may shrink it
 * to fit a width, and shift x for alignment before draw0 places each quad. The static glyph map is
 * created on first use by init; dispose nulls it, so the next draw or width query rebuilds it.
 */
package syvotra.diamond.fruit.doodlegames.free.assets;

import syvotra.diamond.fruit.doodlegames.free.utils.LogUtils;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.IntMap;

public class FontsYellow {

    /**
     * Glyph lookup keyed by char code; null before the first init and after dispose.
     */
    private static IntMap<Char> map;

    static void dispose() {
        map = null;
    }

    public static void draw(SpriteBatch batch, CharSequence text, float x, float y, float targetHeight) {
        draw(batch, text, x, y, targetHeight, Align.Left);
    }

    /**
     * Box-fitting draw. The ratio targetHeight / visualHeight is used unless the scaled text would
     * be wider than targetWidth; then ratio = targetWidth / W. Example: "42" is 22 + 21 = 43
     * units, so targetHeight 20 gives ratio 1 and a width of 43; with targetWidth 30 the ratio
     * becomes 30 / 43 ≈ 0.698.
     */
    public static void draw(SpriteBatch batch, CharSequence text, float x, float y, float targetWidth,
            float targetHeight, Align align) {
        float W = totalWidth(text);
        float ratio = targetHeight / visualHeight;

        if (W * ratio > targetWidth) {
            ratio = targetWidth / W;
            // Centres the shorter text inside targetHeight; in the example above the spare height
            // is 20 − 0.698 × 20 ≈ 6.05, so y goes up by about 3.02.
            y += (targetHeight - ratio * visualHeight) / 2;
        }

        // Left leaves x unchanged; Center subtracts half the scaled width and Right subtracts all
        // of it, so x marks the centre or right edge.
        switch (align) {
            case Center:
                x -= .5f * W * ratio;
                break;
            case Right:
                x -= W * ratio;
                break;
        }

        draw0(batch, text, x, y, ratio);
    }

    /**
     * Scales by height only, so text may extend past any width; it measures the text only for
     * Center or Right.
     */
    public static void draw(SpriteBatch batch, CharSequence text, float x, float y, float targetHeight, Align align) {
        float ratio = targetHeight / visualHeight;

        switch (align) {
            case Center:
                x -= .5f * ratio * totalWidth(text);
                break;
            case Right:
                x -= totalWidth(text) * ratio;
                break;
        }

        draw0(batch, text, x, y, ratio);
    }

    /**
     * Walks the text once, advancing a pen position; all font-unit metrics are scaled by ratio
     * here.
     */
    private static void draw0(SpriteBatch batch, CharSequence text, float x, float y, float ratio) {
        init();
        float spaceW = spaceWidth * ratio;
        float H = height * ratio;
        // Quads are 41 units tall and start offsetY (11) units below y; at ratio 1 the quad bottom
        // sits 11 pixels under y.
        y -= ratio * offsetY;

        for (int i = 0, len = text.length(); i < len; ++i) {
            char c = text.charAt(i);

            // A space is checked before the map lookup, so it is never drawn and never logged as
            // unexpected.
            if (c == ' ') {
                x += spaceW;
                continue;
            }

            Char ch = map.get(c);
            // Characters with no entry are logged and skipped without advancing x, which keeps the
            // drawn width equal to totalWidth.
            if (ch != null) {
                // Each quad starts offsetX units left of the pen and is width units wide, while
                // the pen advances visualWidth. For 'M' at ratio 2 the quad begins 10 pixels left
                // of x and is 52 wide, and the pen then moves 52.
                batch.draw(ch.texture, x - ratio * ch.offsetX, y, ratio * ch.width, H);
                x += ratio * ch.visualWidth;
            } else
                LogUtils.error(FontsYellow.class, "Unexpected character: " + c);
        }
    }

    /**
     * Get {@code text} width rendered with height {@code h}.
     */
    public static float getWidth(CharSequence text, float h) {
        // Uses the same h / visualHeight ratio as the height-based draw; "42" at h = 40 gives 43 ×
        // 2 = 86.
        return totalWidth(text) * h / visualHeight;
    }

    /**
     * Fills the map once per load. Region names are a lowercase key plus "_yellow", and each
     * letter's uppercase and lowercase forms point to the same region and metrics.
     */
    private static void init() {
        if (map == null) {
            map = new IntMap<Char>(128);

            TextureAtlas fontsAtlas = Assets.vdNumber();
            String postfix = "_yellow";

            // The values after the region name are quad width, pen advance and left shift, in font
            // units.
            put('0', fontsAtlas, "0" + postfix, 17 , 17, 5);
            put('1', fontsAtlas, "1" + postfix, 16 , 16, 5);
            put('2', fontsAtlas, "2" + postfix, 21 , 21, 5);
            put('3', fontsAtlas, "3" + postfix, 18 , 18, 5);
            put('4', fontsAtlas, "4" + postfix, 22 , 22, 5);
            put('5', fontsAtlas, "5" + postfix, 18 , 18, 5);
            put('6', fontsAtlas, "6" + postfix, 17 , 17, 5);
            put('7', fontsAtlas, "7" + postfix, 20 , 20, 5);
            put('8', fontsAtlas, "8" + postfix, 18 , 18, 5);
            put('9', fontsAtlas, "9" + postfix, 17 , 17, 5);

            put('A', fontsAtlas, "a" + postfix, 17 , 17, 5);
            put('a', fontsAtlas, "a" + postfix, 17 , 17, 5);
            put('B', fontsAtlas, "b" + postfix, 19 , 19, 5);
            put('b', fontsAtlas, "b" + postfix, 19 , 19, 5);
            put('C', fontsAtlas, "c" + postfix, 16 , 16, 5);
            put('c', fontsAtlas, "c" + postfix, 16 , 16, 5);
            put('D', fontsAtlas, "d" + postfix, 19 , 19, 5);
            put('d', fontsAtlas, "d" + postfix, 19 , 19, 5);
            put('E', fontsAtlas, "e" + postfix, 16 , 16, 5);
            put('e', fontsAtlas, "e" + postfix, 16 , 16, 5);
            put('F', fontsAtlas, "f" + postfix, 18 , 18, 5);
            put('f', fontsAtlas, "f" + postfix, 18 , 18, 5);
            put('G', fontsAtlas, "g" + postfix, 20 , 20, 5);
            put('g', fontsAtlas, "g" + postfix, 20 , 20, 5);
            put('H', fontsAtlas, "h" + postfix, 18 , 18, 5);
            put('h', fontsAtlas, "h" + postfix, 18 , 18, 5);
            put('I', fontsAtlas, "i" + postfix, 8  , 8 , 5);
            put('i', fontsAtlas, "i" + postfix, 8  , 8 , 5);
            put('J', fontsAtlas, "j" + postfix, 11 , 11, 5);
            put('j', fontsAtlas, "j" + postfix, 11 , 11, 5);
            put('K', fontsAtlas, "k" + postfix, 17 , 17, 5);
            put('k', fontsAtlas, "k" + postfix, 17 , 17, 5);
            put('L', fontsAtlas, "l" + postfix, 11 , 11, 5);
            put('l', fontsAtlas, "l" + postfix, 11 , 11, 5);
            put('M', fontsAtlas, "m" + postfix, 26 , 26, 5);
            put('m', fontsAtlas, "m" + postfix, 26 , 26, 5);
            put('N', fontsAtlas, "n" + postfix, 18 , 18, 5);
            put('n', fontsAtlas, "n" + postfix, 18 , 18, 5);
            put('O', fontsAtlas, "o" + postfix, 18 , 18, 5);
            put('o', fontsAtlas, "o" + postfix, 18 , 18, 5);
            put('P', fontsAtlas, "p" + postfix, 19 , 19, 5);
            put('p', fontsAtlas, "p" + postfix, 19 , 19, 5);
            put('Q', fontsAtlas, "q" + postfix, 19 , 19, 5);
            put('q', fontsAtlas, "q" + postfix, 19 , 19, 5);
            put('R', fontsAtlas, "r" + postfix, 15 , 15, 5);
            put('r', fontsAtlas, "r" + postfix, 15 , 15, 5);
            put('S', fontsAtlas, "s" + postfix, 17 , 17, 5);
            put('s', fontsAtlas, "s" + postfix, 17 , 17, 5);
            put('T', fontsAtlas, "t" + postfix, 13 , 13, 5);
            put('t', fontsAtlas, "t" + postfix, 13 , 13, 5);
            put('U', fontsAtlas, "u" + postfix, 19 , 19, 5);
            put('u', fontsAtlas, "u" + postfix, 19 , 19, 5);
            put('V', fontsAtlas, "v" + postfix, 17 , 17, 5);
            put('v', fontsAtlas, "v" + postfix, 17 , 17, 5);
            put('W', fontsAtlas, "w" + postfix, 27 , 27, 5);
            put('w', fontsAtlas, "w" + postfix, 27 , 27, 5);
            put('X', fontsAtlas, "x" + postfix, 18 , 18, 5);
            put('x', fontsAtlas, "x" + postfix, 18 , 18, 5);
            put('Y', fontsAtlas, "y" + postfix, 18 , 18, 5);
            put('y', fontsAtlas, "y" + postfix, 18 , 18, 5);
            put('Z', fontsAtlas, "z" + postfix, 16 , 16, 5);
            put('z', fontsAtlas, "z" + postfix, 16 , 16, 5);

            // Punctuation is shifted left by 3 units rather than the 5 used for letters and
            // digits.
            put(',', fontsAtlas, "comma"       + postfix,  7, 7, 3);
            put('.', fontsAtlas, "period"      + postfix,  9, 9, 3);
            put('?', fontsAtlas, "question"    + postfix, 18, 18, 3);
            put('!', fontsAtlas, "exclamation" + postfix, 8, 8, 3);
            put(':', fontsAtlas, "colon"       + postfix, 8, 8, 3);
            put('"', fontsAtlas, "quotation"   + postfix, 18, 18, 3);

            put('/', fontsAtlas, "slash"   + postfix, 23 , 23, 3);
        }
    }

    /**
     * Adds or replaces the entry for one character in the map.
     */
    private static void put(char c, TextureAtlas atlas, String id, float width, float visualWidth, float offsetX) {
        Char ch = new Char();
        ch.texture = atlas.findRegion(id);
        ch.width = width;
        ch.visualWidth = visualWidth;
        ch.offsetX = offsetX;
        map.put(c, ch);
    }

    /**
     * Get total visual width of all chars wrt {@link #visualHeight}.
     */
    private static float totalWidth(CharSequence text) {
        // Ensures the map exists, since getWidth and the aligning draw overloads can call this
        // before any draw0.
        init();
        float w = 0;

        for (int i = 0, len = text.length(); i < len; ++i) {
            char c = text.charAt(i);

            if (c == ' ') {
                w += spaceWidth;
                continue;
            }

            // Characters absent from the map add nothing to the width and are not reported here.
            Char ch = map.get(c);
            if (ch != null)
                w += ch.visualWidth;
        }

        return w;
    }

    /**
     * Per-glyph data in font units: atlas region, quad width, pen advance and left shift.
     */
    private static class Char {
        TextureRegion texture;
        float width, visualWidth;
        float offsetX;
    }

    public enum Align {
        Center, Left, Right
    }

    /**
     * Shared vertical metrics in font units: each quad's height, the height that targetHeight
     * corresponds to, and the downward shift applied to every quad.
     */
    private static final float height = 41f
            , visualHeight = 20, offsetY = 11;

    /**
     * Advance for a space character in font units; draw0 and totalWidth both use it.
     */
    private static final float
     spaceWidth = 11
                    ;
}
