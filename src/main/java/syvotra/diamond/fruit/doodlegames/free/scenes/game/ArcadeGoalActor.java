/*
 * Draws the arcade goal panel: the current level number and, depending on `ArcadeState.type.goal`,
 * an icon with progress text for flips, fallen objects or a target score. The textures come lazily
 * from the game atlas, so every draw calls `load` first; after `disposeAssets` clears them, the
 * next draw fetches them again. The actor keeps no state of its own and reads everything from the
 * shared static `ArcadeState` fields and `Jewels.state`.
 */
package syvotra.diamond.fruit.doodlegames.free.scenes.game;

import syvotra.diamond.fruit.doodlegames.free.Jewels;
import syvotra.diamond.fruit.doodlegames.free.assets.AssetUsage;
import syvotra.diamond.fruit.doodlegames.free.assets.Assets;
import syvotra.diamond.fruit.doodlegames.free.assets.Fonts;
import syvotra.diamond.fruit.doodlegames.free.assets.FontsYellow;
import syvotra.diamond.fruit.doodlegames.free.states.ArcadeState;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;

public class ArcadeGoalActor extends Actor {
    /**
     * Holds the regions in static fields shared by all instances. The static initializer runs
     * once, when the class is first touched by `load`, and registers an instance through
     * `Assets.registerUsage`.
     */
    private static class GoalAssets implements AssetUsage {
        public static TextureRegion goal, goal_flip, goal_object1, goal_object2,
        goal_score;
        static {
            Assets.registerUsage(new GoalAssets());
        }

        public static void load() {
            // `goal` stands in as the loaded flag for all five regions, which is enough because
            // `disposeAssets` always clears them together.
            if (goal == null) {
                TextureAtlas atlas = Assets.vdGame();
                goal = atlas.findRegion("goal");
                goal_flip = atlas.findRegion("goal_flip");
                goal_object1 = atlas.findRegion("goal_object1");
                goal_object2 = atlas.findRegion("goal_object2");
                goal_score = atlas.findRegion("goal_score");
            }
        }

        @Override
        public void disposeAssets() {
            goal = goal_flip = goal_object1 = goal_object2 = goal_score = null;
        }
    }

    public ArcadeGoalActor() {
        setPosition(285, 25);
        // Touch is disabled so this actor never takes hits and input reaches the actors beneath
        // it.
        setTouchable(Touchable.disabled);
    }

    @Override
    public void draw(SpriteBatch batch, float parentAlpha) {
        GoalAssets.load();

        // Like the goal graphics, the level number uses fixed coordinates, so the position set in
        // the constructor does not move any of this drawing.
        FontsYellow.draw(batch, String.valueOf(Jewels.state.getLevel()),
                         35.0f, 10.0f, 22.0f, FontsYellow.Align.Center);

        // goal graphics are drawn at fixed screen positions
        switch (ArcadeState.type.goal) {
        case Flip:
            batch.draw(GoalAssets.goal_flip, 43, 730);
            // Shown as "current/goal", e.g. 4 flips of 10 reads "4/10".
            Fonts.draw(batch, ArcadeState.currentFlip + "/"
                       + ArcadeState.goalFlip, 65, 710, 11, Fonts.Align.Center);
            break;

        case Object:
            // Two nonzero object goals are stacked as two icons. Otherwise one icon is centered.
            // If `goalObject1` is 0 the `else` branch draws object 2, even when `goalObject2` is
            // also 0. For example, `goalObject1` 3, `goalObject2` 0 and `fellObject1` 1 draws one
            // icon at (25,715) with "1/3".
            if (ArcadeState.goalObject1 != 0 && ArcadeState.goalObject2 != 0) {
                batch.draw(GoalAssets.goal_object1, 22, 735);
                batch.draw(GoalAssets.goal_object2, 22, 695);
                Fonts.draw(batch, ArcadeState.fellObject1 + "/"
                           + ArcadeState.goalObject1, 72, 745, 11);
                Fonts.draw(batch, ArcadeState.fellObject2 + "/"
                           + ArcadeState.goalObject2, 72, 705, 11);
            } else {
                if (ArcadeState.goalObject1 != 0) {
                    batch.draw(GoalAssets.goal_object1, 25, 715);
                    Fonts.draw(batch, ArcadeState.fellObject1 + "/"
                               + ArcadeState.goalObject1, 75, 725, 11);
                } else {
                    batch.draw(GoalAssets.goal_object2, 30, 730);
                    Fonts.draw(batch, ArcadeState.fellObject2 + "/"
                               + ArcadeState.goalObject2, 80, 730, 11);
                }
            }
            break;

        case Score:
            batch.draw(GoalAssets.goal_score, 45, 730);
            // Only the target score is shown, not the score reached so far.
            Fonts.draw(batch, String.valueOf(ArcadeState.goalScore), 63, 710, 11,
                       Fonts.Align.Center);
            break;
        }
    }
}
