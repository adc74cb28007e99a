/*
 * Contract for items whose glow can be switched on and off.
 */
package syvotra.diamond.fruit.doodlegames.free.scenes.game;

public interface Highlight {
    public void highlight();
    public void unHighlight();
}
