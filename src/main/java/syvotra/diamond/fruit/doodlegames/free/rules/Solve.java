/*
 * Finds swaps of neighbouring gems that would score, to test whether one exists, to list the gems
 * involved, or to pick a hint. solve() copies the board into the movable and matchable grids,
 * tries every pair of orthogonally adjacent cells by swapping their matchable entries, testing
 * both cells for a line of three and swapping back, and marks hits in solved. hasPotentialSolve is
 * a cheaper check over cellMatchable and cellMovable that ignores colours once some colour has
 * three gems.
 */
package syvotra.diamond.fruit.doodlegames.free.rules;

import syvotra.diamond.fruit.doodlegames.free.entities.Board;
import syvotra.diamond.fruit.doodlegames.free.entities.Cell;
import syvotra.diamond.fruit.doodlegames.free.entities.Cells;
import syvotra.diamond.fruit.doodlegames.free.entities.Gem;
import syvotra.diamond.fruit.doodlegames.free.entities.Wall;

import com.badlogic.gdx.utils.Array;

public class Solve {
    private final Cells cells;
    private final Wall wall;
    /**
     * Gems from the last non-test solve; solve() returns this same array, so its contents change
     * on the next call.
     */
    private final Array solves;

    /**
     * Gems of movable or matchable cells, or null; cleared after every solve so no gem is held
     * between calls.
     */
    private final Gem[][] movable;
    private final Gem[][] matchable;
    /**
     * Cells whose gem takes part in at least one scoring swap found by the current solve.
     */
    private final boolean[][] solved;
    private final int[] countByColor;
    private final boolean[][] cellMovable;
    private final boolean[][] cellMatchable;
    /**
     * Last gem returned by hint(), skipped next time when there is a choice.
     */
    private Gem hint;

    public Solve(final Cells cells, final Wall wall) {
        this.cells = cells;
        this.wall = wall;
        solves = new Array(64);
        movable = new Gem[8][8];
        matchable = new Gem[8][8];
        solved = new boolean[8][8];
        countByColor = new int[7];
        cellMovable = new boolean[8][8];
        cellMatchable = new boolean[8][8];
    }

    /**
     * Counts same-colour matchable gems on each side of (x, y). Each loop leaves its counter one
     * past the run, so c = i - 1 + j is the run length including (x, y): one match on each side
     * gives i = 2, j = 2, c = 3.
     */
    private boolean check(final int x, final int y) {
        int i, j, c;
        if (matchable[x][y] != null) {
            final int color = matchable[x][y].color();
            for (i = 1; x - i >= 0 && match(x - i, y, color); ) {
                i++;
            }
            for (j = 1; x + j < 8 && match(x + j, y, color); ) {
                j++;
            }
            c = i - 1 + j;
            if (c >= 3) {
                return true;
            }
            for (i = 1; y - i >= 0 && match(x, y - i, color); ) {
                i++;
            }
            for (j = 1; y + j < 8 && match(x, y + j, color); ) {
                j++;
            }
            c = i - 1 + j;
            if (c >= 3) {
                return true;
            }
        }
        return false;
    }

    /**
     * When the two gems trigger on being swapped with each other the pair counts at once, marking
     * only the hyper side if a hyper gem is involved. Otherwise a line through a cell after the
     * trial swap marks the cell its gem came from, the gem the player would move. Only matchable
     * is swapped, so only it needs restoring.
     */
    private boolean check(final int fromX, final int fromY, final int toX, final int toY) {
        if (
                movable[fromX][fromY] != null && movable[toX][toY] != null &&
                        wall.allow(fromX, fromY, toX, toY)) {
            final int from = movable[fromX][fromY].type();
            final int to = movable[toX][toY].type();
            if (Gem.triggerableOnSwap(movable[fromX][fromY], movable[toX][toY])) {
                if (from != Gem.TYPE_HYPER && to != Gem.TYPE_HYPER) {
                    solved[fromX][fromY] = true;
                    solved[toX][toY] = true;
                } else {
                    if (from == Gem.TYPE_HYPER) {
                        solved[fromX][fromY] = true;
                    }
                    if (to == Gem.TYPE_HYPER) {
                        solved[toX][toY] = true;
                    }
                }
            } else {
                swap(fromX, fromY, toX, toY);
                if (check(fromX, fromY)) {
                    solved[toX][toY] = true;
                }
                if (check(toX, toY)) {
                    solved[fromX][fromY] = true;
                }
                swap(fromX, fromY, toX, toY);
            }
            return solved[fromX][fromY] || solved[toX][toY];
        }
        return false;
    }

    private void clearMatrix() {
        for (int i = 0; i < 8; i++) {
            for (int j = 0; j < 8; j++) {
                movable[i][j] = null;
                matchable[i][j] = null;
            }
        }
    }

    private void fillMatrix() {
        for (int i = 0; i < 8; i++) {
            for (int j = 0; j < 8; j++) {
                final Cell cell = cells.cell(i, j);
                if (Board.movable(cell)) {
                    movable[i][j] = cell.gem();
                }
                if (Board.matchable(cell)) {
                    matchable[i][j] = cell.gem();
                }
                solved[i][j] = false;
            }
        }
    }

    private boolean match(final int x, final int y, final int color) {
        return matchable[x][y] != null && matchable[x][y].color() == color;
    }

    private boolean movable(final int fromX, final int fromY, final int toX, final int toY) {
        return cellMovable[fromX][fromY] && cellMovable[toX][toY] && wall.allow(fromX, fromY, toX, toY);
    }

    /**
     * In test mode the first hit ends the search; otherwise every pair is tried so solved collects
     * all candidates, and false is returned.
     */
    private boolean solve(final boolean test) {
        fillMatrix();
        for (int i = 1; i < 8; i++) {
            for (int j = 0; j < 8; j++) {
                if (check(i - 1, j, i, j)) {
                    if (test) {
                        clearMatrix();
                        return true;
                    }
                }
            }
        }
        for (int i = 0; i < 8; i++) {
            for (int j = 1; j < 8; j++) {
                if (check(i, j - 1, i, j)) {
                    if (test) {
                        clearMatrix();
                        return true;
                    }
                }
            }
        }
        if (!test) {
            solves.clear();
            for (int i = 0; i < 8; i++) {
                for (int j = 0; j < 8; j++) {
                    if (solved[i][j]) {
                        solves.add(cells.cell(i, j).gem());
                    }
                }
            }
        }
        // Drops the gem references; solved is reset by the next fillMatrix.
        clearMatrix();
        return false;
    }

    private void swap(final int x0, final int y0, final int x1, final int y1) {
        final Gem tmp = matchable[x0][y0];
        matchable[x0][y0] = matchable[x1][y1];
        matchable[x1][y1] = tmp;
    }

    /**
     * Forgets the last hint so the next hint() may pick any candidate.
     */
    public void clear() {
        hint = null;
    }

    /**
     * 判断潜在合成（除去宝石等物品）
     */
    public boolean hasPotentialSolve() {
        // Colours are counted over non-object, non-hyper gems; unless some colour has three, the
        // grid scan is skipped.
        for (int i = 0; i < 7; i++) {
            countByColor[i] = 0;
        }
        for (int i = 0; i < 8; i++) {
            for (int j = 0; j < 8; j++) {
                final Gem gem = cells.cell(i, j).gem();
                if (gem != null && !gem.isObject() && gem.type() != Gem.TYPE_HYPER) {
                    countByColor[gem.color()]++;
                }
            }
        }
        boolean testable = false;
        for (int i = 0; i < 7; i++) {
            if (countByColor[i] >= 3) {
                testable = true;
                break;
            }
        }
        if (!testable) {    // 某种颜色至少其中3个才需要进一步检测
            return false;
        }
        // A cell counts as matchable when it holds a non-object gem and as movable when the cell
        // also allows moving; colours play no part from here on.
        for (int i = 0; i < 8; i++) {
            for (int j = 0; j < 8; j++) {
                final Cell cell = cells.cell(i, j);
                final Gem gem = cell.gem();
                cellMatchable[i][j] = gem != null && !gem.isObject();
                cellMovable[i][j] = cellMatchable[i][j] && cell.movable();
            }
        }
        // For each three matchable cells in a line along the first index, it succeeds if a swap is
        // allowed at either end or between any of the three and a side neighbour. For i = 0 the
        // end before the line is skipped by i > 0, and for i = 5 the end after it by i + 3 < 8.
        for (int i = 0; i + 2 < 8; i++) {
            for (int j = 0; j < 8; j++) {
                if (cellMatchable[i][j] && cellMatchable[i + 1][j] && cellMatchable[i + 2][j]) {
                    if (
                            i > 0 && movable(i - 1, j, i, j) || i + 3 < 8 && movable(i + 3, j, i + 2, j) ||
                                    j > 0 && (movable(i, j - 1, i, j) || movable(i + 1, j - 1, i + 1, j) || movable(i + 2, j - 1, i + 2, j)) ||
                                    j + 1 < 8 && (movable(i, j + 1, i, j) || movable(i + 1, j + 1, i + 1, j) || movable(i + 2, j + 1, i + 2, j))
                            ) {
                        return true;
                    }
                }
            }
        }
        // Same test for lines along the second index.
        for (int j = 0; j + 2 < 8; j++) {
            for (int i = 0; i < 8; i++) {
                if (cellMatchable[i][j] && cellMatchable[i][j + 1] && cellMatchable[i][j + 2]) {
                    if (
                            j > 0 && movable(i, j - 1, i, j) || j + 3 < 8 && movable(i, j + 3, i, j + 2) ||
                                    i > 0 && (movable(i - 1, j, i, j) || movable(i - 1, j + 1, i, j + 1) || movable(i - 1, j + 2, i, j + 2)) ||
                                    i + 1 < 8 && (movable(i + 1, j, i, j) || movable(i + 1, j + 1, i, j + 1) || movable(i + 1, j + 2, i, j + 2))
                            ) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public boolean hasSolve() {
        return solve(true);
    }

    /**
     * With several candidates the previous hint is removed before the random pick, so repeated
     * calls move the hint; with one candidate it repeats.
     */
    public Gem hint() {
        solve(false);
        if (solves.size == 0) {
            hint = null;
        } else if (solves.size == 1) {
            hint = (Gem) solves.get(0);
        } else {
            solves.removeValue(hint, true);
            hint = (Gem) solves.random();
        }
        solves.clear();
        return hint;
    }

    public Array solve() {
        solve(false);
        return solves;
    }
}
