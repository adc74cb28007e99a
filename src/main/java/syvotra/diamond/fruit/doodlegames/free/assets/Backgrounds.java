/*
 * Draws one full-screen background with a cross-fade between images and a darkening mask that
 * eases toward a target value. load keeps at most two textures, current and previous, so returning
 * to the previous key swaps them without reading the file again. Each draw loads the requested key
 * if needed and advances the fade and the mask by the frame time. It then paints the previous
 * texture under the current one as the current one fades in.
 */
package syvotra.diamond.fruit.doodlegames.free.assets;

import syvotra.diamond.fruit.doodlegames.free.graphics.GraphicsUtils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.utils.IntMap;

public class Backgrounds {

    /**
     * Several screens share the value 5, so moving between them counts as the same image and
     * starts no fade.
     */
    public static final int None = -1;
    public static final int MainMenu = 0;
    public static final int Settings = 5;
    public static final int Help = 5;
    public static final int Leaderboard = 5;
    public static final int ArcadeMain = 5;
    public static final int ArcadePack1 = 3;
    public static final int ArcadePack2 = 4;
    public static final int ArcadePack3 = 2;
    public static final int ArcadePack4 = 8;
    /**
     * Cycles stages through 2 to 5: stage 1 gives 2, stage 4 gives 5, and stage 5 gives 2 again.
     * Stage 0 gives 1, because Java's remainder of -1 by 4 is -1.
     */
    public static final int Classic(final int stage) {
        // this means begin at 2
        return ((stage - 1) % 4) + 2;
    }
    /**
     * Packs 1 to 4 map to their constants; any other pack gives None, which draw ignores.
     */
    public static final int Arcade(final int pack) {
        switch (pack) {
        case 1: return ArcadePack1;
        case 2: return ArcadePack2;
        case 3: return ArcadePack3;
        case 4: return ArcadePack4;
        }
        return None;
    }
    public static final int PlayScreen = 99;
    public static final int HelpStage = 100;

    /**
     * gradient is the fade progress from 0.2 up to 1, and lastMask is the mask value actually
     * drawn, which chases the requested one.
     */
    private static TextureRegion currentTexture, previousTexture;
    private static float gradient, lastMask;

    /**
     * Only PlayScreen and HelpStage have file paths here.
     */
    private static final IntMap<String> filenameMap;
    static {
        filenameMap = new IntMap<String>(2, 1.0f);
        filenameMap.put(PlayScreen, "bg/playScreen.jpg");
        filenameMap.put(HelpStage, "bg/helpstage.jpg");

    }

    private static int currentImage= -1;
    private static int previousImage= -1;
    // last loaded image, drawn while the current one is reset
    private static int currentImageBackup = -1;

    private static void beginGradient() {
        gradient = 0.2f;
    }

    /**
     * Frees both textures but leaves currentImageBackup alone, so the next draw(batch, mask)
     * reloads that image from its file.
     */
    static void dispose() {
        disposeTexture(previousTexture);
        disposeTexture(currentTexture);
        previousImage = currentImage = None;
        previousTexture = currentTexture = null;
    }

    /**
     * Frees only the previous texture. A later load of that key reads the file again, and a fade
     * still in progress draws no underlay.
     */
    public static void disposeOldResources() {
        disposeTexture(previousTexture);
        previousImage = None;
        previousTexture = null;
    }

    private static void disposeTexture(final TextureRegion texture) {
        if (texture == null) return;
        texture.getTexture().dispose();
    }

    /**
     * After dispose the current key is None, so the backup key is drawn. prepareImage then reloads
     * it and starts a fade, which shows no blend because no previous texture exists.
     */
    public static void draw(final SpriteBatch batch, final float mask) {
        if (currentImage == None && currentImageBackup != None) {
            draw(batch, currentImageBackup, mask);
        } else {
            draw(batch, currentImage, mask);
        }
    }

    /**
     * The order matters: prepareImage may restart the fade just before updateGradient advances it,
     * so the first frame of a new image already has 0.2 plus the frame time.
     */
    public static void draw(final SpriteBatch batch, final int key, final float mask) {
        if (key == None) return;
        prepareImage(key);
        updateGradient();
        updateMask(mask);
        drawImage(batch);
    }

    /**
     * The mask darkens the image by tinting: mask 0.25 gives 0.75 on all three channels. The
     * previous image is drawn opaque first, then the current one on top at the faded alpha; both
     * are placed at -10, -10.
     */
    private static void drawImage(final SpriteBatch batch) {
        GraphicsUtils.pushColor(batch);

        final float t = 1.0f - getMask();
        batch.setColor(t, t, t, 1.0f);

        final float alpha = getGradient();
        if (alpha < 1.0f && previousTexture != null) {
            batch.draw(previousTexture, -10.0f, -10.0f);
            batch.setColor(t, t, t, alpha);
        }

        batch.draw(currentTexture, -10.0f, -10.0f);

        GraphicsUtils.popColor(batch);
    }

    /**
     * Eases the linear progress with sineOut, so the fade moves fast at first and slows near the
     * end; at 1 it returns full opacity.
     */
    private static float getGradient() {
        float result = 1.0f;
        if (gradient < result) result = Interpolation.sineOut.apply(gradient);
        return result;
    }

    private static float getMask() {
        return lastMask;
    }

    /**
     * Sets the drawn mask at once, skipping the easing that updateMask applies.
     */
    public static void initMask(final float mask) {
        lastMask = mask;
    }

    /**
     * Keys that are equal to the current one or None are ignored. A key matching the previous
     * image only swaps the two slots. Otherwise the old previous texture is freed, current moves
     * to previous, and a new RGB565 texture is read and wrapped in a 500x820 region.
     */
    public static void load(final int key) {
        if (key == currentImage) return;
        if (key == None) return;

        if (key == previousImage) {
            // swap current and previous
            previousImage = currentImage;
            currentImage = key;
            final TextureRegion temp = previousTexture;
            previousTexture = currentTexture;
            currentTexture = temp;
        } else {
            disposeTexture(previousTexture);
            previousImage = currentImage;
            previousTexture = currentTexture;
            currentImage = key;
            currentTexture = new TextureRegion(Assets.newTexture(filenameMap.get(key), Pixmap.Format.RGB565), 500, 820);
        }
        currentImageBackup = currentImage;
    }

    /**
     * draw filters out None before this call, and the fade restarts only when a different key is
     * loaded.
     */
    private static void prepareImage(final int key) {
        if (key == None) throw new AssertionError();
        if (key == currentImage) return;
        load(key);
        beginGradient();
    }

    /**
     * Adds the frame time and clamps at 1, so a fade from 0.2 takes about 0.8 s.
     */
    private static void updateGradient() {
        if (gradient < 1.0f) {
            gradient += Gdx.graphics.getDeltaTime() * 1.0f;
            if (gradient > 1.0f) gradient = 1.0f;
        }
    }

    /**
     * Moves lastMask toward mask at 1.25 per second and clamps it so it never overshoots; going
     * from 0 to 0.5 takes 0.4 s.
     */
    private static void updateMask(final float mask) {
        if (lastMask != mask) {
            if (lastMask < mask) {
                lastMask += Gdx.graphics.getDeltaTime() * 1.25f;
                if (lastMask > mask) lastMask = mask;
            } else  {
                lastMask -= Gdx.graphics.getDeltaTime() * 1.25f;
                if (lastMask < mask) lastMask = mask;
            }
        }
    }
}
