package syvotra.diamond.fruit.doodlegames.free.rules.goal;

import syvotra.diamond.fruit.doodlegames.free.states.ArcadeState;

/** Goal for scoring certain points!
 * <p/>
 * @see ArcadeState#goalScore
 * @see ArcadeState#score*/
public class ScoreGoal {
    public void start() {
        // Do nothing!
    }

    /**
     * achieve is set once score reaches goalScore, and this class never clears it.
     */
    public void update(float delta) {
        if (ArcadeState.score >= ArcadeState.goalScore) {
            ArcadeState.achieve = true; // reached goal score
        }
    }
}
