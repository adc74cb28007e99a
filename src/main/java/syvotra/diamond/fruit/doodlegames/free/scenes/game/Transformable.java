/*
 * Contract for objects that apply a change to a given Gem.
 */
package syvotra.diamond.fruit.doodlegames.free.scenes.game;

import syvotra.diamond.fruit.doodlegames.free.entities.Gem;

public interface Transformable {

    public void transform(Gem gem);
}
