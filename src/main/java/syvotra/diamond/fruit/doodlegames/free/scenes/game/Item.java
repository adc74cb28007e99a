/*
 * Contract for inventory items: placing their count label and applying them to a board cell.
 */
package syvotra.diamond.fruit.doodlegames.free.scenes.game;

public interface Item {
    public void setDeltaPosition(int deltaX, int deltaY);
    public boolean use(int u, int v);
}
