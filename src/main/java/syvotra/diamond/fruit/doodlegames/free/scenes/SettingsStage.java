/*
 * Settings page in a framed stage, with three toggles for the sound, music and hints flags in
 * Jewels.state. Each act() copies those flags into the toggles before the stage updates, so
 * changes made elsewhere, such as on the pause stage, show here. handle() flips a flag when its
 * toggle is clicked and passes every other event to the frame stage. Each toggle draws a
 * background track with a knob on the left when on and on the right when off.
 */
package syvotra.diamond.fruit.doodlegames.free.scenes;

import syvotra.diamond.fruit.doodlegames.free.Jewels;
import syvotra.diamond.fruit.doodlegames.free.assets.Assets;
import syvotra.diamond.fruit.doodlegames.free.assets.Audios;
import syvotra.diamond.fruit.doodlegames.free.assets.Backgrounds;
import syvotra.diamond.fruit.doodlegames.free.scenes.ui.AbstractButton;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Event;

/**
 * Settings screen with sound, music and hints toggles.
 */
public class SettingsStage extends AbstractFrameStage {

    private SettingsToggle sound_toggle;
    private SettingsToggle music_toggle;
    private SettingsToggle hints_toggle;

    public SettingsStage() {
        setBackgroundImage(Backgrounds.Settings);

        // Toggles sit in one column at x 220, 112 units apart vertically.
        sound_toggle = new SettingsToggle();
        sound_toggle.setPosition(220, 368);

        music_toggle = new SettingsToggle();
        music_toggle.setPosition(220, 256);

        hints_toggle = new SettingsToggle();
        hints_toggle.setPosition(220, 144);

        addContent(sound_toggle);
        addContent(music_toggle);
        addContent(hints_toggle);
    }

    @Override
    public void act(float delta) {
        // Syncs before super.act so the toggles always reflect the shared state.
        sound_toggle.setSelected(Jewels.state.sound);
        music_toggle.setSelected(Jewels.state.music);
        hints_toggle.setSelected(Jewels.state.hints);

        super.act(delta);
    }

    @Override
    protected String getName() {
        return "settings";
    }

    @Override
    public boolean handle(Event event) {
        if (event instanceof ClickEvent) {
            Actor target = event.getTarget();
            if (target == sound_toggle) {
                Jewels.state.sound = !Jewels.state.sound;
                Audios.playSound(Audios.Button);
                return true;
            } else if (target == music_toggle) {
                Jewels.state.music = !Jewels.state.music;
                Audios.playSound(Audios.Button);
                // Music also needs updateMusicState() to start or stop playback.
                Audios.updateMusicState();
                return true;
            } else if (target == hints_toggle) {
                Jewels.state.hints = !Jewels.state.hints;
                Audios.playSound(Audios.Button);
                return true;
            }
        }

        // Clicks on other actors and non-click events get the frame stage's default handling.
        return super.handle(event);
    }

    private static class SettingsToggle extends AbstractButton {

        private TextureRegion bg;
        private TextureRegion on;
        private TextureRegion off;
        private boolean selected;

        public SettingsToggle() {
            setSize(102, 40);
            TextureAtlas atlas = Assets.vdUi();
            bg = atlas.findRegion("settings_toggle_bg");
            on = atlas.findRegion("settings_toggle_on");
            off = atlas.findRegion("settings_toggle_off");
        }

        @Override
        public void draw(SpriteBatch batch, float parentAlpha) {
            float x = getX();
            float y = getY();
            // The track is drawn one unit below the actor's y.
            batch.draw(bg, x, y - 1);

            // When on, the knob sits at x+4, and when off at x+64. While the toggle is pressed,
            // the knob shows the opposite image.
            if (isSelected()) {
                batch.draw(isPressed() ? off : on, 4 + x, 3 + y);
            } else {
                batch.draw(isPressed() ? on : off, 64 + x, 3 + y);
            }
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }
}
