package syvotra.diamond.fruit.doodlegames.free.scenes.arcade;

import syvotra.diamond.fruit.doodlegames.free.assets.FontsYellow;
import syvotra.diamond.fruit.doodlegames.free.states.ArcadeState;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Actor;

import java.util.Locale;

public class MissionActor extends Actor {
    private String mission;
    private String mission2;

    /**
     * For the four types in draw's switch, draw overwrites this value; for any other type, draw
     * keeps whatever strings are already set.
     */
    public void setMission(String mission) {
        this.mission = mission;
    }

    @Override
    public void draw(SpriteBatch batch, float parentAlpha) {
        switch (ArcadeState.type) {
            case MovesObject:
                mission = "Collect goal stars";
                // Locale.US fixes the number format whatever the device locale, giving for example
                // "in 20 moves."
                mission2 = String.format(Locale.US, "in %d moves.", ArcadeState.limitMoves);
                break;
            case MovesScore:
                mission = String.format(Locale.US, "Get %d points", ArcadeState.goalScore);
                mission2 = String.format(Locale.US, "in %d moves.", ArcadeState.limitMoves);
                break;
            case MovesFlip:
                mission = "Remove all bricks";
                mission2 = String.format(Locale.US, "in %d moves.", ArcadeState.limitMoves);
                break;
            case TimeFlip:
                mission = "Remove all bricks";
                mission2 = String.format(Locale.US, "in %d seconds.", ArcadeState.limitTime);
                break;
        }
        FontsYellow.draw(batch, mission, 240, getY(), 15, FontsYellow.Align.Center);
        FontsYellow.draw(batch, mission2, 240, getY()-30, 15, FontsYellow.Align.Center);
    }
}
