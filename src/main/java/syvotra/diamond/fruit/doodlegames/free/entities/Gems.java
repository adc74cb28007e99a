/*
 * Holds the board's gem actors in two layers with a dimming mask between them, and creates, saves,
 * restores and frees gems for the board's 8x8 cells. create takes each new gem's color from a
 * per-column queue filled by predefine, or picks one at random once that queue is empty. mask and
 * unmask count holders through a Token: the mask fades in for the first holder and fades out when
 * the last one frees it, and gems that front raised above the mask then return to the back layer.
 * require queues special types, which update later hands to plain gems still above the visible
 * screen.
 */
package syvotra.diamond.fruit.doodlegames.free.entities;

import syvotra.diamond.fruit.doodlegames.free.assets.Assets;
import syvotra.diamond.fruit.doodlegames.free.rules.Rules;
import syvotra.diamond.fruit.doodlegames.free.scenes.Mask;
import syvotra.diamond.fruit.doodlegames.free.utils.ArrayUtils;
import syvotra.diamond.fruit.doodlegames.free.utils.Token;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.IntArray;
import com.badlogic.gdx.utils.SnapshotArray;

public class Gems extends Group {

	private final Board board;

	private final Group gems;

	private final Group gems_front;

	private final Mask mask;

	private final Token maskToken;

	private final IntArray[] predefined;

	private final IntArray required;

	private final int[] indices;

	public Gems(Board board) {
		this.board = board;
		setSize(Assets.boardSize, Assets.boardSize);

		gems = new Group();
		gems.setSize(Assets.boardSize, Assets.boardSize);
		gems_front = new Group();
		gems_front.setSize(Assets.boardSize, Assets.boardSize);

		mask = new Mask(Assets.maskOpacity);
		maskToken = new Token();

		// The order of addActor sets the draw order: back gems, then the mask, then front gems, so
		// gems moved by front draw over the mask.
		addActor(gems);
		addActor(mask);
		addActor(gems_front);

		// One color queue per column u.
		predefined = new IntArray[8];
		for (int i = 0; i < 8; i++) {
			predefined[i] = new IntArray();
		}
		required = new IntArray();
		// Holds the column numbers 0..7, which update shuffles so that columns are visited in
		// random order.
		indices = new int[8];
		for (int i = 0; i < 8; i++) {
			indices[i] = i;
		}
	}

	private static void freeAll(Group group) {
		// The loop always takes index 0 and re-reads size, so it only ends if Gem.free removes the
		// gem from its group.
		for (SnapshotArray<Actor> children = group.getChildren(); children.size > 0;) {
			Gem.free((Gem) children.get(0));
		}
	}

	public Gem create(int u, int v) {
		Gem gem = Gem.create();
		gem.setType(Gem.TYPE_NORMAL);
		// Colors are taken from the front of column u's queue: after predefining {3, 1} for column
		// 2, the next two gems created there get colors 3 then 1, and later ones are random.
		if (predefined[u].size > 0) {
			gem.setColor(predefined[u].removeIndex(0));
		} else {
			// MathUtils.random(n) includes n, so colors fall in 0..Rules.getColors()-1.
			gem.setColor(MathUtils.random(Rules.getColors() - 1));
		}
		board.cell(u, v).put(gem);
		gems.addActor(gem);
		return gem;
	}

	public void deserialize(int[][] data) {
		for (int u = 0; u < 8; u++) {
			for (int v = 0; v < 8; v++) {
				Gem gem = Gem.deserialize(data[u][v]);
				Cell cell = board.cell(u, v);
				cell.put(gem);
				if (gem != null) {
					gem.setPosition(cell.getX(), cell.getY());
					gems.addActor(gem);
				}
			}
		}
	}

	public void freeAll() {
		freeAll(gems);
		freeAll(gems_front);
	}

	public void front(Gem gem) {
		gems_front.addActor(gem);
	}

	public void init() {
		freeAll();
		mask.setVisible(false);
		maskToken.freeAll();
		for (IntArray intArray : predefined) {
			intArray.clear();
		}
		required.clear();
	}

	public boolean isMasking() {
		return mask.isVisible();
	}

	public int mask() {
		// Only the first holder starts the fade-in; nested calls just take another token.
		if (!maskToken.hasObtained()) {
			mask.fadeIn(0.2f);
		}
		return maskToken.obtain();
	}

	public void predefine(int[][] colors) {
		for (int u = 0; u < 8; u++) {
			if (colors[u] != null) {
				predefined[u].addAll(colors[u]);
			}
		}
	}

	public void require(int type) {
		required.add(type);
	}

	public void serialize(int[][] data) {
		for (int u = 0; u < 8; u++) {
			for (int v = 0; v < 8; v++) {
				Gem gem = board.cell(u, v).gem();
				if (gem != null) {
					// For a gem in the middle of a swap, its peer is written instead of the gem
					// itself.
					data[u][v] = Gem.serialize(gem.isSwapped() ? gem.peer() : gem);
				} else {
					data[u][v] = -1;
				}
			}
		}
	}

	public void unmask(int token) {
		maskToken.free(token);
		if (!maskToken.hasObtained()) {
			mask.fadeOut(0.2f);
			// addActor moves each child out of gems_front, so size shrinks on every pass until the
			// layer is empty.
			for (SnapshotArray<Actor> children = gems_front.getChildren(); children.size > 0;) {
				gems.addActor(children.peek());
			}
			return;
		}
	}

	// Gives pending required types to plain gems that are still above the top edge of the screen.
	public void update() {
		if (required.size > 0) {
			// Board-local y of the screen's top edge, less 5 units.
			final float screenTop = Assets.height - board.getY() - 5;
			a:
			for (;;) {
				// After each assignment, continue a reshuffles the columns, so every required type
				// gets a fresh random column order.
				ArrayUtils.shuffle(indices, MathUtils.random);
				for (int i = 0; i < indices.length; i++) {
					// Scans each column from row 7 downward, skipping empty or matched cells and
					// passing over special gems above the edge; the first gem below the edge ends
					// that column.
					for (int v = 8; --v >= 0;) {
						Gem gem = board.cell(indices[i], v).gem();
						if (gem == null || gem.isMatched()) {
							continue;
						}
						if (gem.getY() >= screenTop) {
							if (gem.type() == Gem.TYPE_NORMAL) {
								// pop takes from the end, so after require(A) then require(B), B
								// is given out first.
								gem.setType(required.pop());
								if (required.size > 0) {
									continue a;
								}
								return;
							}
							continue;
						}
						break;
					}
				}
				// If no column offers a plain gem above the edge, the remaining types stay queued
				// for a later update.
				break;
			}
		}
	}

}
