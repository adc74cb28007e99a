/*
 * Draws one row of the arcade level list and answers whether that level can be played. The row
 * knows only its position inside the current pack and converts it to a global level number through
 * Rules.Arcade and the pack held by its stage. Unlocked rows show a background, the level digits,
 * a type icon, the best score and a star image, all read from Jewels.state. Locked rows show a
 * single locked picture. The textures live in static fields of a nested holder registered with
 * Assets, which clears them on disposal.
 */
package syvotra.diamond.fruit.doodlegames.free.scenes.arcade;

import syvotra.diamond.fruit.doodlegames.free.Jewels;
import syvotra.diamond.fruit.doodlegames.free.assets.AssetUsage;
import syvotra.diamond.fruit.doodlegames.free.assets.Assets;
import syvotra.diamond.fruit.doodlegames.free.assets.Numbers;
import syvotra.diamond.fruit.doodlegames.free.graphics.GraphicsUtils;
import syvotra.diamond.fruit.doodlegames.free.rules.Rules;
import syvotra.diamond.fruit.doodlegames.free.scenes.ui.AbstractButton;
import syvotra.diamond.fruit.doodlegames.free.utils.StringUtils;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.util.EnumMap;

public class ArcadeLevelButton extends AbstractButton {
    private ArcadeLevelStage stage;
    private int packLevel;

    public ArcadeLevelButton(ArcadeLevelStage stage, int packLevel) {
        this.stage = stage;
        this.packLevel = packLevel;
    }

    /**
     * Converts the 1-based position within the current pack into the global level number. The
     * result follows the stage's current pack, so the same button shows a different level after
     * setPack.
     */
    public int getLevel() {
        return Rules.Arcade.toLevel(stage.getPack(), packLevel);
    }

    public boolean isUnlocked() {
        // The state arrays are indexed by global level minus one, so the level must be 1 or
        // higher.
        return Jewels.state.unlocked[getLevel() - 1] != 0;
    }

    @Override
    public void draw(SpriteBatch batch, float parentAlpha) {
        LevelAssets.load();

        float ix = getX();
        float iy = getY();

        if (isUnlocked()) {
            // While the list is being dragged the row is not tinted, so scrolling does not look
            // like a press.
            boolean pressed = isPressed() && !stage.isScrolling();

            if (pressed) {
                // The batch colour is pushed before tinting and popped after the row is drawn, so
                // the grey does not leak into later draws.
                GraphicsUtils.pushColor(batch);
                batch.setColor(Color.LIGHT_GRAY);
            }

            {
                TextureRegion item;

                // The row background alternates with the position in the pack, while the digit set
                // below alternates with the global level.
                if (packLevel % 2 != 0) {
                    item = LevelAssets.item_odd;
                } else {
                    item = LevelAssets.item_even;
                }

                batch.draw(item, ix, iy);
            }

            {
                int level = getLevel();
                TextureRegion[] digits;

                if (level % 2 != 0) {
                    digits = LevelAssets.digit_odd;
                } else {
                    digits = LevelAssets.digit_even;
                }

                int value = level;
                int offset = 32;

                // Digits are drawn right to left.
                while (value > 0) {
                    batch.draw(digits[value % 10], ix + offset, iy + 34);
                    value /= 10;
                    offset -= 13;
                }

                {
                    batch.draw(LevelAssets.getType(Rules.Arcade.getLevelType(level)), ix + 51, iy + 6);
                    int score = Jewels.state.scores[level - 1];
                    Numbers.draw(batch, StringUtils.toString(score), ix + 188, iy + 15, 19, Numbers.Align.Center);
                    int stars = Jewels.state.stars[level - 1];
                    // The star picture is chosen by the parity of the row's position in the pack
                    // and indexed by the stored star count. That count must be a valid index into
                    // the chosen array.
                    batch.draw(LevelAssets.getStar(packLevel, stars), ix + 258, iy + 17);
                }
            }

            if (pressed) {
                GraphicsUtils.popColor(batch);
            }
        } else {
            batch.draw(LevelAssets.item_locked, ix, iy);
        }
    }

    /**
     * Registering an instance in the static initializer lets Assets call disposeAssets, which
     * nulls every cached region and empties the type map.
     */
    private static class LevelAssets implements AssetUsage {
        public static TextureRegion item_even;
        public static TextureRegion item_odd;
        public static TextureRegion item_locked;

        public static TextureRegion digit_odd[];
        public static TextureRegion digit_even[];

        private static TextureRegion star_odd[];
        private static TextureRegion star_even[];

        private static final EnumMap typeMap = new EnumMap(Rules.Type.class);

        static {
            Assets.registerUsage(new LevelAssets());
        }

        public static TextureRegion getStar(int pack, int star) {
            TextureRegion stars[];

            if (pack % 2 != 0) {
                stars = star_odd;
            } else {
                stars = star_even;
            }

            return stars[star];
        }

        /**
         * Looks up the icon for a level type in the EnumMap. A type with no entry gives null.
         */
        public static TextureRegion getType(Rules.Type type) {
            return (TextureRegion) typeMap.get(type);
        }

        public static void load() {
            if (item_odd == null) {
                assert typeMap.get(Rules.Type.TimeFlip) != null;
            }
        }

        @Override
        public void disposeAssets() {
            item_odd = item_even = item_locked = null;
            digit_odd = digit_even = null;
            star_odd = star_even = null;
            typeMap.clear();
        }
    }
}
