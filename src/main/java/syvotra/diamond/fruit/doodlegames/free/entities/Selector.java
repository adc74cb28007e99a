/*
 * Marks the selected cell (u, v) with four pulsing corner images. A u and v of -1 mean nothing is
 * selected, and the actor is then hidden. act drops the selection once Board.movable reports the
 * cell can no longer move.
 */
package syvotra.diamond.fruit.doodlegames.free.entities;

import syvotra.diamond.fruit.doodlegames.free.assets.Assets;
import syvotra.diamond.fruit.doodlegames.free.graphics.GraphicsUtils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class Selector extends Actor {

	private static final float cycleTime = 0.6f;

	private static final float maxOffset = 1.5f;

	private float time;

	private int u;

	private int v;

	private final Board board;

	private TextureRegion region = Assets.vdGame().findRegion("selector");

	public Selector(Board board) {
		this.board = board;
		// Starts with no selection, hidden.
		unselect();
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		// hasCell is checked first, so board.cell is only called for a cell the board has.
		if (isSelected() && board.hasCell(u, v) && !Board.movable(board.cell(u, v))) {
			unselect();
		}
	}

	@Override
	public void draw(SpriteBatch batch, float alpha) {
		time += Gdx.graphics.getDeltaTime();
		// The corner distance swings between 28.5 and 31.5 units; at time 0, sin 0 = 0 gives 30.
		float offset = 30 - maxOffset * MathUtils.sinDeg(360 * (time / cycleTime));
		float x = getX();
		float y = getY();
		GraphicsUtils.drawCentered(batch, region, x - offset, y + offset, 0);
		GraphicsUtils.drawCentered(batch, region, x - offset, y - offset, 90);
		GraphicsUtils.drawCentered(batch, region, x + offset, y - offset, 180);
		GraphicsUtils.drawCentered(batch, region, x + offset, y + offset, 270);
	}
	
	/**
	 * With nothing selected, this returns true only for (-1, -1).
	 */
	public boolean equals(int u, int v) {
		return this.u == u && this.v == v;
	}
	
	public boolean isSelected() {
		return u != -1;
	}

	public void select(int u, int v) {
		this.u = u;
		this.v = v;
		setX(Cells.centerX(u));
		setY(Cells.centerY(v));
		setVisible(true);
		time = 0;
	}

	public int u() {
		return u;
	}

	public void unselect() {
		u = -1;
		v = -1;
		setVisible(false);
	}

	public int v() {
		return v;
	}

}
