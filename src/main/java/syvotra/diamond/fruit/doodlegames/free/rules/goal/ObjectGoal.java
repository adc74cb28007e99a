/*
 * Runs the arcade goal of bringing objects to a target cell in each column. start() finds, per
 * column, the lowest row index with an enabled cell, then turns one existing gem into an object.
 * update() checks each column's target cell. A movable object found there is counted through
 * fell() and marked matched, and a delayed action shows an effect and plays a sound. fell()
 * updates the ArcadeState counters and then either sets achieve or schedules the board to require
 * the next object half a second later.
 */
package syvotra.diamond.fruit.doodlegames.free.rules.goal;

import syvotra.diamond.fruit.doodlegames.free.assets.Audios;
import syvotra.diamond.fruit.doodlegames.free.entities.Board;
import syvotra.diamond.fruit.doodlegames.free.entities.Cell;
import syvotra.diamond.fruit.doodlegames.free.entities.Gem;
import syvotra.diamond.fruit.doodlegames.free.scenes.actions.OnceAction;
import syvotra.diamond.fruit.doodlegames.free.scenes.effects.ObjectEffect;
import syvotra.diamond.fruit.doodlegames.free.states.ArcadeState;
import syvotra.diamond.fruit.doodlegames.free.utils.ArrayUtils;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

/** Goal for getting objects to the bottom.*/
public class ObjectGoal {
    private final Board board;

    /**
     * Filled by start and read by update each frame; a column with no enabled cell keeps 0.
     */
    private final int[] dest;// destination row
    /**
     * Starts as 0..7 and is shuffled in place by start, so the chosen column varies between rows
     * and runs.
     */
    private final int[] indices;

    public ObjectGoal(Board board) {
        this.board = board;

        // initialization
        dest = new int[8];
        indices = new int[8];
        for (int i = 0; i < indices.length; i++)
            indices[i] = i;
    }

    /**
     * Only TYPE_OBJECT1 counts as type 1; every other type passed in is counted as type 2.
     */
    private void fell(int type) {
        if (type == Gem.TYPE_OBJECT1) // type 1
            ArcadeState.fellObject1++;
        else // type 2
            ArcadeState.fellObject2++;

        // Both counters must reach their goals, so a goal of 0 for one type is met from the start.
        if (ArcadeState.fellObject1 >= ArcadeState.goalObject1 && ArcadeState.fellObject2 >= ArcadeState.goalObject2) // achieved
            ArcadeState.achieve = true;
        else { // next
            // Actions.action takes the instance from the libGDX pool, which is why reset clears
            // the board reference.
            RequireAction requireAction = Actions.action(RequireAction.class);
            requireAction.board = board;
            requireAction.type = nextObject();

            board.addAction(Actions.delay(0.5f, requireAction));
        }
    }

    /**
     * Picks the type with more objects still needed, and ties go to type 1. For example, goals 3
     * and 2 with 1 and 0 fallen leave 2 and 2, so the result is type 1.
     */
    private int nextObject() {
        if (ArcadeState.goalObject1 - ArcadeState.fellObject1 >= ArcadeState.goalObject2 - ArcadeState.fellObject2)
            return Gem.TYPE_OBJECT1;
        else
            return Gem.TYPE_OBJECT2;
    }

    public void start() {
        for (int i = 0; i < 8; i++) {
            dest[i] = 0; // default or all empty
            for (int j = 0; j < 8; j++) {
                if (board.cell(i, j).enabled()) { // first enabled cell
                    dest[i] = j;
                    break;
                }
            }
        }

        int type = nextObject(); // next object type

        // On level 10 the object always goes to column 2, row 7, and the random placement below is
        // skipped.
        if (ArcadeState.level == 10) {
            board.cell(2, 7).gem().setType(type);
            return;
        }

        // The condition decrements before testing, so row runs from 7 down to 0.
        for (int row = 8; --row >= 0; ) { // top to bottom
            ArrayUtils.shuffle(indices, MathUtils.random); // randomly

            for (int i = 0; i < indices.length; i++) {
                final int col = indices[i];

                final Cell cell = board.cell(col, row);
                final Gem gem = cell.gem();

                // Cells without a gem and cells with prop 1 are skipped. The first hit becomes the
                // object, and if no cell qualifies, no object is placed.
                if (gem != null && cell.prop() != 1) {
                    gem.setType(type);// set an object of the specified type
                    return; // just need a new object
                }
            }
        }
    }

    public void update(float delta) {
        for (int col = 0; col < 8; col++) {
            int row = dest[col];// current row for this column

            Gem gem = board.cell(col, row).gem();
            if (gem != null && gem.isObject() && gem.movable()) {
                // fell runs before the gem is marked matched, so the goal check and the next
                // require happen in this same frame.
                fell(gem.type());

                gem.setMatched(true);
                // This reference is balanced by releaseRef in ObjectFellAction, which runs 0.15
                // seconds later.
                gem.addRef();
                gem.addAction(Actions.delay(0.15f, Actions.action(ObjectFellAction.class)));
            }
        }
    }

    /**
     * Pooled one-shot action that asks the board for a gem of the given type once its delay
     * expires.
     */
    private static class RequireAction extends OnceAction {
        public Board board;

        public int type;

        @Override
        public void act() {
            board.require(type);
        }

        @Override
        public void reset() {
            super.reset();
            board = null;
        }
    }

    private static class ObjectFellAction extends OnceAction {

        @Override
        public void act() {
            // The cast holds because update only attaches this action to gems.
            Gem gem = (Gem) actor;
            ObjectEffect.create(gem.type(), gem.getX(), gem.getY());

            gem.releaseRef(0.1f);

            Audios.playSound(Audios.ObjectFell);
        }
    }
}
