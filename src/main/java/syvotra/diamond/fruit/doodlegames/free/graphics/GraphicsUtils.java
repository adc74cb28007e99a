/*
 * Draws texture regions through a SpriteBatch, either at an Actor's position with the actor's
 * scale, rotation and origin applied, or centred on a given point. The short overloads fill in the
 * region's size and zero offsets, then delegate to the longer forms. Where nothing needs scaling
 * or rotating, those forms use the plain position-and-size batch call. A static float stack lets
 * callers save and restore the batch tint in nested pairs. The deprecated helpers darken the tint
 * or cover the screen with translucent black.
 */
package syvotra.diamond.fruit.doodlegames.free.graphics;

import syvotra.diamond.fruit.doodlegames.free.assets.Assets;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer.ShapeType;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.FloatArray;

public class GraphicsUtils {
	
	public static void draw(SpriteBatch batch, Actor item, TextureRegion region) {
		draw(batch, item, region, 0, 0);
	}
	
	public static void draw(SpriteBatch batch, Actor item, TextureRegion region, float offx, float offy) {
		// getRegionWidth and getRegionHeight can be negative for a flipped region, so the absolute
		// value keeps the drawn size positive.
		int w = Math.abs(region.getRegionWidth());
		int h = Math.abs(region.getRegionHeight());
		draw(batch, item, region, offx, offy, w, h);
	}
	
	public static void draw(SpriteBatch batch, Actor item, TextureRegion region, float offx, float offy, float width, float height) {
		float scaleX = item.getScaleX();
		float scaleY = item.getScaleY();
		float rotation = item.getRotation();
		
		// With unit scale and no rotation the plain draw gives the same picture, so origin, scale
		// and rotation are passed only otherwise.
		if (scaleX == 1 && scaleY == 1 && rotation == 0) {
			batch.draw(region, item.getX() + offx, item.getY() + offy, width, height);
		} else {
			// The origin is measured from the drawn quad's corner, so the offset is subtracted to
			// keep scaling and rotation about the actor's own origin; e.g. origin (16,16) with
			// offset (4,0) becomes (12,16).
			batch.draw(region, item.getX() + offx, item.getY() + offy, item.getOriginX() - offx, item.getOriginY() - offy, width, height, scaleX, scaleY, rotation);
		}
		
	}
	
	public static void draw(SpriteBatch batch, Actor item, TextureRegion region, float offx, float offy, float width, float height,
			float addRotation) {
		
		// Always takes the transformed path, adding addRotation degrees to the actor's rotation
		// and keeping its scale.
		batch.draw(region, item.getX() + offx, item.getY() + offy, item.getOriginX() - offx, item.getOriginY() - offy, width, height, item.getScaleX(), item.getScaleY(), item.getRotation() + addRotation);
		
	}

	public static void draw(SpriteBatch batch, Actor item, TextureRegion region, float offx, float offy, float width, float height, float scale, float rotation) {
		
		// The single scale is used for both axes.
		draw(batch, item, region, offx, offy, width, height, scale, scale, rotation);
		
	}

	public static void draw(SpriteBatch batch, Actor item, TextureRegion region, float offx, float offy, float width, float height, float scalex, float scaley, float rotation) {
		
		// The extra scales multiply the actor's scale and the extra rotation adds to its rotation,
		// so scalex 2 on an actor scaled 0.5 draws at 1.
		batch.draw(region, item.getX() + offx, item.getY() + offy, item.getOriginX() - offx, item.getOriginY() - offy, width, height, scalex * item.getScaleX(), scaley * item.getScaleY(), item.getRotation() + rotation);
		
	}
	
	public static void drawCentered(SpriteBatch batch, TextureRegion region, float x, float y) {
		drawCentered(batch, region, x, y, 0);
	}
	
	public static void drawCentered(SpriteBatch batch, TextureRegion region, float x, float y, float rotation) {
		int w = Math.abs(region.getRegionWidth());
		int h = Math.abs(region.getRegionHeight());
		drawCentered(batch, region, x, y, w, h, rotation);
	}
	
	public static void drawCentered(SpriteBatch batch, TextureRegion region, float x, float y, float rotation, float width, float height, float scaleX, float scaleY) {
		// Rotation comes before width and height here, unlike the next overload. The half-size
		// origin makes scale and rotation act about the centre; e.g. 64 by 32 at (100,100) puts
		// the corner at (68,84).
		batch.draw(region, x - width / 2, y - height / 2, width / 2, height / 2, width, height, scaleX, scaleY, rotation);
	}
	
	public static void drawCentered(SpriteBatch batch, TextureRegion region, float x, float y, float width, float height, float rotation) {
		if (rotation == 0) {
			batch.draw(region, x - width / 2, y - height / 2, width, height);
			
		} else {
			// Unit scale, so only rotation about the centre is applied.
			batch.draw(region, x - width / 2, y - height / 2, width / 2, height / 2, width, height, 1, 1, rotation);
			
		}
	}
	
	/**
	 * Packed float colours, one for each pushColor not yet matched by popColor; static, so every
	 * batch shares the same stack.
	 */
	private static final FloatArray colorStack = new FloatArray();
	
	public static void pushColor(SpriteBatch batch) {
		colorStack.add(batch.getColor().toFloatBits());
	}
	
	public static void popColor(SpriteBatch batch) {
		// Needs a matching earlier pushColor; restores the most recently saved tint.
		batch.setColor(colorStack.pop());
	}
	
	@Deprecated
	public static void setMask(SpriteBatch batch, float mask) {
		// mask 0 leaves the tint white and mask 1 makes it black, e.g. mask 0.25 gives RGB 0.75;
		// the current alpha is kept.
		float shade = 1 - mask;
		batch.setColor(shade, shade, shade, batch.getColor().a);
	}
	
	@Deprecated
	public static void unsetMask(SpriteBatch batch) {
		// Sets RGB back to white, leaving alpha unchanged.
		setMask(batch, 0);
	}
	
	@Deprecated
	public static void mask(ShapeRenderer shapeRenderer, float alpha) {
		// Blending is turned on so the alpha value makes the black rectangle translucent, and
		// turned off again once the shape is drawn.
		Gdx.gl.glEnable(GL20.GL_BLEND);
		Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
		shapeRenderer.begin(ShapeType.Filled);
		shapeRenderer.setColor(0, 0, 0, alpha);
		// Fills from the origin out to Assets.width by Assets.height.
		shapeRenderer.rect(0, 0, Assets.width, Assets.height);
		shapeRenderer.end();
		Gdx.gl.glDisable(GL20.GL_BLEND);
	}

}
