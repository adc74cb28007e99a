/*
 * Draws a translucent full-screen rectangle through the game's shared ShapeRenderer instead of the
 * SpriteBatch. draw() pauses the batch, turns on alpha blending, fills the rectangle, then ends
 * the ShapeRenderer and restarts the batch. The shade's alpha is the actor color alpha times
 * parentAlpha times opacity. fadeIn and fadeOut animate only the color alpha with scene2d actions,
 * so opacity stays a separate multiplier.
 */
package syvotra.diamond.fruit.doodlegames.free.scenes;

import syvotra.diamond.fruit.doodlegames.free.Jewels;
import syvotra.diamond.fruit.doodlegames.free.assets.Assets;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

/**
 * Semi transparent mask.
 */
public class Mask extends Actor {

    /**
     * Extra alpha factor kept apart from the color alpha, so fade actions change visibility
     * without touching it.
     */
    private float opacity;

    public Mask() {
        this(Assets.maskOpacity);
    }

    public Mask(float opacity) {
        setOpacity(opacity);
        // Black with alpha 1, so until a fade runs the shade's strength comes from opacity alone.
        setColor(Color.BLACK);
    }

    @Override
    @Deprecated
    public void addAction(Action action) {
        super.addAction(action);
    }

    protected void begin(SpriteBatch batch, float parentAlpha) {
        // The batch is ended before the ShapeRenderer begins, and end() restarts it, because the
        // two cannot draw at the same time.
        batch.end();

        Gdx.gl.glEnable(GL20.GL_BLEND);
        Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);

        Jewels.game.shapeRenderer.setProjectionMatrix(Jewels.game.camera.combined);
        Jewels.game.shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);

        Color color = getColor();
        // Example: color alpha 1, parentAlpha 1, opacity 0.8 gives an alpha of 0.8.
        Jewels.game.shapeRenderer.setColor(color.r, color.g, color.b, color.a * parentAlpha * opacity);
    }

    @Override
    public void draw(SpriteBatch batch, float parentAlpha) {
        begin(batch, parentAlpha);
        mask(0, 0, Assets.width, Assets.height);
        end(batch);
    }

    protected void end(SpriteBatch batch) {
        Jewels.game.shapeRenderer.end();

        Gdx.gl.glDisable(GL20.GL_BLEND);

        batch.begin();
    }

    public void fadeOut() {
        fadeOut(0.5f);
    }

    /**
     * Fade the mask in.
     */
    public void fadeIn() {
        fadeIn(0.5f);
    }

    public void fadeIn(float duration) {
        // Cancels any running fade, so a new fade does not compete with an old one.
        clearActions();

        setVisible(true);
        // Starts from fully transparent even if the mask is already showing.
        getColor().a = 0;
        addAction(Actions.fadeIn(duration));
    }

    public void fadeOut(float duration) {
        clearActions();
        // After the fade the actor is hidden so it stops drawing; fadeIn makes it visible again.
        addAction(Actions.sequence(Actions.fadeOut(duration), Actions.visible(false)));
    }

    public float getOpacity() {
        return opacity;
    }

    protected void mask(float x, float y, float width, float height) {
        Jewels.game.shapeRenderer.rect(x, y, width, height);
    }

    /**
     * Set the opacity of the mask.
     *
     * @param opacity The opacity, value between 0 and 1.
     */
    public void setOpacity(float opacity) {
        this.opacity = opacity;
    }
}
