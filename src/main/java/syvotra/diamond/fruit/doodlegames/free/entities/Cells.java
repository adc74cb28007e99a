/*
 * Builds and owns the 8x8 grid of Cell actors, indexed [u][v] with u mapped to x and v to y, and
 * converts between grid indices and pixel positions using Assets.cellSize. init resets every cell,
 * and load then applies a level's per-cell bytes through Rules.Arcade.
 */
package syvotra.diamond.fruit.doodlegames.free.entities;

import syvotra.diamond.fruit.doodlegames.free.assets.Assets;
import syvotra.diamond.fruit.doodlegames.free.rules.Rules;

import com.badlogic.gdx.scenes.scene2d.Group;

public class Cells extends Group {
	private final Board board;

	private final Cell[][] cells;

	public Cells(Board board) {
		this.board = board;
		setSize(Assets.boardSize, Assets.boardSize);

		cells = new Cell[8][8];
		for (int u = 0; u < 8; u++)
			for (int v = 0; v < 8; v++) {
				Cell cell = new Cell(this, u, v);
				cells[u][v] = cell;
				addActor(cell);
			}
	}

	public static boolean adjacent(int u1, int v1, int u2, int v2) {
		return Math.abs(u1 - u2) + Math.abs(v1 - v2) == 1;
	}

	public static float centerX(int u) {
		return x(u) + Assets.halfCellSize;
	}

	public static float centerY(int v) {
		return y(v) + Assets.halfCellSize;
	}

	/**
	 * Math.floor rather than a cast, so a small negative x maps to -1, outside the board, instead
	 * of 0.
	 */
	public static int u(float x) {
		return (int)Math.floor(x / Assets.cellSize);
	}

	public static int v(float y) {
		return (int)Math.floor(y / Assets.cellSize);
	}

	public static float x(int u) {
		return u * Assets.cellSize;
	}

	public static float y(int v) {
		return v * Assets.cellSize;
	}

	public Board board() {
		return board;
	}

	public Cell cell(int u, int v) {
		return cells[u][v];
	}

	/**
	 * Bounds are checked before indexing, so out-of-range pairs return false, whereas cell(u, v)
	 * does no checking.
	 */
	public boolean hasCell(int u, int v) {
		return u >= 0 && u < 8 && v >= 0 && v < 8 && cells[u][v].enabled();
	}

	public void init() {
		for (int u = 0; u < 8; u++)
			for (int v = 0; v < 8; v++)
				cells[u][v].init();
	}

	/**
	 * load only disables cells and never re-enables them, so init must run before it when a board
	 * is reused; data must be at least 8 by 8.
	 */
	public void load(byte[][] data) {
		for (int u = 0; u < 8; u++)
			for (int v = 0; v < 8; v++) {
				Cell cell = cells[u][v];
				byte value = data[u][v];
				if (Rules.Arcade.enabled(value)) {
					cell.setPlies(Rules.Arcade.plies(value));
					cell.setProp(Rules.Arcade.prop(value));
				} else
					cell.setEnabled(false);
			}
	}
}
