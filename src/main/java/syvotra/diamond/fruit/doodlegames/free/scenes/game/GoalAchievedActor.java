/*
 * Rotated banner that drops onto the screen when a goal is reached. show starts it seven times too
 * large and fully transparent, fades it to 0.4, and after a 0.1 s delay fades it in fully while
 * shrinking it to normal size. Repeated show calls do nothing while the banner is visible, so hide
 * must run before it can play again.
 */
package syvotra.diamond.fruit.doodlegames.free.scenes.game;

import syvotra.diamond.fruit.doodlegames.free.assets.Assets;
import syvotra.diamond.fruit.doodlegames.free.scenes.ui.SimpleImage;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

public class GoalAchievedActor extends SimpleImage {
    public GoalAchievedActor() {
        super(Assets.vdGame(), "goal_achieved");
        // With touch disabled, taps pass through to the actors beneath the banner.
        setTouchable(Touchable.disabled);
        setPosition(-20, 695);
        setSize(180, 59);
        // An origin near the centre of the 180 × 59 bounds makes rotation and scaling pivot on the
        // middle.
        setOrigin(90, 29.9f);
        setRotation(45);
    }

    public void hide() {
        setVisible(false);
        clearActions();
    }

    public void show() {
        if(!isVisible()) {
            setVisible(true);
            clearActions();
            setScale(7);
            getColor().a = 0;
            addAction(Actions.sequence(
                    Actions.alpha(0.4f, 0.3f)
                    , Actions.delay(0.1f
                        , Actions.parallel(
                                Actions.fadeIn(0.2f, Interpolation.pow3)
                                , Actions.scaleTo(1, 1, 0.25f, Interpolation.pow3)
                        )
                    )
            ));
        }
    }
}
