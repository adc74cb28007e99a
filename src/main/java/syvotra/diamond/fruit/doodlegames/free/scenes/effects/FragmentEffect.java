/*
 * Throws a texture region as a spinning fragment that falls under gravity until it leaves the
 * area. The create overloads set a position and either given or random velocities, optionally add
 * a fade-out, and add a pooled actor to the fragment layer. act moves and rotates the fragment
 * each frame through the Physics helpers and frees it once off the edges. draw renders it centred,
 * tinted with its own color, and restores the batch color afterwards.
 */
package syvotra.diamond.fruit.doodlegames.free.scenes.effects;

import syvotra.diamond.fruit.doodlegames.free.graphics.GraphicsUtils;
import syvotra.diamond.fruit.doodlegames.free.physics.Physics;
import syvotra.diamond.fruit.doodlegames.free.scenes.GameStage;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.Pools;

public class FragmentEffect extends Actor implements Pool.Poolable {
	
	private TextureRegion region;
	private float radius;
	
	private float vx, vy, vw;
	
	public static void create(TextureRegion region, float x, float y) {
		// Horizontal speed is random from -320 to 320, vertical speed from -240 to 640 (weighted
		// upward), and spin from -900 to 900 degrees per second.
		create(region, x, y, 
			MathUtils.random(-320, 320),
			MathUtils.random(-240, 640),
			MathUtils.random(-900, 900)
		);
	}
	
	public static void create(TextureRegion region, float x, float y, float vx, float vy, float vw) {
		FragmentEffect effect = Pools.obtain(FragmentEffect.class);
		effect.setX(x);
		effect.setY(y);
		effect.setVelocity(vx, vy, vw);
		effect.setRegion(region);
		
		GameStage.get().addEffect(effect, GameStage.FRAGMENT);
	}
	
	public static void create(TextureRegion region, float x, float y, boolean fadeout) {
		FragmentEffect effect = Pools.obtain(FragmentEffect.class);
		effect.setX(x);
		effect.setY(y);
		effect.setVelocity(
				MathUtils.random(-320, 320),
				MathUtils.random(-240, 640),
				MathUtils.random(-900, 900)
		);
		effect.setRegion(region);
		if (fadeout)
			effect.addAction(Actions.fadeOut(0.3f));
		GameStage.get().addEffect(effect, GameStage.FRAGMENT);
	}
	
	@Override
	public void act(float delta) {
		super.act(delta);
		
		// Only the vertical component gets an acceleration, -480 * 4 = -1920. vy is then updated
		// with the same value after the move.
		translate(
			Physics.s(vx, delta), 
			Physics.s(vy, -480f * 4f, delta)
		);
		vy = Physics.v(vy, -480f * 4f, delta);
		
		rotate(vw * delta);
		
		// There is no upper bound, so a fragment thrown upward stays alive until it falls back
		// below -radius. The radius margin keeps a fragment alive until it is well past an edge.
		if(getX() < -radius  || 
		   getX() > 480f + radius || 
		   getY() < -radius) 
		{
			remove();
			
			// Alpha is set back to 1 because the fade-out variant leaves it at 0, and reset only
			// clears the region.
			Color c = getColor();
			c.a = 1f;
			setColor(c);
			
			Pools.free(this);
		}
	}

	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		GraphicsUtils.pushColor(batch);
		batch.setColor(getColor());
		
		GraphicsUtils.drawCentered(
			batch, 
			region, 
			getX(), getY(), 
			getRotation()
		);
		
		GraphicsUtils.popColor(batch);
	}

	@Override
	public void reset() {
		region = null;
	}

	public void setRegion(TextureRegion r) {
		this.region = r;
		
		int width = r.getRegionWidth();
		int height = r.getRegionHeight();
		
		// This is the full diagonal, not half of it; a 30 by 40 region gives 50. A null region
		// throws here.
		this.radius = (float) Math.sqrt(width * width + height * height); 
	}
	
	public void setVelocity(float vx, float vy, float vw) {
		this.vx = vx;
		this.vy = vy;
		this.vw = vw;
	}
}
