/*
 * Spinning hint image placed at a button; it turns counterclockwise at 120 degrees per second
 * around a point 57 pixels in, drawn 7 pixels left of and 10 pixels above the actor position.
 */
package syvotra.diamond.fruit.doodlegames.free.scenes.game;

import syvotra.diamond.fruit.doodlegames.free.assets.Assets;
import syvotra.diamond.fruit.doodlegames.free.scenes.ui.SimpleButton;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class RotationHighlighter extends Actor {
    private TextureRegion region;
    private float rotation = 0f;

    public RotationHighlighter() {
        region = Assets.vdUi().findRegion("hinter");
        setSize(0, 0);
    }

    @Override
    public void draw(SpriteBatch batch, float parentAlpha) {
        rotation += Gdx.graphics.getDeltaTime() * 120f;
        batch.draw(region, getX() -7, getY() + 10,
                57, 57,
                region.getRegionWidth(), region.getRegionHeight(), 1, 1, rotation);
    }

    public void highlight(SimpleButton btn) {
        setVisible(true);
        // Takes x from the button but y from the button's parent, so the button's own y inside its
        // parent is not used.
        setPosition(btn.getX(), btn.getParent().getY());
    }

    public void highlight(SpriteBatch batch, int x, int y) {
        setVisible(true);
        setPosition(x, y);

        // Draws straight into the given batch, which must already be begun; if the stage also
        // draws this actor that frame, rotation advances twice.
        rotation += Gdx.graphics.getDeltaTime() * 120f;
        batch.draw(region, getX() -7, getY() + 10,
                57, 57,
                region.getRegionWidth(), region.getRegionHeight(), 1, 1, rotation);
    }

    public void unHighlight() {
        setVisible(false);
    }
}
