/*
 * Clears a band of rows and/or columns on the board. action(gem) picks the band from the gem type:
 * a flame gem clears one row and one column, a horizontal lightning gem one row, a vertical one
 * one column. On its single act it matches, splits and triggers each unmatched, non-object gem in
 * the band, then flashes the band's cells.
 */
package syvotra.diamond.fruit.doodlegames.free.rules.effects;

import syvotra.diamond.fruit.doodlegames.free.entities.Board;
import syvotra.diamond.fruit.doodlegames.free.entities.Cells;
import syvotra.diamond.fruit.doodlegames.free.entities.Gem;
import syvotra.diamond.fruit.doodlegames.free.scenes.actions.OnceAction;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;

class Linear extends OnceAction {
	private Gem source;
	private float x, y;
	private int rows, columns;

	public static void action(Gem gem) {
		final int type = gem.type();
		final float x = gem.getX();
		final float y = gem.getY();
		switch (type) {
		case Gem.TYPE_FLAME:
			action0(gem, x, y, 1, 1);
			break;
		case Gem.TYPE_LIGHTNING_H:
			action0(gem, x, y, 1, 0);
			break;
		case Gem.TYPE_LIGHTNING_V:
			action0(gem, x, y, 0, 1);
			break;
		}
	}

	public static void action(Gem gem, int column, int row, int rows, int columns) {
		action0(gem, Cells.x(column), Cells.y(row), rows, columns);
	}

	private static void action0(Gem gem, float x, float y, int rows, int columns) {
		Linear linear = Actions.action(Linear.class);
		linear.source = gem;
		linear.x = x;
		linear.y = y;
		linear.rows = rows;
		linear.columns = columns;
		gem.board().addAction(linear);
	}

	@Override
	public void act() {
		Board board = (Board) actor;
		source.stay(0.6f);

		// Gem positions are corners, so a band covers [x − 30, x − 30 + columns × 60). With
		// columns 0 the column band is empty and only the row band applies.
		final float x0 = x - 30;
		final float x1 = x0 + columns * 60;
		final float y0 = y - 30;
		final float y1 = y0 + rows * 60;
		for (int i = 0; i < 8; i++) {
			for (int j = 0; j < 8; j++) {
				final Gem neighbor = board.cell(i, j).gem();
				if (neighbor != null && !neighbor.isMatched() && !neighbor.isObject()) {
					final float x = neighbor.getX();
					final float y = neighbor.getY();
					if (x >= x0 && x < x1 || y >= y0 && y < y1) {
						// A neighbour's swap is aborted unless it is the same swap as the
						// source's.
						if (neighbor.swap != null && neighbor.swap != source.swap) {
							neighbor.swap.abort();
						}
						neighbor.setMatched(true);
						neighbor.split(0.25f, 20);
						neighbor.stay(0.6f);
						neighbor.trigger(0.25f, source);
					}
				}
			}
		}

		// Indices are clamped to 0–8 so the loops stay on the board. Whole rows flash first; the
		// column loop then skips those rows so crossing cells are not flashed twice.
		int startColumn = Cells.u(x + 30);
		int endColumn = startColumn + columns;
		int startRow = Cells.v(y + 30);
		int endRow = startRow + rows;
		startColumn = Math.max(0, Math.min(8, startColumn));
		endColumn = Math.max(0, Math.min(8, endColumn));
		startRow = Math.max(0, Math.min(8, startRow));
		endRow = Math.max(0, Math.min(8, endRow));
		for (int j = startRow; j < endRow; j++) {
			for (int i = 0; i < 8; i++) {
				board.cell(i, j).match(0.4f);
			}
		}
		for (int i = startColumn; i < endColumn; i++) {
			for (int j = 0; j < startRow; j++) {
				board.cell(i, j).match(0.4f);
			}
			for (int j = endRow; j < 8; j++) {
				board.cell(i, j).match(0.4f);
			}
		}
	}

	@Override
	public void reset() {
		super.reset();
		this.source = null;
	}
}
