/*
 * Actor that stretches a NinePatch over its bounds, tinted by its colour and parentAlpha. The
 * constructors build the patch from a region with no border, one border for all sides, separate
 * horizontal and vertical borders, or four separate borders.
 */
package syvotra.diamond.fruit.doodlegames.free.scenes.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class NinePatchImage extends Actor {

    private NinePatch ninePatch;

    public NinePatchImage(NinePatch value) {

        ninePatch = value;
    }

    public NinePatchImage(TextureRegion region) {

        this(new NinePatch(region));
    }

    public NinePatchImage(TextureRegion region, int border) {

        this(new NinePatch(region, border, border, border, border));
    }

    public NinePatchImage(TextureRegion region, int hBorder, int vBorder) {

        // hBorder sets both the left and right borders, and vBorder sets the top and bottom.
        this(new NinePatch(region, hBorder, hBorder, vBorder, vBorder));
    }

    public NinePatchImage(TextureRegion region, int left, int right, int top, int bottom) {

        this(new NinePatch(region, left, right, top, bottom));
    }

    @Override
    public void draw(SpriteBatch batch, float parentAlpha) {

        // With a null patch nothing is drawn.
        if (ninePatch != null) {
            // The batch colour is saved as packed float bits and restored after drawing.
            float color = batch.getColor().toFloatBits();
            Color c = getColor();
            batch.setColor(c.r, c.g, c.b, c.a * parentAlpha);

            float scaleX = getScaleX();
            float scaleY = getScaleY();
            // NinePatch.draw takes no scale, so scaling is applied by resizing the rectangle
            // instead.
            if (scaleX == 1 && scaleY == 1) {
                ninePatch.draw(batch, getX(), getY(), getWidth(), getHeight());
            } else {
                // Example: x 100, width 200, originX 100 and scaleX 0.5 give x 150 and width 100,
                // so the origin point at 200 stays where it was.
                float x = getX() + (1 - scaleX) * getOriginX();
                float y = getY() + (1 - scaleY) * getOriginY();
                float width = scaleX * getWidth();
                float height = scaleY * getHeight();

                ninePatch.draw(batch, x, y, width, height);
            }
            batch.setColor(color);
        }
    }
}
