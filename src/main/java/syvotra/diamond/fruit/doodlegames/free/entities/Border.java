/*
 * Draws the outline around the enabled cells of the 8x8 grid, with a disabled cell counting as
 * empty. For each vertical and horizontal grid line segment, it draws a straight edge piece
 * wherever exactly one of the two neighboring cells is empty. At each of the 9x9 grid corners, it
 * counts the empty cells among the four around that corner and chooses corner pieces from that
 * count and pattern. Positions off the board always count as not empty. The texture regions are
 * static fields of BorderAssets, which registers itself with Assets when first initialized.
 */
package syvotra.diamond.fruit.doodlegames.free.entities;

import syvotra.diamond.fruit.doodlegames.free.assets.AssetUsage;
import syvotra.diamond.fruit.doodlegames.free.assets.Assets;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class Border extends Actor {

	private final Cells cells;

	public Border(Cells cells) {
		this.cells = cells;
	}

	private boolean empty(int x, int y) {
		return !cells.cell(x, y).enabled();
	}

	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		// Calling a static method forces BorderAssets to initialize, so its static block registers
		// the usage before any region is drawn.
		BorderAssets.load();
		// board border
		for (int x = 0; x <= 8; x++)
			for (int y = 0; y < 8; y++) {
				// a is the cell left of vertical line x and b the cell right of it. Off-board
				// sides count as not empty, so with x=0 and cell (0,3) disabled, a=false and
				// b=true, and piece l is drawn at Cells.x(0)-5.
				boolean a = x > 0 ? empty(x - 1, y) : false;
				boolean b = x < 8 ? empty(x, y) : false;
				if (a ^ b) if (a) batch.draw(BorderAssets.r, Cells.x(x) - 15, Cells.y(y) + 15);
				else batch.draw(BorderAssets.l, Cells.x(x) - 5, Cells.y(y) + 15);
			}
		for (int y = 0; y <= 8; y++)
			for (int x = 0; x < 8; x++) {
				// a is the cell in row y and b the one in row y-1 along horizontal line y;
				// off-board rows count as not empty, as above.
				boolean a = y < 8 ? empty(x, y) : false;
				boolean b = y > 0 ? empty(x, y - 1) : false;
				if (a ^ b) if (a) batch.draw(BorderAssets.b, Cells.x(x) + 15, Cells.y(y) - 5);
				else batch.draw(BorderAssets.t, Cells.x(x) + 15, Cells.y(y) - 15);
			}
		// cell corner
		for (int x = 0; x <= 8; x++)
			for (int y = 0; y <= 8; y++) {
				boolean b1 = x > 0 && y < 8 ? empty(x - 1, y) : false;
				boolean b2 = x < 8 && y < 8 ? empty(x, y) : false;
				boolean b3 = x > 0 && y > 0 ? empty(x - 1, y - 1) : false;
				boolean b4 = x < 8 && y > 0 ? empty(x, y - 1) : false;
				// n counts empty cells among the four meeting at corner (x, y): b1 is (x-1,y), b2
				// is (x,y), b3 is (x-1,y-1), b4 is (x,y-1). A count of 0 or 4 draws nothing.
				int n = 0;
				if (b1) n++;
				if (b2) n++;
				if (b3) n++;
				if (b4) n++;
				switch (n) {
				case 1:
					if (b1) batch.draw(BorderAssets.br, Cells.x(x) - 15, Cells.y(y) - 5);
					else if (b2) batch.draw(BorderAssets.bl, Cells.x(x) - 5, Cells.y(y) - 5);
					else if (b3) batch.draw(BorderAssets.tr, Cells.x(x) - 15, Cells.y(y) - 15);
					else batch.draw(BorderAssets.tl, Cells.x(x) - 5, Cells.y(y) - 15);
					break;
				// Side-by-side empty pairs draw one straight piece (b1+b2 gives b, b1+b3 gives r,
				// b2+b4 gives l, b3+b4 gives t). Diagonal pairs draw two corners: b1+b4 gives br
				// and tl, b2+b3 gives bl and tr.
				case 2:
					if (b1) {
						if (b2) batch.draw(BorderAssets.b, Cells.x(x) - 15, Cells.y(y) - 5);
						else if (b3) batch.draw(BorderAssets.r, Cells.x(x) - 15, Cells.y(y) - 15);
						else {
							batch.draw(BorderAssets.br, Cells.x(x) - 15, Cells.y(y) - 5);
							batch.draw(BorderAssets.tl, Cells.x(x) - 5, Cells.y(y) - 15);
						}
					} else if (b2) {
						if (!b3) batch.draw(BorderAssets.l, Cells.x(x) - 5, Cells.y(y) - 15);
						else {
							batch.draw(BorderAssets.bl, Cells.x(x) - 5, Cells.y(y) - 5);
							batch.draw(BorderAssets.tr, Cells.x(x) - 15, Cells.y(y) - 15);
						}
					} else batch.draw(BorderAssets.t, Cells.x(x) - 15, Cells.y(y) - 15);
					break;
				case 3:
					// With three empty cells, the single non-empty one picks the out_ piece, and
					// every out_ piece is drawn at the same offset.
					if (!b1) batch.draw(BorderAssets.out_tl, Cells.x(x) - 15, Cells.y(y) - 15);
					else if (!b2) batch.draw(BorderAssets.out_tr, Cells.x(x) - 15, Cells.y(y) - 15);
					else if (!b3) batch.draw(BorderAssets.out_bl, Cells.x(x) - 15, Cells.y(y) - 15);
					else batch.draw(BorderAssets.out_br, Cells.x(x) - 15, Cells.y(y) - 15);
					break;
				default:
					break;
				}

			}
	}

	private static class BorderAssets implements AssetUsage {

		public static TextureRegion b;
		public static TextureRegion bl;
		public static TextureRegion br;
		public static TextureRegion l;
		public static TextureRegion out_bl;
		public static TextureRegion out_br;
		public static TextureRegion out_tl;
		public static TextureRegion out_tr;
		public static TextureRegion r;
		public static TextureRegion t;
		public static TextureRegion tl;
		public static TextureRegion tr;

		static {
			Assets.registerUsage(new BorderAssets());
		}

		/**
		 * Has no body; calling it still triggers the static initializer on first use.
		 */
		public static void load() {}

		@Override
		public void disposeAssets() {
			// t is the only field checked, so the references are cleared only when t is non-null.
			if (t != null) {
				t = null;
				b = null;
				l = null;
				r = null;
				tl = null;
				tr = null;
				bl = null;
				br = null;
				out_tl = null;
				out_tr = null;
				out_bl = null;
				out_br = null;
			}
		}
	}

}
