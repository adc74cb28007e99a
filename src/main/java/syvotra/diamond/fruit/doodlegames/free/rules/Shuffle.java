/*
 * Rearranges the board's ordinary gems, or places freshly created ones, until no line of three
 * already stands and at least one swap would score, and animates the gems out and back in around
 * it. fill, shuffle and silentShuffle each mark target cells in need and gather their gems into
 * list in the same order, then doShuffle deals list back over those cells until available()
 * accepts the layout. shuffleOut sets a flag that the later shuffleIn reads to delay its grow-in.
 */
package syvotra.diamond.fruit.doodlegames.free.rules;

import syvotra.diamond.fruit.doodlegames.free.assets.Audios;
import syvotra.diamond.fruit.doodlegames.free.entities.Board;
import syvotra.diamond.fruit.doodlegames.free.entities.Cell;
import syvotra.diamond.fruit.doodlegames.free.entities.Gem;
import syvotra.diamond.fruit.doodlegames.free.scenes.actions.OnceAction;
import syvotra.diamond.fruit.doodlegames.free.utils.LogUtils;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Shuffle {
    /**
     * Gems waiting to be dealt back; its size must equal the number of true entries in need, and
     * doShuffle empties it when done.
     */
    private final List list = new ArrayList(8 * 8);
    /**
     * Cells that receive a gem from list; cells left false, such as those holding objects, keep
     * their contents.
     */
    private final boolean[][] need = new boolean[8][8];
    private final boolean[][] matchable = new boolean[8][8];

    private final Board board;
    private final Solve solve;
    /**
     * Set by shuffleOut and consumed and reset by shuffleIn.
     */
    private boolean shuffleOut;

    public Shuffle(final Board board, final Solve solve) {
        this.board = board;
        this.solve = solve;
    }

    /**
     * True only when no run of three same-colour matchable gems already exists and
     * solve.hasSolve() finds a scoring swap. A run A, A, A starting at j=0 reaches c=3 at j=2 and
     * returns false; a run that breaks leaves j on the differing cell, so scanning resumes there.
     */
    private boolean available() {
        // 检测行
        for (int i = 0; i < 8; i++) {
            for (int j = 0; j < 8; j++) {
                matchable[i][j] = Board.matchable(board.cell(i, j));
            }
        }
        for (int i = 0; i < 8; i++) {
            // Starts stop at 5 because a run of three cannot begin at 6 or 7, but the inner while
            // still reads up to index 7.
            for (int j = 0; j <= 5; ) {
                if (matchable[i][j]) {
                    final int color = board.cell(i, j).gem().color();
                    int c = 1;
                    while (++j < 8 && matchable[i][j] && board.cell(i, j).gem().color() == color) {
                        c++;
                        if (c == 3) {
                            return false;
                        }
                    }
                } else {
                    j++;
                }
            }
        }
        // 检测列
        for (int i = 0; i < 8; i++) {
            for (int j = 0; j <= 5; ) {
                if (matchable[j][i]) {
                    final int color = board.cell(j, i).gem().color();
                    int c = 1;
                    while (++j < 8 && matchable[j][i] && board.cell(j, i).gem().color() == color) {
                        c++;
                        if (c == 3) {
                            return false;
                        }
                    }
                } else {
                    j++;
                }
            }
        }
        // 暴力检测
        return solve.hasSolve();
    }

    /**
     * With fill true the layout is kept if it already passes available(); otherwise list is
     * shuffled and dealt at least once, repeating until a layout passes. Gems go to need cells
     * with x outer and y inner, the order the callers built list in. i counts attempts for the log
     * and stays 0 when nothing was shuffled.
     */
    private void doShuffle(final boolean fill) {
        int i = 0, j;
        if (!fill || !available()) {
            do {
                i++;
                Collections.shuffle(list, MathUtils.random);
                j = 0;
                for (int x = 0; x < 8; x++) {
                    for (int y = 0; y < 8; y++) {
                        if (need[x][y]) {
                            board.cell(x, y).put((Gem) list.get(j++));
                        }
                    }
                }
            } while (!available());
        }
        LogUtils.debug(this, "Shuffle " + i + " times");
        list.clear();
    }

    /**
     * Marks each enabled, putable cell and creates one gem for it with board.create, then lets
     * doShuffle keep or rearrange them.
     */
    public void fill() {
        for (int i = 0; i < 8; i++) {
            for (int j = 8; --j >= 0; ) {
                final Cell cell = board.cell(i, j);
                if (cell.enabled() && cell.putable()) {
                    need[i][j] = true;
                } else {
                    need[i][j] = false;
                }
            }
        }
        for (int i = 0; i < 8; i++) {
            for (int j = 0; j < 8; j++) {
                if (need[i][j]) {
                    final Gem gem = board.create(i, j);
                    list.add(gem);
                }
            }
        }
        doShuffle(true);
        Audios.playSound(Audios.Shuffle);
    }

    /**
     * Gathers every non-object gem and always reshuffles at least once, so objects and empty cells
     * stay where they are.
     */
    public void shuffle() {
        for (int i = 0; i < 8; i++) {
            for (int j = 0; j < 8; j++) {
                final Gem gem = board.cell(i, j).gem();
                if (gem != null && !gem.isObject()) {
                    need[i][j] = true;
                    list.add(gem);
                } else {
                    need[i][j] = false;
                }
            }
        }
        doShuffle(false);
        Audios.playSound(Audios.Shuffle);
    }

    public void silentShuffle() {
        for (int i = 0; i < 8; i++) {
            for (int j = 0; j < 8; j++) {
                final Gem gem = board.cell(i, j).gem();
                if (gem != null && !gem.isObject()) {
                    need[i][j] = true;
                    list.add(gem);
                } else {
                    need[i][j] = false;
                }
            }
        }
        doShuffle(false);
    }

    /**
     * The 0.22s wait lets the 0.2s shrink from shuffleOut finish. Each gem is then snapped to
     * scale 0 and full transparency at its cell's position, its moving flag is cleared, and it
     * grows and fades in over 0.3s.
     */
    public void shuffleIn() {
        final float delay = (shuffleOut) ? 0.22F : 0.00F;
        for (int i = 0; i < 8; i++) {
            for (int j = 0; j < 8; j++) {
                final Cell cell = board.cell(i, j);
                final Gem gem = cell.gem();
                if (gem != null) {
                    if (shuffleOut) {
                        gem.setMoving(true);
                    } else {
                        gem.getColor().a = 0.0F;
                    }
                    gem.addAction(Actions.sequence(
                            Actions.delay(delay),
                            Actions.parallel(
                                    Actions.scaleTo(0.00F, 0.00F),
                                    Actions.alpha(0.00F),
                                    Actions.moveTo(cell.getX(), cell.getY()),
                                    Actions.action(UnsetMovingAction.class)),
                            Actions.parallel(
                                    Actions.scaleTo(1.0F, 1.0F, 0.3F, Interpolation.sineOut),
                                    Actions.alpha(1.0F, 0.3F, Interpolation.sineOut))));
                }
            }
        }
        shuffleOut = false;
    }

    /**
     * Resets each gem to full size and opacity, then shrinks and fades it over 0.2s; shuffleIn
     * brings the gems back.
     */
    public void shuffleOut() {
        shuffleOut = true;
        for (int i = 0; i < 8; i++) {
            for (int j = 0; j < 8; j++) {
                final Gem gem = board.cell(i, j).gem();
                if (gem != null) {
                    gem.setScale(1.0F, 1.0F);
                    gem.getColor().a = 1.0F;
                    gem.addAction(Actions.parallel(
                            Actions.scaleTo(0.00F, 0.00F, 0.2F, Interpolation.sineOut),
                            Actions.alpha(0.00F, 0.2F, Interpolation.sineOut)));
                }
            }
        }
    }

    /**
     * Clears the moving flag on the gem it is attached to.
     */
    private static class UnsetMovingAction extends OnceAction {
        @Override
        public void act() {
            ((Gem) actor).setMoving(false);
        }
    }
}
