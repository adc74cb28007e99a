/*
 * Pack-selection stage: a ScrollList of five ArcadePackButton rows over the arcade background. A
 * click on a row either opens that pack's level stage or plays the locked or coming-soon sound.
 * handle tries the click handler first and then hands the event to the base stage handler.
 */
package syvotra.diamond.fruit.doodlegames.free.scenes.arcade;

import syvotra.diamond.fruit.doodlegames.free.assets.Audios;
import syvotra.diamond.fruit.doodlegames.free.assets.Backgrounds;
import syvotra.diamond.fruit.doodlegames.free.scenes.ClickEvent;
import syvotra.diamond.fruit.doodlegames.free.scenes.ui.ScrollList;
import syvotra.diamond.fruit.doodlegames.free.screens.ArcadeScreen;

import com.badlogic.gdx.scenes.scene2d.Event;

public class ArcadePackStage extends AbstractArcadeStage {

    private ScrollList list;

    public ArcadePackStage(ArcadeScreen screen) {
        super(screen);

        setBackgroundImage(Backgrounds.ArcadeMain);

        list = new ScrollList();
        list.setBounds(35, 148, 410, 479);
        // Five rows of 160 give an 800-high list inside a 479-high viewport.
        list.setListHeight(160 * 5);
        addContent(list);

        for (int i = 1; i <= 5; i++) {
            ArcadePackButton button = new ArcadePackButton(this, i);
            // Pack 1 sits highest at y = 160 * 4 + 3 = 643 and pack 5 at y = 3; each 154-high row
            // leaves a 6-pixel gap to the next.
            button.setBounds(0, 160 * (5 - i) + 3, 410, 154);
            list.addActor(button);
        }
    }

    private boolean handleClick(ClickEvent event) {
        if (event.getTarget() instanceof ArcadePackButton && !list.isDragging()) {
            ArcadePackButton button = (ArcadePackButton)event.getTarget();
            if (button.isUnlocked()) {
                Audios.playSound(Audios.ArcadeButton);
                screen.showLevelStage(button.getPack());
            } else if (!button.isComingSoon()) {
                Audios.playSound(Audios.Locked);
            } else {
                Audios.playSound(Audios.ComingSoon);
            }
        }
        // Returns false every time, so handle always passes the click on to super.handle as well.
        return false;
    }

    @Override
    public boolean handle(Event event) {
        if (event instanceof ClickEvent && handleClick((ClickEvent)event)) {
            return true;
        }
        return super.handle(event);
    }

    public boolean isScrolling() {
        return list.isDragging();
    }

    @Override
    public void onBack() {
        // Resets the list scroll to progress 0 when returning to this stage.
        list.setProgress(0);
    }
}
