package syvotra.diamond.fruit.doodlegames.free.entities;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Actor;

/** Draws the covers (chains, ice, boxes) of the cells above the gems. */
public class Cover extends Actor {

	private final Cells cells;

	public Cover(Cells cells) {
		this.cells = cells;
	}

	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		for (int u = 0; u < 8; u++)
			for (int v = 0; v < 8; v++)
				cells.cell(u, v).drawCover(batch, parentAlpha);
	}
}
