/*
 * Spreads ice across the board one cell per step. Each step picks a random enabled cell with prop
 * 0 that shares an edge with a cell with prop 2, calls freeze on it and plays the freeze sound.
 * freeze() defers the step until update sees a static board. A thaw reported through thawed makes
 * the next step skip freezing.
 */
package syvotra.diamond.fruit.doodlegames.free.rules;

import syvotra.diamond.fruit.doodlegames.free.assets.Audios;
import syvotra.diamond.fruit.doodlegames.free.entities.Board;
import syvotra.diamond.fruit.doodlegames.free.entities.Cell;

import com.badlogic.gdx.math.MathUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Freeze {
  private final Board board;
  /**
   * Scratch list of candidate cells, emptied after a step that found any.
   */
  private final List list = new ArrayList(64);
  private final boolean[][] frozen = new boolean[8][8];
  private final boolean[][] freezable = new boolean[8][8];
  private boolean unfrozen;
  private boolean needFreeze;

  public Freeze(Board board) {
    this.board = board;
  }
  
  private void doFreeze() {
    // A thaw since the last step skips this step instead of freezing, and consumes the flag.
    if (!unfrozen) {
      for (int x = 0; x < 8; x++)
        for (int y = 0; y < 8; y++) {
          Cell cell = board.cell(x, y);
          frozen[x][y] = cell.prop() == 2;
          freezable[x][y] = cell.enabled() && (cell.prop() == 0);
        }

      for (int x = 0; x < 8; x++)
        for (int y = 0; y < 8; y++)
          if (freezable[x][y] && (x > 0 && frozen[x - 1][y] || x + 1 < 8
              && frozen[x + 1][y] || y > 0 && frozen[x][y - 1] || y + 1 < 8
              && frozen[x][y + 1]))
            list.add(board.cell(x, y));

      if (!list.isEmpty()) {
        Collections.shuffle(list, MathUtils.random);
        ((Cell) list.get(0)).freeze();
        list.clear();
        Audios.playSound(Audios.IceFreeze);
      }
          
    } else {
      unfrozen = false;
    }
  }
  
  public void clear() {
    needFreeze = false;
    unfrozen = false;
  }

  public void freeze() {
    // A second call before update has run performs the pending step at once, so that step is not
    // lost.
    if (needFreeze)
      doFreeze();
    needFreeze = true;
  }
  
  public void thawed(Cell cell) {
    unfrozen = true;
  }
  
  public void update() {
    if (needFreeze && board.isStatic()) {
      doFreeze();
      needFreeze = false;
    }
  }
}
