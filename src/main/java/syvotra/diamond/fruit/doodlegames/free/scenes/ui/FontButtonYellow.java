/*
 * Button that draws SimpleButton's own look and then a label in the FontsYellow typeface, tinted
 * by the actor colour and alpha. The label text, font height and width limit are fields read on
 * every draw, so the setters take effect on the next frame.
 */
package syvotra.diamond.fruit.doodlegames.free.scenes.ui;

import syvotra.diamond.fruit.doodlegames.free.assets.FontsYellow;
import syvotra.diamond.fruit.doodlegames.free.graphics.GraphicsUtils;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public class FontButtonYellow extends SimpleButton {
    protected String label;
    protected float fontHeight;
    protected float maxWidth;

    public FontButtonYellow(int id, String label) {
        this(id, label, 20f);
    }


    public FontButtonYellow(int id, String label, float fontHeight) {
        super(id);

        this.label = label;
        this.fontHeight = fontHeight;
    }


    @Override
    public void draw(SpriteBatch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);

        // Pushing the batch colour here and popping it after the text stops the label tint from
        // carrying over to whatever is drawn next.
        GraphicsUtils.pushColor(batch);

        Color color = getColor();
        batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
        // A non-positive maxWidth, which is the default, picks the unlimited overload, and a
        // positive one is passed to FontsYellow.draw. The text is placed at the origin, half the
        // font height lower; for example, a height of 20 lowers it by 10.
        if (maxWidth <= 0)
            FontsYellow.draw(batch, label, getX() + getOriginX(), getY() + getOriginY() - fontHeight * 0.5f, fontHeight, FontsYellow.Align.Center);
        else
            FontsYellow.draw(batch, label, getX() + getOriginX(), getY() + getOriginY() - fontHeight * 0.5f, maxWidth, fontHeight, FontsYellow.Align.Center);
        GraphicsUtils.popColor(batch);
    }


    public float getFontHeight() {
        return fontHeight;
    }


    public String getLabel() {
        return label;
    }


    public float getMaxWidth() {
        return maxWidth;
    }


    public void setFontHeight(float fontHeight) {
        this.fontHeight = fontHeight;
    }


    public void setLabel(String label) {
        this.label = label;
    }


    public void setMaxWidth(float maxWidth) {
        this.maxWidth = maxWidth;
    }


}
