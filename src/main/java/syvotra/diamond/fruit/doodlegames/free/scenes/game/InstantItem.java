/*
 * Item type that MoreMovesButton implements; its use ignores u and v.
 */
package syvotra.diamond.fruit.doodlegames.free.scenes.game;

public interface InstantItem extends Item {
    public boolean use(int u, int v);
}
