/*
 * Plays an Animation at a fixed point and angle for a set number of seconds. create takes an
 * instance from the pool, fills it, and hands it to the stage's effect layer. act advances the
 * elapsed time each frame. Once the time passes duration, act detaches the actor and returns it to
 * the pool, and the pool's reset zeroes the clock for the next use.
 */
package syvotra.diamond.fruit.doodlegames.free.scenes.effects;

import syvotra.diamond.fruit.doodlegames.free.graphics.GraphicsUtils;
import syvotra.diamond.fruit.doodlegames.free.scenes.GameStage;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.Pools;

public class AnimationEffect extends Actor implements Pool.Poolable {
	
	private Animation animation;
	private float duration;
	private float time;
	
	public static void create(Animation animation, float duration, float x, float y, float angle) {
		AnimationEffect effect = Pools.obtain(AnimationEffect.class);
		effect.setAnimation(animation);
		effect.setDuration(duration);
		effect.setX(x);
		effect.setY(y);
		effect.setRotation(angle);
		
		GameStage.get().addEffect(effect, GameStage.EFFECT);
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		time += delta;
		
		// The test is strictly greater, so with duration 0.5 the effect is still drawn on the
		// frame where time is exactly 0.5.
		if(time > duration) {
			remove();
			Pools.free(this);
		}
	}

	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		GraphicsUtils.drawCentered(batch, animation.getKeyFrame(time), getX(), getY(), getRotation());
	}

	@Override
	public void reset() {
		// Zeroing the clock lets a reused instance start again from the first key frame.
		time = 0f;
		animation = null;
	}

	public void setAnimation(Animation animation) {
		this.animation = animation;
	}

	public void setDuration(float duration) {
		this.duration = duration;
	}
}
