/*
 * Draws one level slot on the scrolling arcade map. A locked level shows the locked image.
 * Otherwise it shows the slot image, its level number and an earned-star badge, tinted light gray
 * while pressed unless the map list is being dragged. The level number and the star lookup both
 * come from Rules.Arcade.toLevel applied to the pack and the level within that pack. Textures sit
 * in a nested holder that registers with Assets and drops its references on dispose, so draw calls
 * load every frame and loading only does work on first use or after a dispose.
 */
package syvotra.diamond.fruit.doodlegames.free.scenes.arcade;

import syvotra.diamond.fruit.doodlegames.free.Jewels;
import syvotra.diamond.fruit.doodlegames.free.assets.AssetUsage;
import syvotra.diamond.fruit.doodlegames.free.assets.Assets;
import syvotra.diamond.fruit.doodlegames.free.assets.MapNumbers;
import syvotra.diamond.fruit.doodlegames.free.graphics.GraphicsUtils;
import syvotra.diamond.fruit.doodlegames.free.rules.Rules;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class ArcadeMapLevelButton extends ArcadeLevelButton {

    private int pack;
    private int packLevel;

    public ArcadeMapLevelButton(int pack, int packLevel) {
        super(null, packLevel);
        this.pack = pack;
        this.packLevel = packLevel;
    }

    @Override
    public void draw(SpriteBatch batch, float parentAlpha) {
        LevelAssets.load();
        float x = getX();
        float y = getY();

        if (!isUnlocked()) {
            batch.draw(LevelAssets.item_locked, x, y);
        } else {
            // The cast requires the button to sit on an ArcadeMapStage; ignoring the press while
            // the list drags keeps a scroll gesture from tinting the button.
            boolean pressed = isPressed() && !((ArcadeMapStage)getStage()).getList().isDragging();
            if (pressed) {
                // pushColor saves the batch color so popColor at the end restores it; both depend
                // on the same pressed flag, so they always pair up.
                GraphicsUtils.pushColor(batch);
                batch.setColor(Color.LIGHT_GRAY);
            }
            TextureRegion region = LevelAssets.item;

            batch.draw(region, x + 9, y + 15);
            int level = getLevel();
            MapNumbers.draw(batch, String.valueOf(level), getX() + 75, getY() + 75, 18, MapNumbers.Align.Center);
            // draw stars
            int i = level - 1;
            // The stars table is indexed by zero-based global level, so level 1 reads stars[0].
            int stars = Jewels.state.stars[i];
            // Zero stars draws no badge, which also keeps getStar from indexing star[-1].
            if (stars > 0) {
                batch.draw(LevelAssets.getStar(packLevel, stars), getX() + 10, getY() + 10);
            }

            if (pressed) {
                GraphicsUtils.popColor(batch);
            }
        }
    }

    @Override
    public int getLevel() {
        return Rules.Arcade.toLevel(pack, packLevel);
    }

    private static class LevelAssets implements AssetUsage {

        public static TextureRegion item;
        public static TextureRegion item_locked;
        private static TextureRegion[] star;

        static {
            Assets.registerUsage(new LevelAssets());
        }

        public static TextureRegion getStar(int packLevel, int stars) {
            // packLevel is not consulted; 1 to 4 stars select regions 0 to 3, matching the four
            // regions asserted in load.
            return star[stars - 1];
        }

        public static void load() {
            // item doubles as the loaded flag; disposeAssets nulls it, so the next draw fetches
            // every region from the atlas again.
            if (item != null)
                return;
            TextureAtlas atlas = Assets.vdArcade();
            item = atlas.findRegion("level_item");
            assert item != null;
            item_locked = atlas.findRegion("level_item_locked");
            assert item_locked != null;
            // findRegions returns every region named level_star ordered by index, so star[0] is
            // the lowest-indexed one.
            star = atlas.findRegions("level_star").toArray(TextureRegion.class);
            assert star.length == 4;
        }

        @Override
        public void disposeAssets() {
            item = null;
            item_locked = null;
            star = null;
        }
    }
}
