/*
 * Tracks which cells of an 8x8 board still need flipping for an arcade flip goal. start() marks
 * every cell with plies above zero as pending, stores that count in ArcadeState.goalFlip and
 * zeroes currentFlip. flipped() clears a cell's mark and counts it once, and update() sets achieve
 * when the counter reaches the goal, so start must run before the other two.
 */
package syvotra.diamond.fruit.doodlegames.free.rules.goal;

import syvotra.diamond.fruit.doodlegames.free.entities.Cell;
import syvotra.diamond.fruit.doodlegames.free.entities.Cells;
import syvotra.diamond.fruit.doodlegames.free.states.ArcadeState;

/** Goal for flip them all!*/
public class FlipGoal {
    private boolean[][] unflipped = new boolean[8][8];
    private final Cells cells;

    public FlipGoal(Cells cells) {
        this.cells = cells;

    }

    public void flipped(Cell cell) {
        int u = cell.u();
        int v = cell.v();

        // The flag guard means a second flip of the same cell, or a flip of a cell that had no
        // plies, adds nothing to the counter.
        if (unflipped[u][v]) {
            unflipped[u][v] = false;
            ArcadeState.currentFlip++;
        }
    }

    public void start() {
        int num = 0;
        for (int u = 0; u < 8; u++) {
            for (int v = 0; v < 8; v++) {
                if (cells.cell(u, v).plies() > 0) {
                    unflipped[u][v] = true;
                    num += 1;
                } else {
                    unflipped[u][v] = false;
                }
            }
        }

        ArcadeState.goalFlip = num;
        ArcadeState.currentFlip = 0;
    }

    public void update(float delta) {
        // If start found no cell with plies, goalFlip is 0 and the first update already reports
        // the goal achieved.
        if (ArcadeState.currentFlip >= ArcadeState.goalFlip) {
            ArcadeState.achieve = true;
        }
    }
}
