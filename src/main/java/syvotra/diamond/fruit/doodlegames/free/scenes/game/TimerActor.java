/*
 * Shows a countdown clock whose minute hand makes one full clockwise turn over DURATION seconds
 * while the whole group shrinks toward its centre and then hides. The constructor builds the clock
 * face and the hand as child images. init() restarts the elapsed time and hand angle and queues
 * the shrink-then-hide action. draw() advances the hand from frame time and switches the
 * double-score state in Score according to the elapsed time.
 */
package syvotra.diamond.fruit.doodlegames.free.scenes.game;

import syvotra.diamond.fruit.doodlegames.free.assets.Assets;
import syvotra.diamond.fruit.doodlegames.free.rules.score.Score;
import syvotra.diamond.fruit.doodlegames.free.scenes.ui.SimpleImage;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

public class TimerActor extends Group {

    public TimerActor() {

        Texture particleTexture = Assets.newTexture("loading.png");
        TextureRegion[] frames = new TextureRegion[4];
        int[] x = new int[]{133, 144, 155, 166};
        for (int i = 0; i < frames.length; ++i) {
            frames[i] = new TextureRegion(particleTexture, x[i], 32);
        }
        animation = new Animation(2f, frames);

        setX(0);
        setY(0);
        // 240,240 is the centre of the 480x480 face, so the scale action queued in init() shrinks
        // the clock toward its middle rather than its corner.
        setOrigin(240, 240);

        clock = new SimpleImage(Assets.vdGame(), "item_clock");
        clock.setBounds(0, 0, 480, 480);
        addActor(clock);

        clock_minute = new SimpleImage(Assets.vdGame(), "item_clock_minute");
        // The hand's x of 226 plus half of its 28-pixel width gives 240, which lines it up with
        // the face centre.
        clock_minute.setBounds(226, 220, 28, 243);
        // The pivot (14,20) sits on the hand's centre line near its base, so rotation swings the
        // hand around the face centre.
        clock_minute.setOrigin(14, 20);
        addActor(clock_minute);
    }


    @Override
    public void draw(SpriteBatch batch, float parentAlpha) {
        passTime += Gdx.graphics.getDeltaTime();
        System.out.println(passTime);

        // Each frame adds the same fraction of 360 degrees as delta is of DURATION: at 60 fps that
        // is 1/60 / 10 * 360 = 0.6 degrees, which totals 360 after 10 seconds. The angle is
        // negated because scene2d turns positive angles counterclockwise.
        rotation += Gdx.graphics.getDeltaTime() / DURATION * 360;
        clock_minute.setRotation(-rotation);
        // Children are drawn with a fixed alpha of 0.5 in place of parentAlpha.
        super.draw(batch, 0.5f);

        // double score lasts until the timer runs out
        Score.beginDoubleScore();
        if (passTime >= DURATION) {
            Score.endDoubleScore();
        }

    }

    Animation animation;
    private Actor clock, clock_minute;
    private static final int DURATION = 10;
    private float passTime;
    private float rotation;

    public void init() {
        passTime = 0;
        rotation = 0;
        setVisible(true);
        setScale(1f);

        // Scale reaches 0 at the same moment passTime reaches DURATION. The custom action then
        // hides the group and returns true, which ends the sequence.
        addAction(Actions.sequence(Actions.scaleTo(0, 0, DURATION), new Action() {
            @Override
            public boolean act(float delta) {
                setVisible(false);
                return true;
            }
        }));
    }
}
