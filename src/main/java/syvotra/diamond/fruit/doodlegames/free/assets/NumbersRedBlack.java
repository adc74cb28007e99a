/*
 * Renders digit strings with the red-black regions of the same atlas and the same metrics as
 * NumbersBlueWhite, so a string measures and lays out identically in both. The draw overloads
 * derive a scale from the requested height, may shrink it to a width, shift x for alignment, then
 * call draw0, which walks the string and advances a pen x. init builds the glyph map lazily, and
 * dispose drops it.
 */
package syvotra.diamond.fruit.doodlegames.free.assets;

import syvotra.diamond.fruit.doodlegames.free.utils.LogUtils;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.IntMap;

public class NumbersRedBlack {
    public static enum Align {
        Center,
        Left,
        Right,
    }

    private static final float averageWidth = 22.85f;

    private static final float height = 30;

    private static final float offsetY = 0;

    private static final float spaceWidth = 20;

    private static final float visualHeight = 29;

    /**
     * 0.787931 is 22.85 / 29, the mean digit advance divided by visualHeight, which scales the
     * average advance to any target height.
     */
    public static float averageWidth(float visualHeight) {
        return 0.787931f * visualHeight;
    }

    /**
     * Keyed by char code; init rebuilds it whenever it is null.
     */
    private static IntMap map;

    static void dispose() {
        map = null;
    }

    public static void draw(final SpriteBatch batch, final CharSequence numbers,
    		final float x, final float y, final float height) {
        draw(batch, numbers, x, y, height, Align.Left);
    }

    /**
     * If the row is wider than width at the height-derived scale, the scale becomes width /
     * totalWidth and y rises by half the unused height; "10:00" measures 18+26+12+26+26 = 108, so
     * at width 54 and height 29 the scale is 0.5 and y rises by 7.25.
     */
    public static void draw(final SpriteBatch batch, final CharSequence numbers,
    		float x, float y, final float width, final float height, final Align align) {
        float totalWidth = totalWidth(numbers);
        float scale = height / visualHeight;
        // shrink to fit the given width and center vertically
        if (totalWidth * scale > width) {
            scale = width / totalWidth;
            y += (height - visualHeight * scale) / 2;
        }
        // There is no default branch; Left matches no case and keeps x as the left edge.
        switch (align) {
            case Center:
                x -= 0.5F * totalWidth * scale;
                break;
            case Right:
                x -= totalWidth * scale;
                break;
        }
        draw0(batch, numbers, x, y, scale);
    }

    public static void draw(final SpriteBatch batch, final CharSequence numbers,
    		float x, final float y, final float height, final Align align) {
        final float scale = height / visualHeight;
        switch (align) {
            case Center:
                x -= 0.5F * scale * totalWidth(numbers);
                break;
            case Right:
                x -= scale * totalWidth(numbers);
                break;
        }
        draw0(batch, numbers, x, y, scale);
    }

    /**
     * Each glyph is drawn offsetX scaled units left of the pen at its full width, but the pen
     * advances only visualWidth, so quads overlap slightly; quads are 30 units tall against the 29
     * used for scale.
     */
    private static void draw0(final SpriteBatch batch, final CharSequence numbers, float x,
    		final float y, final float scale) {
        init();
        final float spaceWidth = NumbersRedBlack.spaceWidth * scale;
        final float height = NumbersRedBlack.height * scale;
        final float offsetY = NumbersRedBlack.offsetY * scale;
        final int size = numbers.length();
        for (int i = 0; i < size; i++) {
            char ch = numbers.charAt(i);
            if (ch == ' ') {
                x += spaceWidth;
            } else {
                Digit digit = (Digit)map.get(ch);
                if (digit != null) {
                    batch.draw(digit.texture, x - digit.offsetX * scale, y - offsetY,
                            digit.width * scale, height);
                    x += digit.visualWidth * scale;
                } else {
                    // The character is skipped without advancing, which matches totalWidth.
                    LogUtils.error(NumbersRedBlack.class, "Unexpected digit: " + ch);
                }
            }
        }
    }

    /**
     * Fills the map only while it is null; the colon's -1 offset places it one unit right of the
     * pen.
     */
    private static void init() {
        if (map == null) {
            map = new IntMap(128);
            TextureAtlas atlas = Assets.vdNumber();
            put('0', atlas, "0_redblack", 28, 26, 1);
            put('1', atlas, "1_redblack", 21, 18, 1);
            put('2', atlas, "2_redblack", 24, 22, 1);
            put('3', atlas, "3_redblack", 25, 23, 1);
            put('4', atlas, "4_redblack", 26, 24, 1);
            put('5', atlas, "5_redblack", 25, 22, 1);
            put('6', atlas, "6_redblack", 25, 23, 1);
            put('7', atlas, "7_redblack", 24, 22, 1);
            put('8', atlas, "8_redblack", 26, 25, 1);
            put('9', atlas, "9_redblack", 25, 23.5f, 1);
            put(':', atlas, "colon_redblack", 11, 12, -1);
        }
    }

    private static void put(final char ch, final TextureAtlas atlas, final String regionName,
    		final float width, final float visualWidth, final float offsetX) {
        Digit digit = new Digit();
        digit.texture = atlas.findRegion(regionName);
        digit.width = width;
        digit.visualWidth = visualWidth;
        digit.offsetX = offsetX;
        map.put(ch, digit);
    }

    /**
     * Unscaled row width: spaces add spaceWidth, known glyphs add their visualWidth, and unknown
     * characters add nothing.
     */
    private static float totalWidth(final CharSequence text) {
        init();
        float sum = 0;
        final int size = text.length();
        for (int i = 0; i < size; i++) {
            char ch = text.charAt(i);
            if (ch == ' ') {
                sum += spaceWidth;
            } else {
                Digit digit = (Digit)map.get(ch);
                if (digit != null) {
                    sum += digit.visualWidth;
                }
            }
        }
        return sum;
    }

    private static class Digit {
        float offsetX;

        TextureRegion texture;
        float visualWidth;

        float width;
    }
}
