/*
 * Lists the 50 levels of one arcade pack in a scrolling list, one ArcadeLevelButton per row, on
 * top of the base stage's back button. Clicking an unlocked row while the list is not being
 * dragged plays a sound. If Life.playable() allows it, the click records the level in ArcadeState
 * and starts an arcade game; otherwise it opens a "no more life" dialog. setPack switches which
 * global levels the rows show and changes the background.
 */
package syvotra.diamond.fruit.doodlegames.free.scenes.arcade;

import syvotra.diamond.fruit.doodlegames.free.Jewels;
import syvotra.diamond.fruit.doodlegames.free.assets.Assets;
import syvotra.diamond.fruit.doodlegames.free.assets.Audios;
import syvotra.diamond.fruit.doodlegames.free.assets.Backgrounds;
import syvotra.diamond.fruit.doodlegames.free.rules.Life;
import syvotra.diamond.fruit.doodlegames.free.rules.Rules;
import syvotra.diamond.fruit.doodlegames.free.scenes.ClickEvent;
import syvotra.diamond.fruit.doodlegames.free.scenes.Dialog;
import syvotra.diamond.fruit.doodlegames.free.scenes.FontActor;
import syvotra.diamond.fruit.doodlegames.free.scenes.GameStage;
import syvotra.diamond.fruit.doodlegames.free.scenes.ui.ScrollList;
import syvotra.diamond.fruit.doodlegames.free.screens.ArcadeScreen;
import syvotra.diamond.fruit.doodlegames.free.states.ArcadeState;

import com.badlogic.gdx.scenes.scene2d.Event;

public class ArcadeLevelStage extends AbstractArcadeStage implements Dialog.Listener {
    private ScrollList list = new ScrollList();
    private Dialog dialog;
    private int pack;

    public ArcadeLevelStage(ArcadeScreen screen) {
        super(screen);

        list.setBounds(42, 148, 396, 479);
        // The content height is 50 rows with a 69-pixel pitch, which gives 3450 pixels of
        // scrollable content inside a 479-pixel-high view.
        list.setListHeight(69 * 50);
        addContent(list);

        for (int i = 1; i <= 50; ++i) {
            // Rows are stacked from the top, because y grows upward. Level 1 gets y = 49, which
            // places it at 49 * 69 + 1 = 3382, and level 50 sits at 1. Each row is 67 high within
            // its 69-pixel slot, which leaves a 2-pixel gap.
            int y = 50 - i;

            ArcadeLevelButton level = new ArcadeLevelButton(this, i);
            level.setBounds(0, y * 69 + 1, 396, 67);
            list.addActor(level);
        }

        // The dialog is added after the list, so it draws above the list and catches input first
        // while shown.
        dialog = new Dialog();
        addActor(dialog);
        dialog.setMask(Assets.maskOpacity2);
        dialog.addContent(FontActor.create("No more life left", 14, 39, 36));
        dialog.addButton("Buy more");
        dialog.addButton("Cancel");
        dialog.setListener(this);
    }

    public int getPack() {
        return pack;
    }

    public boolean isScrolling() {
        return list.isDragging();
    }

    @Override
    public void hide() {
    }

    @Override
    public boolean handle(Event event) {
        // A click is consumed here only when the life dialog is opened. Every other event,
        // including a click that starts a game, still goes to the base class for the back button
        // and the back key.
        return (event instanceof ClickEvent && handleClick((ClickEvent) event)) ? true : super.handle(event);
    }

    private boolean handleClick(ClickEvent clickEvent) {
        // Clicks that arrive while the list is being dragged are ignored, so releasing a scroll
        // over a row does not start a level.
        if (clickEvent.getTarget() instanceof ArcadeLevelButton && !list.isDragging()) {
            ArcadeLevelButton level = (ArcadeLevelButton) clickEvent.getTarget();

            if (level.isUnlocked()) {
                Audios.playSound(Audios.ArcadeButton);

                if (Life.playable()) {
                    Jewels.game.getGameScreen().showGameStage();
                    Jewels.game.showGameScreen();
                    ArcadeState.setLevel(level.getLevel());
                    GameStage.get().start(Rules.Mode.Arcade, true);
                } else {
                    dialog.show();
                    return true;
                }
            } else {
                Audios.playSound(Audios.Locked);
            }
        }

        return false;
    }

    @Override
    public void cancel() {
    }

    @Override
    public void select(int item) {
    }

    /**
     * The rows read the pack when they compute their level, so changing it relabels every row
     * without rebuilding the list.
     */
    public void setPack(int pack) {
        this.pack = pack;

        setBackgroundImage(Backgrounds.Arcade(pack));
    }

    /**
     * Sets the list's scroll progress back to 0.
     */
    @Override
    public void onBack() {
        list.setProgress(0.0f);
    }

    @Override
    public void show() {
    }
}
