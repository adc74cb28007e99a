/*
 * A help screen made of swipeable image pages inside a clipped, non-looping PageRoller, with a
 * PageIndicator below it tracking the current page. Each page draws its atlas regions at fixed
 * offsets taken from the shared xy table. The number of pages comes from that table.
 */
package syvotra.diamond.fruit.doodlegames.free.scenes;

import syvotra.diamond.fruit.doodlegames.free.assets.Assets;
import syvotra.diamond.fruit.doodlegames.free.assets.Backgrounds;
import syvotra.diamond.fruit.doodlegames.free.scenes.ui.PageIndicator;
import syvotra.diamond.fruit.doodlegames.free.scenes.ui.PageRoller;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class HelpStage extends AbstractFramelessStage {

	private static class HelpPage extends Actor {
		private final int page;

		private final TextureRegion[] regions;

		public HelpPage(int page) {
			this.page = page;

			// The region count comes from this page's row in xy, so every offset pair needs a
			// matching indexed region in the atlas.
			regions = new TextureRegion[xy[page].length];
			TextureAtlas atlas = Assets.vdHelp();
			String name = "help_page_" + page;
			// Regions are looked up as the indexed entries 0..n-1 under the name
			// "help_page_<page>".
			for (int i = 0; i < regions.length; i++)
				regions[i] = atlas.findRegion(name, i);
		}

		@Override
		public void draw(SpriteBatch batch, float parentAlpha) {
			float x = getX();
			float y = getY();

			for (int i = 0; i < regions.length; i++)
				batch.draw(regions[i], x + xy[page][i][0], y + xy[page][i][1]);
		}

	}

	/**
	 * Indexed as [page][region][x or y], giving offsets from the page origin. For example, region
	 * 1 of page 0 is drawn at (x+50, y+132). Three rows mean three pages.
	 */
	private static int[][][] xy = new int[][][] { new int[][] { { 40, 346 }, { 50, 132 } },
			new int[][] { { 40, 346 }, { 50, 90 } }, new int[][] { { 40, 346 }, { 50, 92 } }, };

	private PageRoller roller;
	private PageIndicator indicator;

	public HelpStage() {

		setBackgroundImage(Backgrounds.HelpStage);

		roller = new PageRoller(340, 472);
		roller.setClip(true);
		roller.setLoop(false);
		roller.translate(20, 0);
		// One page is added per xy row, in order, so page index i draws row i.
		for (int i = 0; i < xy.length; i++)
			roller.addPage(new HelpPage(i));
		addContent(roller);

		indicator = new PageIndicator(roller);
		indicator.setPosition(195, 16);
		addContent(indicator);
	}

	@Override
	protected String getName() {
		return "help";
	}

	public void setPage(int page) {
		roller.setCurrent(page);
	}
}
