/*
 * Shows four bouncing arrows around a hinted gem: hint makes the actor visible and fades it in,
 * and act keeps it centred on the gem each frame. The hint ends through unhint once three seconds
 * pass, or when the gem is matched or no longer has a cell.
 */
package syvotra.diamond.fruit.doodlegames.free.entities;

import syvotra.diamond.fruit.doodlegames.free.assets.Assets;
import syvotra.diamond.fruit.doodlegames.free.graphics.GraphicsUtils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

public class Hinter extends Actor {

	private static final float cycleTime = 0.6f;

	private static final float maxOffset = 3;

	private static final float timeOut = 3;

	private Gem gem;

	private float time;

	private TextureRegion region = Assets.vdGame().findRegion("hinter");

	public Hinter() {
		setVisible(false);
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		// time grows only in draw, so the timeout counts only frames in which the actor is drawn.
		if (time >= timeOut || gem != null && (gem.isMatched() || gem.cell() == null)) {
			unhint();
		} else {
			if (gem != null) {
				setPosition(gem.getCenterX(), gem.getCenterY());
			}
		}
	}

	@Override
	public void draw(SpriteBatch batch, float alpha) {
		time += Gdx.graphics.getDeltaTime();
		// The arrows' distance swings between 27 and 33 units each 0.6 s; at time 0, cos 0 = 1
		// gives 33.
		float offset = 30 + maxOffset * MathUtils.cosDeg(360 * (time / cycleTime));
		float x = getX();
		float y = getY();
		
		GraphicsUtils.pushColor(batch);
		Color color = getColor();
		batch.setColor(color.r, color.g, color.b, color.a * alpha);
		GraphicsUtils.drawCentered(batch, region, x, y + offset, 0);
		GraphicsUtils.drawCentered(batch, region, x, y - offset, 180);
		GraphicsUtils.drawCentered(batch, region, x - offset, y, 90);
		GraphicsUtils.drawCentered(batch, region, x + offset, y, 270);
		GraphicsUtils.popColor(batch);
	}
	
	public void hint(Gem gem) {
		if (gem != null) {
			this.gem = gem;
			clearActions();
			setVisible(true);
			// Alpha is reset after clearActions cancels any running fade-out, so each new hint
			// fades in from invisible.
			getColor().a = 0;
			addAction(Actions.fadeIn(0.6f));
			time = 0;
		} else {
			unhint();
		}
	}
	
	public void unhint() {
		// act calls this every frame after the timeout; because gem becomes null, the fade-out is
		// queued only once.
		if (gem != null) {
			gem = null;
			addAction(Actions.sequence(Actions.fadeOut(0.3f), Actions.visible(false)));
		}
	}

}
