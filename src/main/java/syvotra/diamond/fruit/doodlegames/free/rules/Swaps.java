/*
 * Queues requested swaps by grid coordinates and starts at most one per update call. add accepts a
 * request only when both cells exist and the wall allows the move; update re-checks that both
 * cells are movable at that moment before handing their gems to Swap.swap. Nodes come from a pool
 * and are freed after use and by clear.
 */
package syvotra.diamond.fruit.doodlegames.free.rules;

import syvotra.diamond.fruit.doodlegames.free.entities.Board;
import syvotra.diamond.fruit.doodlegames.free.entities.Cell;
import syvotra.diamond.fruit.doodlegames.free.entities.Cells;
import syvotra.diamond.fruit.doodlegames.free.entities.Wall;
import syvotra.diamond.fruit.doodlegames.free.utils.DoubleLinkedList;

import com.badlogic.gdx.utils.Pools;

/**
 * 记录Gem交换
 */
public class Swaps {
    private final Cells cells;
    private final Wall wall;
    private final DoubleLinkedList queue = new DoubleLinkedList();

    public Swaps(final Cells cells, final Wall wall) {
        this.cells = cells;
        this.wall = wall;
    }

    public boolean add(final int fromX, final int fromY, final int toX, final int toY) {
        if (cells.hasCell(fromX, fromY) && cells.hasCell(toX, toY) && wall.allow(fromX, fromY, toX, toY)) {
            final Node node = Pools.obtain(Node.class);
            node.fromX = fromX;
            node.fromY = fromY;
            node.toX = toX;
            node.toY = toY;
            queue.addLast(node);
            return true;
        }
        return false;
    }

    public void clear() {
        while (queue.first() != null) {
            Pools.free(queue.removeFirst());
        }
    }

    public void update() {
        final Node node = (Node) queue.removeFirst();
        if (node != null) {
            final Cell from = cells.cell(node.fromX, node.fromY);
            final Cell to = cells.cell(node.toX, node.toY);
            // A request whose cells are no longer movable is dropped, not retried.
            if (Board.movable(from) && Board.movable(to)) {
                Swap.swap(from.gem(), to.gem());
            }
            Pools.free(node);
        }
    }

    private static class Node extends DoubleLinkedList.AbstractNode {
        int fromX, toX;
        int fromY, toY;
    }
}
