/*
 * Animates one swap of two gems and settles its outcome. swap() takes a pooled Swap, marks both
 * gems, starts their moves toward each other's cells and exchanges the cells' contents at once;
 * the first gem's sequence then clears the moving state and runs check, which keeps the swap if
 * either gem matched or plays it back and restores the cells. Every ending returns the object to
 * the pool, after which its fields are null.
 */
package syvotra.diamond.fruit.doodlegames.free.rules;

import syvotra.diamond.fruit.doodlegames.free.entities.Cell;
import syvotra.diamond.fruit.doodlegames.free.entities.Gem;
import syvotra.diamond.fruit.doodlegames.free.scenes.GameStage;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.Pools;

public class Swap implements Pool.Poolable {
    public static final float duration = 0.30F;
    private Action firstAction, secondAction;
    /**
     * Reused actions that run their callback and finish at once by returning true.
     */
    private final Action checkAction = new Action() {
        @Override
        public boolean act(final float delta) {
            check();
            return true;
        }
    };
    private final Action swapBackEndAction = new Action() {
        @Override
        public boolean act(final float delta) {
            swapBackEnd();
            return true;
        }
    };
    private final Action swapEndAction = new Action() {
        @Override
        public boolean act(final float delta) {
            swapEnd();
            return true;
        }
    };
    private Gem first;
    private Gem second;

    private void check() {
        if (first.isMatched() || second.isMatched()) {
            swapSuccess();
        } else {
            swapBackBegin();
        }
    }

    /**
     * The leading gem grows to 1.11 and the other shrinks to 0.90 over the first 0.15s, then both
     * return to 1 over the last 0.15s as the 0.3s move ends.
     */
    private static Action moveToAction(final Cell cell, final boolean surpass) {
        final float scale = surpass ? 1.11F : 0.90F;
        return Actions.parallel(
                Actions.moveTo(cell.getX(), cell.getY(), duration, Interpolation.sine),
                Actions.scaleTo(scale, scale, duration * 0.50F, Interpolation.sineOut),
                Actions.delay(duration / 2,
                        Actions.scaleTo(1.00F, 1.00F, duration * 0.50F, Interpolation.sineIn))
        );
    }

    /**
     * When triggerOnSwap reports the pair acts on being swapped, no animation runs and the stage
     * is told directly.
     */
    public static void swap(final Gem first, final Gem second) {
        if (!Gem.triggerOnSwap(first, second)) {
            final Swap swap = Pools.obtain(Swap.class);
            swap.first = first;
            swap.second = second;
            swap.swapBegin();
        } else {
            GameStage.get().swapped();
        }
    }

    /**
     * Snaps a gem to its cell's position at full scale, if it still has a cell, and unlinks it
     * from this swap.
     */
    private void swapAbort(final Gem gem) {
        gem.setSwapped(false);
        gem.setMoving(false);
        gem.swap = null;
        if (gem.cell() != null) {
            gem.setX(gem.cell().getX());
            gem.setY(gem.cell().getY());
        }
        gem.setScale(1.0F);
    }

    private void swapBackBegin() {
        swapBackBegin(first);
        swapBackBegin(second);
        // After the first swapCell each gem sits in the other's original cell, so moving first to
        // second.cell() takes it home. Only first carries the end callback that frees this object.
        firstAction = Actions.sequence(moveToAction(second.cell(), true), swapBackEndAction);
        secondAction = moveToAction(first.cell(), false);
        first.addAction(firstAction);
        second.addAction(secondAction);
        swapCell();
    }

    private void swapBackBegin(final Gem gem) {
        gem.setSwapped(false);
        gem.setMoving(true);
    }

    private void swapBackEnd() {
        swapBackEnd(first);
        swapBackEnd(second);
        Pools.free(this);
    }

    private void swapBackEnd(final Gem gem) {
        gem.setMoving(false);
        gem.swap = null;
    }

    private void swapBegin() {
        swapBegin(first);
        swapBegin(second);
        // Actions are built before swapCell, so the move targets come from the cells the gems
        // occupy now.
        first.toFront();
        firstAction = Actions.sequence(moveToAction(second.cell(), true), swapEndAction, checkAction);
        secondAction = moveToAction(first.cell(), false);
        first.addAction(firstAction);
        second.addAction(secondAction);
        swapCell();
    }

    private void swapBegin(final Gem gem) {
        gem.setSwapped(true);
        gem.setMoving(true);
        gem.swap = this;
    }

    private void swapCell() {
        final Cell first = this.first.cell();
        final Cell second = this.second.cell();
        first.put(this.second);
        second.put(this.first);
    }

    /**
     * The swapped flag stays set until check decides, so cancel can still tell the cells were
     * exchanged.
     */
    private void swapEnd() {
        swapEnd(first);
        swapEnd(second);
    }

    private void swapEnd(final Gem gem) {
        gem.setMoving(false);
    }

    private void swapSuccess() {
        swapSuccess(first);
        swapSuccess(second);
        Pools.free(this);
        GameStage.get().swapped();
    }

    private void swapSuccess(final Gem gem) {
        gem.setSwapped(false);
        gem.swap = null;
    }

    public Gem a() {
        return first;
    }

    /**
     * Removes only the actions this swap added, then frees the object; it must not be used
     * afterwards.
     */
    public void abort() {
        swapAbort(first);
        swapAbort(second);
        first.removeAction(firstAction);
        second.removeAction(secondAction);
        Pools.free(this);
    }

    public Gem b() {
        return second;
    }

    /**
     * While the gems are flagged as swapped the exchange from swapBegin is undone first; once a
     * play-back has begun the cells are already restored.
     */
    public void cancel() {
        if (first.isSwapped()) {
            swapCell();
        }
        abort();
    }

    @Override
    public void reset() {
        first = second = null;
        firstAction = secondAction = null;
    }
}
