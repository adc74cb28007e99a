/*
 * Plays an Animation for a set time as a timed one-shot effect, then applies a transformation to a
 * gem. create fills a pooled actor with the animation, placement, Transformable and Gem. act
 * accumulates time, and once the time exceeds duration, it detaches the actor, calls transform
 * with the stored gem, and returns the actor to the pool.
 */
package syvotra.diamond.fruit.doodlegames.free.scenes.effects;

import syvotra.diamond.fruit.doodlegames.free.entities.Gem;
import syvotra.diamond.fruit.doodlegames.free.graphics.GraphicsUtils;
import syvotra.diamond.fruit.doodlegames.free.scenes.GameStage;
import syvotra.diamond.fruit.doodlegames.free.scenes.game.Transformable;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.Pools;

public class TransformAnimationEffect extends Actor implements Pool.Poolable {

	private Animation animation;
	private float duration;
	private float time;
	private Transformable transformable;
	private Gem gem;

	public static void create(Animation animation, float duration, float x, float y, float angle, Transformable transformable, Gem gem) {
		TransformAnimationEffect effect = Pools.obtain(TransformAnimationEffect.class);
		effect.setAnimation(animation);
		effect.setDuration(duration);
		effect.setX(x);
		effect.setY(y);
		effect.setRotation(angle);
		effect.setTransformable(transformable);
		effect.setGem(gem);

		GameStage.get().addEffect(effect, GameStage.EFFECT);
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		time += delta;

		// The test is strictly greater, so the transform happens on the first frame after the full
		// duration.
		if (time > duration) {
			remove();

			// transform is called before freeing, while the stored transformable and gem still
			// belong to this run. reset leaves both fields set, and create overwrites them on
			// reuse.
			transformable.transform(gem);
			Pools.free(this);
		}
	}

	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		GraphicsUtils.drawCentered(batch, animation.getKeyFrame(time), getX(), getY(), getRotation());
	}

	@Override
	public void reset() {
		// Zeroing the clock lets a reused instance start from the first frame again.
		time = 0f;
		animation = null;
	}

	public void setAnimation(Animation animation) {
		this.animation = animation;
	}

	public void setDuration(float duration) {
		this.duration = duration;
	}

	public void setTransformable(Transformable transformable) {
		this.transformable = transformable;
	}

	public void setGem(Gem gem) {
		this.gem = gem;
	}
}
