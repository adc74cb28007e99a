/*
 * Draws one pack row on the pack-selection list in one of three forms. Packs above 4 show a
 * coming-soon image. A locked pack shows the locked image and a greyed world image. An unlocked
 * pack shows an odd or even background, its world image, its logo and its star total out of 150.
 * Unlock state is read from the saved unlocked table at (pack - 1) * 50. Texture references live
 * in a nested holder that registers with Assets and clears them on dispose; draw calls its load
 * hook before drawing.
 */
package syvotra.diamond.fruit.doodlegames.free.scenes.arcade;

import syvotra.diamond.fruit.doodlegames.free.Jewels;
import syvotra.diamond.fruit.doodlegames.free.assets.AssetUsage;
import syvotra.diamond.fruit.doodlegames.free.assets.Assets;
import syvotra.diamond.fruit.doodlegames.free.assets.Numbers;
import syvotra.diamond.fruit.doodlegames.free.graphics.GraphicsUtils;
import syvotra.diamond.fruit.doodlegames.free.scenes.ui.AbstractButton;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class ArcadePackButton extends AbstractButton {

    private ArcadePackStage stage;
    private int pack;

    public ArcadePackButton(ArcadePackStage stage, int pack) {
        this.stage = stage;
        this.pack = pack;
    }

    @Override
    public void draw(SpriteBatch batch, float parentAlpha) {
        WorldAssets.load();
        float x = getX();
        float y = getY();

        // check locked
        if (isComingSoon()) {
            batch.draw(WorldAssets.item_coming_soon, x, y);
        } else if (!isUnlocked()) {
            batch.draw(WorldAssets.item_locked, x, y);
            // The false flag makes getWorld read world_locked[pack - 2]; pack 2 reads
            // world_locked[0].
            batch.draw(WorldAssets.getWorld(pack, false), x + 181, 74 + y);
        } else {
            // While the stage's list is dragging, the pressed tint is skipped, as on the map
            // buttons.
            boolean pressed = isPressed() && !stage.isScrolling();

            if (pressed) {
                GraphicsUtils.pushColor(batch);
                batch.setColor(Color.LIGHT_GRAY);
            }

            // Packs 1 and 3 use item_odd, packs 2 and 4 use item_even.
            TextureRegion item = pack % 2 != 0 ? WorldAssets.item_odd : WorldAssets.item_even;

            batch.draw(item, x, y);

            batch.draw(WorldAssets.getWorld(pack, true), x + 181, 74 + y);
            batch.draw(WorldAssets.getLogo(pack),  36 + x, 15 + y);

            // pack_stars is zero-based, so pack 1 reads pack_stars[0]; the total is drawn
            // right-aligned at x + 315, for example "42/150".
            int stars = Jewels.state.pack_stars[pack - 1];
            Numbers.draw(batch, "" + stars + "/150", x + 315, y + 43, 24, Numbers.Align.Right);

            if (pressed) {
                GraphicsUtils.popColor(batch);
            }
        }
    }

    public int getPack() {
        return pack;
    }

    public boolean isComingSoon() {
        // Only packs 1 to 4 can be opened; the stage creates five rows, so the fifth always shows
        // as coming soon.
        return pack > 4;
    }

    public boolean isUnlocked() {
        // Pack 2 checks unlocked[50], pack 3 unlocked[100]; coming-soon packs short-circuit before
        // indexing.
        return !isComingSoon() && Jewels.state.unlocked[(pack - 1) * 50] != 0;
    }

    private static class WorldAssets implements AssetUsage {

        public static TextureRegion item_odd;
        public static TextureRegion item_even;
        public static TextureRegion item_locked;
        private static TextureRegion[] world;
        private static TextureRegion[] world_locked;
        private static TextureRegion[] logo;
        public static TextureRegion item_coming_soon;



        static {
            Assets.registerUsage(new WorldAssets());
        }

        public static TextureRegion getLogo(int pack) {
            return logo[pack - 1];
        }

        public static TextureRegion getWorld(int pack, boolean unlocked) {
            return unlocked ? world[pack - 1] : world_locked[pack - 2];
        }

        public static void load() {
        }

        @Override
        public void disposeAssets() {
            item_odd = null;
            item_even = null;
            item_locked = null;
            item_coming_soon = null;
            logo = null;
            world = null;
            world_locked = null;
        }
    }
}
