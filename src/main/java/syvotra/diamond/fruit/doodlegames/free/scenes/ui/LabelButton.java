/*
 * Button that draws a text label with one of three BitmapFonts, chosen by state, centred on the
 * actor's origin and tinted by the actor colour.
 */
package syvotra.diamond.fruit.doodlegames.free.scenes.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public class LabelButton extends SimpleButton {

    public LabelButton(int id, String label) {
        super(id);
        this.label = label;
    }

    @Override
    public void draw(SpriteBatch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);

        // The disabled check comes first, so a disabled button never shows the pressed font.
        if (!isEnabled()) {
            drawLabel(batch, parentAlpha, disabledFont);
        } else if (isPressed()) {
            drawLabel(batch, parentAlpha, pressedFont);
        } else {
            drawLabel(batch, parentAlpha, normalFont);
        }
    }

    protected void drawLabel(SpriteBatch batch, float parentAlpha, BitmapFont font) {
        // The pressed and disabled fonts are optional: when one is null the normal font is used,
        // so the normal font has to be set.
        if (font == null) font = normalFont;
        // The font's own colour is saved and restored because the font object can be shared, and
        // the tint would otherwise stay on it.
        Color fontColor = font.getColor();
        Color color = getColor();
        font.setColor(color.r, color.g, color.b, color.a * parentAlpha);
        BitmapFont.TextBounds bounds = font.getBounds(label);
        // The label is moved left by half its width and up by half its height, since
        // BitmapFont.draw takes y as the top of the text. Example: bounds of 80x20 with the origin
        // point at (100,50) draw the label at x 60, y 60.
        font.draw(batch, label, getX() + getOriginX() - bounds.width * 0.5f, getY() + getOriginY() + bounds.height * 0.5f);
        font.setColor(fontColor);
    }

    private BitmapFont disabledFont;
    private BitmapFont normalFont;
    private BitmapFont pressedFont;
    protected String label;

    public String getLabel() {
        return label;
    }

    public void setDisabledFont(BitmapFont disabledFont) {
        this.disabledFont = disabledFont;
    }

    public void setFont(BitmapFont normalFont) {
        // The shorter overloads pass null for the pressed and disabled fonts, which clears any set
        // earlier, so those states fall back to the normal font.
        setFont(normalFont, null);
    }

    public void setFont(BitmapFont normalFont, BitmapFont pressedFont) {
        setFont(normalFont, pressedFont, null);
    }

    public void setFont(BitmapFont normalFont, BitmapFont pressedFont, BitmapFont disabledFont) {

        this.normalFont = normalFont;
        this.pressedFont = pressedFont;
        this.disabledFont = disabledFont;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setNormalFont(BitmapFont normalFont) {
        this.normalFont = normalFont;
    }

    public void setPressedFont(BitmapFont pressedFont) {
        this.pressedFont = pressedFont;
    }
}
