/*
 * Draws a bobbing marker in each column, but only in arcade mode with an Object goal. For each
 * column u it marks the first enabled cell found scanning v upward from 0.
 */
package syvotra.diamond.fruit.doodlegames.free.entities;

import syvotra.diamond.fruit.doodlegames.free.Jewels;
import syvotra.diamond.fruit.doodlegames.free.assets.Assets;
import syvotra.diamond.fruit.doodlegames.free.graphics.GraphicsUtils;
import syvotra.diamond.fruit.doodlegames.free.rules.Rules;
import syvotra.diamond.fruit.doodlegames.free.states.ArcadeState;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class Position extends Actor {

	private static final float cycleTime = 1.5f;

	private static final float maxOffset = 2;

	private float time;

	private final Cells cells;

	public TextureRegion region;

	public Position(Cells cells) {
		this.cells = cells;
		region = Assets.vdGame().findRegion("fall_position");
	}

	@Override
	public void draw(SpriteBatch batch, float alpha) {
		if (!Jewels.state.isArcadeMode() || ArcadeState.type.goal != Rules.GoalType.Object) {
			return;
		}
		time += Gdx.graphics.getDeltaTime();
		if (time > cycleTime) {
			// Wrapping time into [0, cycleTime) keeps the float small without changing the sine.
			time %= cycleTime;
		}
		// The offset ranges from -15 to -11; at time 0.375 (a quarter cycle), sin 90 = 1 gives
		// -11.
		float offset = -13 + maxOffset * MathUtils.sinDeg(360 * (time / cycleTime));
		GraphicsUtils.pushColor(batch);
		batch.setColor(1, 1, 1, 0.8f);
		for (int u = 0; u < 8; u++) {
			for (int v = 0; v < 8; v++) {
				if (cells.cell(u, v).enabled()) {
					GraphicsUtils.drawCentered(batch, region, Cells.centerX(u), Cells.y(v) + offset);
					// Ends the v loop, so each column gets at most one marker.
					break;
				}
			}
		}
		GraphicsUtils.popColor(batch);
	}

}
