/*
 * Plays a burst for a special gem: its object image spins, grows twentyfold and fades over 0.8 s,
 * and then is freed. create takes a pooled actor, and init picks the region, restores transform
 * and alpha, and queues the actions. draw renders the region with the actor's origin, scale and
 * rotation, tinted by its color times the parent alpha.
 */
package syvotra.diamond.fruit.doodlegames.free.scenes.effects;

import syvotra.diamond.fruit.doodlegames.free.assets.Assets;
import syvotra.diamond.fruit.doodlegames.free.entities.Gem;
import syvotra.diamond.fruit.doodlegames.free.scenes.GameStage;
import syvotra.diamond.fruit.doodlegames.free.scenes.actions.FreeAction;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.Pools;

public class ObjectEffect extends Actor implements Pool.Poolable {

	private TextureRegion region;
	
	public static void create(int type, float x, float y) {
		ObjectEffect effect = Pools.obtain(ObjectEffect.class);
		effect.init(type, x, y);
		
		GameStage.get().addEffect(effect, GameStage.OBJECT);
	}
	
	private void init(int type, float x, float y) {
		TextureAtlas gem = Assets.vdGem();
		// Any type other than Gem.TYPE_OBJECT1 uses object2. The region is looked up on every init
		// rather than cached.
		String s = type == Gem.TYPE_OBJECT1 ? "object1" : "object2";
		region = gem.findRegion(s);
		
		setPosition(x, y);
		setSize(60f, 60f);
		// With the origin at the centre of the 60 by 60 box, scaling and rotation happen around
		// the middle instead of the corner.
		setOrigin(30f, 30f);
		
		// A reused instance keeps the end state of its last run (alpha 0, scale 20, rotation 144),
		// so all three are reset here.
		getColor().a = 1f;
		setScale(1f);
		setRotation(0f);
		
		addAction(Actions.sequence(
				Actions.parallel(
						Actions.delay(0.4f, Actions.fadeOut(0.4f)),
						Actions.scaleTo(20f, 20f, 0.8f, Interpolation.sineIn),
						Actions.rotateBy(4 * 36f, 0.8f, Interpolation.sine)
				),
				FreeAction.free()
		));
	}

	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		float color = batch.getColor().toFloatBits();
		
		Color c = getColor();
		batch.setColor(c.r, c.g, c.b, c.a * parentAlpha);
		
		batch.draw(
				region,
				getX(), getY(),
				getOriginX(), getOriginY(),
				getWidth(), getHeight(),
				getScaleX(), getScaleY(),
				getRotation()
		);
		
		batch.setColor(color);
	}

	@Override
	public void reset() {
		region = null;
	}
}
