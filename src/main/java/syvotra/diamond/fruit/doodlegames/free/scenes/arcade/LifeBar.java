/*
 * Life indicator: an add-life button with five life icons placed along its background. Each frame,
 * act shows only as many icons as Life.count reports.
 */
package syvotra.diamond.fruit.doodlegames.free.scenes.arcade;

import syvotra.diamond.fruit.doodlegames.free.assets.Assets;
import syvotra.diamond.fruit.doodlegames.free.rules.Life;
import syvotra.diamond.fruit.doodlegames.free.scenes.ui.SimpleButton;
import syvotra.diamond.fruit.doodlegames.free.scenes.ui.SimpleImage;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Group;

public class LifeBar extends Group {

    private SimpleImage bg;
    // positions on background texture
    private int[][] pos = new int[][] {{7,72}, {4,46}, {12, 23}, {30,7}, {55,4}};
    private SimpleImage[] lifeImages = new SimpleImage[5];

    /**
     * Public so ArcadeMapStage can compare click targets against it.
     */
    public SimpleButton add = new SimpleButton(-1);

    public LifeBar() {
        add.setTexture(Assets.vdUi(), "add_life");
        add.setSize(118, 118);
        add.setPosition(0, 0);
        addActor(add);

        // The icons are added after the button, so they draw on top of it.
        for (int i = 0; i < 5; i++) {
            lifeImages[i] = new SimpleImage(Assets.vdUi(), "life");
            lifeImages[i].setPosition(pos[i][0], pos[i][1]);
            addActor(lifeImages[i]);
        }

    }

    @Override
    public void draw(SpriteBatch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        // With Life.count 3, icons 0 to 2 show and icons 3 and 4 hide; any count of 5 or more
        // shows all five.
        for (int i = 0; i < 5; i++) {
            if (i + 1 <= Life.count()) {
                lifeImages[i].setVisible(true);
            } else {
                lifeImages[i].setVisible(false);
            }
        }
    }
}
