/*
 * Stores walls between neighbouring cells of the 8x8 grid. vertical[u][v] is a wall between
 * columns u and u+1 in row v, and horizontal[u][v] is a wall between rows v and v+1 in column u.
 * allow says whether a move between two cells is adjacent and not blocked. Walls come from level
 * bytes (load), are placed at random (random), or are all cleared (init); their images load on
 * first draw and are dropped by disposeAssets.
 */
package syvotra.diamond.fruit.doodlegames.free.entities;

import syvotra.diamond.fruit.doodlegames.free.assets.AssetUsage;
import syvotra.diamond.fruit.doodlegames.free.assets.Assets;
import syvotra.diamond.fruit.doodlegames.free.rules.Rules;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;

import java.util.Arrays;

public class Wall extends Actor {

	private final boolean[][] vertical = new boolean[7][8];

	private final boolean[][] horizontal = new boolean[8][7];

	public boolean allow(int u1, int v1, int u2, int v2) {
		// Cells in different columns check the vertical wall at the smaller column: (3, 5) to (2,
		// 5) reads vertical[2][5]; otherwise the horizontal wall at the smaller row is read.
		return Cells.adjacent(u1, v1, u2, v2)
				&& (u1 != u2 ? !vertical[Math.min(u1, u2)][v1] : !horizontal[u1][Math.min(v1, v2)]);
	}

	@Override
	public void draw(SpriteBatch batch, float alpha) {
		WallAssets.load();
		for (int u = 0; u < 7; u++) {
			for (int v = 0; v < 8; v++) {
				if (vertical[u][v]) {
					// Each vertical wall is drawn at the x of column u+1, moved 10 units left;
					// horizontal walls likewise sit 10 units below the y of row v+1.
					batch.draw(WallAssets.wall_v, Cells.x(u + 1) - 10, Cells.y(v));
				}
			}
		}
		for (int v = 0; v < 7; v++) {
			for (int u = 8; --u >= 0;) {
				if (horizontal[u][v]) {
					batch.draw(WallAssets.wall_h, Cells.x(u), Cells.y(v + 1) - 10);
				}
			}
		}
	}

	public void init() {
		for (boolean[] booleans : vertical) {
			Arrays.fill(booleans, false);
		}
		for (boolean[] booleans : horizontal) {
			Arrays.fill(booleans, false);
		}
	}

	public void load(byte[][] data) {
		for (int u = 0; u < 7; u++) {
			for (int v = 0; v < 8; v++) {
				// Column 7's right-wall flags and row 7's above-wall flags are never read, since
				// those walls would lie on the grid edge.
				vertical[u][v] = Rules.Arcade.rightWall(data[u][v]);
			}
		}
		for (int v = 0; v < 7; v++) {
			for (int u = 0; u < 8; u++) {
				horizontal[u][v] = Rules.Arcade.aboveWall(data[u][v]);
			}
		}
	}

	public void random() {
		for (int u = 0; u < 7; u++) {
			for (int v = 0; v < 8; v++) {
				// Each of the 56 slots is set on its own, with about a 10% chance.
				vertical[u][v] = MathUtils.random() < 0.1f;
			}
		}
		for (int v = 0; v < 7; v++) {
			for (int u = 0; u < 8; u++) {
				horizontal[u][v] = MathUtils.random() < 0.1f;
			}
		}
	}

	private static class WallAssets implements AssetUsage {

		public static TextureRegion wall_v;

		public static TextureRegion wall_h;

		static {
			// Registration runs once, on the class's first use, which is the first draw call.
			Assets.registerUsage(new WallAssets());
		}

		public static void load() {
			// A null wall_v means the regions are not loaded yet or were disposed; both fields are
			// always set and cleared together.
			if (wall_v == null) {
				TextureAtlas atlas = Assets.vdCell();
				wall_v = atlas.findRegion("wall_v");
				wall_h = atlas.findRegion("wall_h");
			}
		}

		@Override
		public void disposeAssets() {
			if (wall_v != null) {
				wall_v = null;
				wall_h = null;
			}
		}

	}

}
