/*
 * Draws one texture region as an actor, sized by default to the region's pixel size, and can turn
 * blending off for its own draw. Every constructor ends in the two-argument one, which stores the
 * region and applies autoResize. setRegion and setAutoResize apply it again. draw does nothing
 * while the region is null and leaves the batch's colour and blending as it found them.
 */
package syvotra.diamond.fruit.doodlegames.free.scenes.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class SimpleImage extends Actor
{
    //-------------------------------------------------------------------------
    private TextureRegion region;
    private boolean autoResize;
    private boolean blendingDisabled;
    
    //-------------------------------------------------------------------------
    public SimpleImage()
    {
	// No region yet; the size stays unset until setRegion supplies one.
	this(null);
    }
    
    //-------------------------------------------------------------------------
    public SimpleImage(TextureAtlas textureAtlas, String name)
    {
	this(textureAtlas.findRegion(name));
    }
    
    //-------------------------------------------------------------------------
    public SimpleImage(TextureRegion region)
    {
	// Auto-resize defaults to on.
	this(region, true);
    }
    
    //-------------------------------------------------------------------------
    public SimpleImage(TextureRegion region, boolean autoResize)
    {
	this.region = region;
	this.autoResize = autoResize;
	this.autoResize();
    }
    
    //-------------------------------------------------------------------------
    private void autoResize()
    {
	// Does nothing when the flag is off or there is no region. Turning the flag off later keeps
	// the size last applied rather than restoring an earlier one.
	if (this.autoResize && this.region != null)
	{
	    // A 64 by 32 region gives a 64 by 32 actor.
	    this.setWidth(this.region.getRegionWidth());
	    this.setHeight(this.region.getRegionHeight());
	}
    }
    
    //-------------------------------------------------------------------------
    public void disableBlending()
    {
	this.blendingDisabled = true;
    }
    
    //-------------------------------------------------------------------------
    @Override
    public void draw(SpriteBatch batch, float parentAlpha)
    {
	if (this.region != null)
	{
	    float fbc = batch.getColor().toFloatBits();
	    Color c = this.getColor();
	    batch.setColor(c.r, c.g, c.b, c.a * parentAlpha);
	    
	    float sx = this.getScaleX();
	    float sy = this.getScaleY();
	    float r = this.getRotation();
	    
	    boolean restoreBlending = false;
	    
	    // Blending is switched off only if the batch has it on, and turned back on only in that
	    // case, so a batch that already had blending off is left that way.
	    if (this.blendingDisabled && batch.isBlendingEnabled())
	    {
		restoreBlending = true;
		batch.disableBlending();
	    }
	    
	    // Same two paths as SimpleButton.drawTexture: a stretched draw when there is no scale or
	    // rotation, otherwise scaled and rotated about the origin.
	    if (sx == 1f && sy == 1f && r == 0f)
	    {
		batch.draw(this.region, this.getX(), this.getY(), this.getWidth(), this.getHeight());
	    }
	    else
	    {
		batch.draw(this.region, this.getX(), this.getY(), this.getOriginX(), this.getOriginY(),
			this.getWidth(), this.getHeight(), sx, sy, r);
	    }
	    
	    if (restoreBlending)
	    {
		batch.enableBlending();
	    }
	    
	    // Restores the packed colour saved before tinting.
	    batch.setColor(fbc);
	}
    }
    
    //-------------------------------------------------------------------------
    public void enableBlending()
    {
	this.blendingDisabled = false;
    }
    
    //-------------------------------------------------------------------------
    public TextureRegion getRegion()
    {
	return this.region;
    }
    
    //-------------------------------------------------------------------------
    public boolean isAutoResize()
    {
	return this.autoResize;
    }
    
    //-------------------------------------------------------------------------
    public boolean isBlendingEnabled()
    {
	return !this.blendingDisabled;
    }
    
    //-------------------------------------------------------------------------
    public void setAutoResize(boolean autoResize)
    {
	this.autoResize = autoResize;
	this.autoResize();
    }
    
    //-------------------------------------------------------------------------
    public void setRegion(TextureRegion region)
    {
	this.region = region;
	// Reapplies auto-resize so the actor takes the new region's size when the flag is on.
	this.autoResize();
    }
}
