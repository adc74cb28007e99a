/*
 * Pause overlay on top of the game: a dark mask, resume, restart and quit buttons, music and sound
 * toggles, and four dialogs. The stage listens to itself, and handle() sends click events to
 * handleClick and input events to handleInput. Restart goes through dialogs. With a score above
 * zero it first asks for confirmation, then checks lives and shows either the no-lives dialog or
 * the ready dialog, whose Continue calls restart(). Toggles write Jewels.state, and draw() copies
 * that state back into them. As listener of the confirmation dialog, show() and hide() change the
 * mask's opacity.
 */
package syvotra.diamond.fruit.doodlegames.free.scenes;

import syvotra.diamond.fruit.doodlegames.free.Jewels;
import syvotra.diamond.fruit.doodlegames.free.assets.Assets;
import syvotra.diamond.fruit.doodlegames.free.assets.Audios;
import syvotra.diamond.fruit.doodlegames.free.rules.Life;
import syvotra.diamond.fruit.doodlegames.free.scenes.ui.AbstractButton;
import syvotra.diamond.fruit.doodlegames.free.scenes.ui.FontButtonYellow;
import syvotra.diamond.fruit.doodlegames.free.scenes.ui.SimpleButton;
import syvotra.diamond.fruit.doodlegames.free.screens.GameScreen;
import syvotra.diamond.fruit.doodlegames.free.utils.InputUtils;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.InputEvent;

/**
 * Pause screen.
 */
public class PauseStage extends JewelsStage implements EventListener, Dialog.Listener {

    /**
     * Ids are matched against SimpleButton.id in handleClick. Each must differ from the others, or
     * the switch there will not compile.
     */
    public static final int ID_RESUME = 0x1000;
    public static final int ID_RESTART = 0x1001;
    public static final int ID_MENU = 0x1002;
    public static final int ID_SETTINGS = 0x1011;
    public static final int ID_HELP = 0x1010;
    public static final int ID_LEADERBOARD = 0x1012;

    /**
     * Gives access to the game stage for resume and restart, and to exit() for quitting.
     */
    public final GameScreen screen;

    private Mask mask;

    private FontButtonYellow btn_resume;
    private FontButtonYellow btn_restart;
    private FontButtonYellow btn_menu;

    private SettingsToggle music;
    private SettingsToggle sound;

    private Dialog dialog;
    private Dialog lifeDialog;
    private Dialog noMoreLifeDialog;
    private Dialog menuLifeDialog;

    public PauseStage(final GameScreen screen) {
        this.screen = screen;

        // Registering the stage on itself makes clicks and key events reach handle().
        addListener(this);

        // Starts at 0.8. show() and hide() later replace it with Assets.maskOpacity2 and
        // Assets.maskOpacity.
        mask = new Mask(0.8f);
        addActor(mask);

        btn_resume = Buttons.vdCommon(ID_RESUME, "resume", 585);
        addActor(btn_resume);

        btn_restart = Buttons.vdCommon(ID_RESTART, "restart", 485);
        addActor(btn_restart);

        btn_menu = Buttons.vdCommon(ID_MENU, "quit to map", 385);
        addActor(btn_menu);

        // toggles
        music = new SettingsToggle("btn_music");
        // Both toggles share one row, 127 units apart. Their look is refreshed from Jewels.state
        // in draw().
        music.setPosition(140, 285);
        addActor(music);

        sound = new SettingsToggle("btn_sound");
        sound.setPosition(267, 285);
        addActor(sound);

        // dialogs
        dialog = new Dialog();
        addActor(dialog);
        dialog.setMask(Assets.maskOpacity2);
        dialog.addContent(FontActor.create("Restart ?", 20, 91, 84));
        dialog.addContent(FontActor.create("Your current progress", 14, 39, 36));
        dialog.addContent(FontActor.create("will be lost !", 14, 39, 8));
        dialog.addButton("Restart");
        dialog.addButton("Cancel");
        // Only this dialog reports to the stage itself, so the stage's select, show and hide run
        // for the restart confirmation alone.
        dialog.setListener(this);

        lifeDialog = new Dialog();
        addActor(lifeDialog);
        lifeDialog.setMask(Assets.maskOpacity2);
        lifeDialog.addContent(FontActor.create("Restarting current game", 14, 39, 36));
        lifeDialog.addContent(FontActor.create("Are you ready?", 14, 39, 8));
        lifeDialog.addButton("Continue");
        lifeDialog.addButton("Cancel");
        lifeDialog.setListener(new Dialog.Listener() {
            @Override
            public void show() {
            }

            @Override
            public void hide() {
            }

            @Override
            public void select(int index) {
                // Index 0 restarts; any other index does nothing.
                switch (index) {
                    case 0:
                        restart();
                        break;
                }
            }

            @Override
            public void cancel() {
            }
        });

        noMoreLifeDialog = new Dialog();
        addActor(noMoreLifeDialog);
        noMoreLifeDialog.setMask(Assets.maskOpacity2);
        noMoreLifeDialog.addContent(FontActor.create("No more life left", 14, 39, 36));
        noMoreLifeDialog.addButton("Buy more");
        noMoreLifeDialog.addButton("Cancel");
        noMoreLifeDialog.setListener(new Dialog.Listener() {
            @Override
            public void show() {
            }

            @Override
            public void hide() {
            }

            @Override
            public void select(int index) {
            }

            @Override
            public void cancel() {
            }
        });

        menuLifeDialog = new Dialog();
        addActor(menuLifeDialog);
        menuLifeDialog.setMask(Assets.maskOpacity2);
        menuLifeDialog.addContent(FontActor.create("Are you ready?", 14, 39, 36));
        menuLifeDialog.addButton("Continue");
        menuLifeDialog.addButton("Cancel");
        menuLifeDialog.setListener(new Dialog.Listener() {
            @Override
            public void show() {
            }

            @Override
            public void hide() {
            }

            @Override
            public void select(int index) {
                switch (index) {
                    case 0:
                        // Index 0 leaves the game screen and then calls Life.lose(); other indices
                        // do nothing.
                        screen.exit();
                        Life.lose();
                        break;
                }
            }

            @Override
            public void cancel() {
            }
        });

    }

    /**
     * Returns true when it takes the click, and false so that other handling can see it. Every
     * SimpleButton click plays the button sound before the id is checked.
     */
    private boolean handleClick(ClickEvent event) {

        // handle button click
        if (event.getTarget() instanceof SimpleButton) {
            Audios.playSound(Audios.Button);
            switch (((SimpleButton) event.getTarget()).id) {
                case ID_RESUME:
                    screen.getGameStage().resume();
                    return true;
                case ID_RESTART:
                    // Trace: a score of 120 opens the confirmation first. A score of 0 skips it
                    // and goes straight to the lives check, which picks the no-lives or ready
                    // dialog.
                    if (Jewels.state.getScore() > 0) {
                        dialog.show();
                        return true;
                    }
                    if (!Life.playable()) {
                        noMoreLifeDialog.show();
                        return true;
                    }
                    lifeDialog.show();
                    return true;
                case ID_MENU:
                    menuLifeDialog.show();
                    return true;
                case ID_HELP:
                    Jewels.game.showHelpScreen();
                    return true;
                // Taken with only the click sound played.
                case ID_SETTINGS:
                    return true;
            }
        }

        // handle toggle click
        if (event.getTarget() == sound) {
            // Only the flag changes here; the toggle's image follows on a later draw().
            Jewels.state.sound = !Jewels.state.sound;
            Audios.playSound(Audios.Button);
            return true;
        }
        if (event.getTarget() == music) {
            Jewels.state.music = !Jewels.state.music;
            Audios.playSound(Audios.Button);
            // Music also needs updateMusicState() to start or stop playback, while the sound flag
            // is simply read when sounds play.
            Audios.updateMusicState();
            return true;
        }

        return false;
    }

    private boolean handleInput(InputEvent event) {
        // The back key acts like the Resume button.
        if (InputUtils.isBackKey(event)) {
            Audios.playSound(Audios.Button);
            screen.getGameStage().resume();
            return true;
        }
        return false;
    }

    @Override
    public void draw() {
        // The toggles are drawn before their state is copied in, so a change appears one frame
        // later.
        super.draw();

        sound.setSelected(Jewels.state.sound);
        music.setSelected(Jewels.state.music);
    }

    private void restart() {
            // Records the loss on the game state before the game stage restarts.
            Jewels.state.lose();
        screen.getGameStage().restart();
    }

    @Override
    public boolean handle(Event event) {
        // Click events are checked first; any other InputEvent goes to the back-key check, and
        // everything else is left unhandled.
        if (event instanceof ClickEvent)
            return handleClick((ClickEvent) event);
        if (event instanceof InputEvent)
            return handleInput((InputEvent) event);
        return false;
    }

    @Override
    public void hide() {
        // Returns the mask to the normal opacity once the confirmation dialog closes.
        mask.setOpacity(Assets.maskOpacity);
    }

    public void onShow() {
        switch (Jewels.state.getMode()) {
            default:
                return;
        }
    }

    /**
     * Choice from the restart confirmation dialog. Index 0 leads into the same lives check used
     * when the score is zero.
     */
    @Override
    public void select(int index) {
        switch (index) {
            case 0:
                if (!Life.playable()) {
                    noMoreLifeDialog.show();
                    return;
                }

                lifeDialog.show();
                break;
        }
    }

    @Override
    public void cancel() {
    }

    @Override
    public void show() {
        // Darkens the mask while the confirmation dialog is shown.
        mask.setOpacity(Assets.maskOpacity2);
    }

    // ----------------------------------------------------------

    private static class SettingsToggle extends AbstractButton {

        /**
         * Regions are found by suffix; for example "btn_music" gives "btn_music_on" and
         * "btn_music_off".
         */
        private TextureRegion on;
        private TextureRegion off;
        private boolean selected;

        public SettingsToggle(String image) {
            TextureAtlas atlas = Assets.vdUi();
            on = atlas.findRegion(image + "_on");
            off = atlas.findRegion(image + "_off");

            setSize(73, 52);
        }

        @Override
        public void draw(SpriteBatch batch, float parentAlpha) {
            float x = getX();
            float y = getY();

            // Saves the batch tint as packed bits and puts it back afterward, so this actor's tint
            // does not leak into later draws.
            float c = batch.getColor().toFloatBits();
            Color color = getColor();
            // Multiplies by parentAlpha so fades on the stage or a parent also fade the toggle.
            batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);

            // The image is drawn 4 units right of the actor's x.
            if (isSelected())
                batch.draw(on, x + 4, y);
            else
                batch.draw(off, x + 4, y);

            batch.setColor(c);
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }
}
