/*
 * Draws a button from one of three texture regions chosen by state and can widen the area that
 * accepts touches. draw picks the disabled region when the button is disabled, otherwise the
 * pressed or normal region, and drawTexture falls back to the normal region when the chosen one is
 * null. hit grows the bounds by touchableEdge on every side when it is non-zero.
 */
package syvotra.diamond.fruit.doodlegames.free.scenes.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;

public class SimpleButton extends AbstractButton
{
    //-------------------------------------------------------------------------
    public final int id;
    private TextureRegion normalTexture;
    private TextureRegion pressedTexture;
    private TextureRegion disabledTexture;
    private float touchableEdge;
    
    //-------------------------------------------------------------------------
    public SimpleButton(int id)
    {
	this.id = id;
    }
    
    //-------------------------------------------------------------------------
    @Override
    public void draw(SpriteBatch batch, float parentAlpha)
    {
	// Disabled state wins over pressed, so a disabled button never shows its pressed region.
	if (!this.isEnabled())
	{
	    this.drawTexture(batch, parentAlpha, this.disabledTexture);
	}
	else
	{
	    if (this.isPressed())
	    {
		this.drawTexture(batch, parentAlpha, this.pressedTexture);
	    }
	    else
	    {
		this.drawTexture(batch, parentAlpha, this.normalTexture);
	    }
	}
    }
    
    //-------------------------------------------------------------------------
    protected void drawTexture(SpriteBatch batch, float parentAlpha, TextureRegion region)
    {
	// Lets buttons built without pressed or disabled regions still draw in those states.
	if (region == null)
	{
	    region = this.normalTexture;
	}
	
	float fbc = batch.getColor().toFloatBits();
	Color c = this.getColor();
	batch.setColor(c.r, c.g, c.b, c.a * parentAlpha);
	
	float sx = this.getScaleX();
	float sy = this.getScaleY();
	float r = this.getRotation();
	
	// With no scale or rotation the simpler draw is used, stretching the region to the actor's
	// width and height; otherwise the region is scaled and rotated about the actor's origin.
	if (sx == 1f && sy == 1f && r == 0f)
	{
	    batch.draw(region, this.getX(), this.getY(), this.getWidth(), this.getHeight());
	}
	else
	{
	    batch.draw(region, this.getX(), this.getY(), this.getOriginX(), this.getOriginY(),
		    this.getWidth(), this.getHeight(), sx, sy, r);
	}
	
	batch.setColor(fbc);
    }
    
    //-------------------------------------------------------------------------
    public float getTouchableEdge()
    {
	return this.touchableEdge;
    }
    
    //-------------------------------------------------------------------------
    @Override
    public Actor hit(float x, float y, boolean touchable)
    {
	// Zero keeps the default Actor hit test.
	if (this.touchableEdge == 0)
	{
	    return super.hit(x, y, touchable);
	}
	else
	{
	    // Repeats the default check: when touchability matters, a button that is not touch-enabled
	    // is never hit.
	    if (touchable && this.getTouchable() != Touchable.enabled)
	    {
		return null;
	    }
	    
	    // Bounds grow by touchableEdge on each side; with width 100 and edge 10, x from -10 up to
	    // but not including 110 hits. A negative edge shrinks the area instead.
	    if (x < -this.touchableEdge || x >= this.getWidth() + this.touchableEdge
		    || y < -this.touchableEdge || y >= this.getHeight() + this.touchableEdge)
	    {
		return null;
	    }
	    
	    return this;
	}
    }
    
    //-------------------------------------------------------------------------
    public void setDisabledTexture(TextureRegion disabledTexture)
    {
	this.disabledTexture = disabledTexture;
    }
    
    //-------------------------------------------------------------------------
    public void setNormalTexture(TextureRegion normalTexture)
    {
	this.normalTexture = normalTexture;
    }
    
    //-------------------------------------------------------------------------
    public void setPressedTexture(TextureRegion pressedTexture)
    {
	this.pressedTexture = pressedTexture;
    }
    
    //-------------------------------------------------------------------------
    public TextureRegion getNormalTexture()
    {
	return this.normalTexture;
    }
    
    //-------------------------------------------------------------------------
    public void setTexture(TextureAtlas textureAtlas, String name)
    {
	// Looks up name, name_pressed and name_disabled; TextureAtlas.findRegion returns null for a
	// missing name, so absent variants fall back to the normal region when drawn.
	this.setTexture(textureAtlas.findRegion(name),
		textureAtlas.findRegion(name + "_pressed"),
		textureAtlas.findRegion(name + "_disabled"));
    }
    
    //-------------------------------------------------------------------------
    public void setTexture(TextureRegion normal)
    {
	// Clears any pressed and disabled regions set earlier.
	this.setTexture(normal, null);
    }
    
    //-------------------------------------------------------------------------
    public void setTexture(TextureRegion normal, TextureRegion pressed)
    {
	this.setTexture(normal, pressed, null);
    }
    
    //-------------------------------------------------------------------------
    public void setTexture(TextureRegion normal, TextureRegion pressed, TextureRegion disabled)
    {
	// All three regions are replaced together, so null arguments remove earlier ones.
	this.normalTexture = normal;
	this.pressedTexture = pressed;
	this.disabledTexture = disabled;
    }
    
    //-------------------------------------------------------------------------
    public void setTouchableEdge(float touchableEdge)
    {
	this.touchableEdge = touchableEdge;
    }
}
