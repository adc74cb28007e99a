/*
 * Spinning highlight image that is shown at a button and hidden again; while drawn it turns
 * clockwise at 120 degrees per second around a point 40 pixels in from its corner.
 */
package syvotra.diamond.fruit.doodlegames.free.scenes.game;

import syvotra.diamond.fruit.doodlegames.free.assets.Assets;
import syvotra.diamond.fruit.doodlegames.free.scenes.ui.SimpleButton;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;

public class RotationCatchingHighlighter extends Group {
    private TextureRegion region;
    private float rotation = 0f;

    public RotationCatchingHighlighter() {
        region = Assets.vdUi().findRegion("rotation_highlighter");
        setSize(0, 0);
        setVisible(false);
    }

    @Override
    public void draw(SpriteBatch batch, float parentAlpha) {
        // Rotation advances only when drawn, using the frame delta rather than the act delta, and
        // is negated so the image turns clockwise.
        rotation += Gdx.graphics.getDeltaTime() * 120f;
        batch.draw(region, getX(), getY(),
                40, 40,
                region.getRegionWidth(), region.getRegionHeight(), 1, 1, -rotation);
    }

    public void highlight(SimpleButton btn) {
        setVisible(true);
        // Places the image 10 pixels left of and below the button's position.
        setPosition(btn.getX() - 10, btn.getY() - 10);
    }

    public void highlight(SpriteBatch batch, int x, int y) {
        setVisible(true);
        setPosition(x, y);
    }

    public void unHighlight() {
        setVisible(false);
    }
}
