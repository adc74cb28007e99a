/*
 * Scatters fragment effects when a gem breaks: five random fragments from its colour's regions, or
 * eight hyper fragments. Each lands 12 to 48 px from the gem's corner. The regions are loaded
 * lazily, cached per colour and cleared by the registered disposeAssets.
 */
package syvotra.diamond.fruit.doodlegames.free.rules.effects;

import syvotra.diamond.fruit.doodlegames.free.assets.AssetUsage;
import syvotra.diamond.fruit.doodlegames.free.assets.Assets;
import syvotra.diamond.fruit.doodlegames.free.entities.Gem;
import syvotra.diamond.fruit.doodlegames.free.scenes.effects.FragmentEffect;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;

import java.util.Arrays;

public class Split {
	public static void split(Gem gem) {
		final int type = gem.type();
		if (type != Gem.TYPE_HYPER) {
			Array fragments = SplitAssets.getGemFragment(gem.color());
			split(gem, fragments, 5);
		} else {
			Array fragments = SplitAssets.getHyperFragment();
			split(gem, fragments, 8);
		}
	}

	public static void split(Gem gem, Array fragments, int n) {
		// A count of zero or less spawns nothing.
		while (--n >= 0) {
			FragmentEffect.create((TextureRegion) fragments.random(), gem.getX() + MathUtils.random(12f, 48f),
					gem.getY() + MathUtils.random(12f, 48f));
		}
	}

	private static class SplitAssets implements AssetUsage {
		static {
			Assets.registerUsage(new SplitAssets());
		}

		/**
		 * Seven slots, so colour must be 0 to 6 or the lookup throws.
		 */
		private static Array[] gemFragments = new Array[7];
		private static Array hyperFragment;

		public static Array getGemFragment(int color) {
			Array fragments = gemFragments[color];
			if (fragments == null) {
				gemFragments[color] = fragments = Assets.vdFragment().findRegions("fragment_" + color);
			}
			return fragments;
		}

		public static Array getHyperFragment() {
			return hyperFragment == null ? hyperFragment = Assets.vdFragment().findRegions("hyper_fragment") : hyperFragment;
		}

		@Override
		public void disposeAssets() {
			Arrays.fill(gemFragments, null);
			hyperFragment = null;
		}
	}
}
