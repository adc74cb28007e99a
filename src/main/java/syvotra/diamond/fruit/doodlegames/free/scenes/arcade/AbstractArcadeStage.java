/*
 * Provides a shared base for arcade menu stages: a back button, a layer for subclass content and a
 * top image layer. The stage registers itself as its own listener. A click on the back button or
 * the device back key plays the button sound and calls screen.back(). Subclasses place their
 * widgets through addContent, so those widgets sit below the back button.
 */
package syvotra.diamond.fruit.doodlegames.free.scenes.arcade;

import syvotra.diamond.fruit.doodlegames.free.assets.Assets;
import syvotra.diamond.fruit.doodlegames.free.assets.Audios;
import syvotra.diamond.fruit.doodlegames.free.scenes.Buttons;
import syvotra.diamond.fruit.doodlegames.free.scenes.ClickEvent;
import syvotra.diamond.fruit.doodlegames.free.scenes.JewelsStage;
import syvotra.diamond.fruit.doodlegames.free.scenes.ui.SimpleButton;
import syvotra.diamond.fruit.doodlegames.free.screens.ArcadeScreen;
import syvotra.diamond.fruit.doodlegames.free.utils.InputUtils;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;

public abstract class AbstractArcadeStage extends JewelsStage implements EventListener {
    private static final int backX = 30;
    private static final int backY = 28;

    private static final int hHeight = 16;
    private static final int vWidth = 16;

    private static final int frameX = 30;
    private static final int frameX2 = 434;

    private static final int frameY = 132;
    private static final int frameY2 = 148;
    private static final int frameY3 = 627;

    private static final int titleX = 3;
    private static final int titleY = 633;
    private static final int titleWidth = 474;
    private static final int titleHeight = 161;

    private static final int hWidth = 420;
    private static final int vHeight = 479;

    public final ArcadeScreen screen;

    public static final int ID_BACK = 0;

    private SimpleButton btn_back;
    private Group content;
    private Group image_group;

    public AbstractArcadeStage(ArcadeScreen screen) {
        this.screen = screen;
        // Registering itself means every event that reaches the stage passes through handle below,
        // including those that subclasses override and forward to super.
        addListener(this);
        setBackgroundMask(Assets.maskOpacity);

        // Actors are drawn in the order they are added. The content group therefore sits under the
        // back button and the image group, and subclass widgets cannot cover the back button.
        content = new Group();
        addActor(content);

        btn_back = Buttons.back(ID_BACK, backX, backY);
        addActor(btn_back);

        image_group = new Group();
        // This group is added last and so draws on top. Disabling touch and transform lets it
        // overlay the stage without catching hits or changing the batch transform.
        image_group.setTouchable(Touchable.disabled);
        image_group.setTransform(false);
        addActor(image_group);
    }

    protected void addContent(Actor actor) {
        content.addActor(actor);
    }

    public abstract void onBack();

    /**
     * The event is never consumed. Returning false lets it keep propagating after the back action
     * has run.
     */
    @Override
    public boolean handle(Event event) {
        if (event instanceof ClickEvent) {
            if (event.getTarget() == btn_back) {
                Audios.playSound(Audios.Button);
                screen.back();
            }
        } else if (InputUtils.isBackKey(event)) {
            Audios.playSound(Audios.Button);
            screen.back();
        }

        return false;
    }
}
