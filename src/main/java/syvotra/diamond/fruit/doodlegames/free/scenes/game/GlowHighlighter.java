/*
 * Draws a pulsing glow around an inventory button and bounces a toolbar button to mark it. The
 * batch variant is meant to run from the owning button's draw on every frame. Each call advances a
 * one-second timer by the frame delta, turns it into an alpha between 0.4 and 1, and draws the
 * glow with that alpha. unHighlight hides the group and resets the scale that the SimpleButton
 * variant animates.
 */
package syvotra.diamond.fruit.doodlegames.free.scenes.game;

import syvotra.diamond.fruit.doodlegames.free.assets.Assets;
import syvotra.diamond.fruit.doodlegames.free.graphics.GraphicsUtils;
import syvotra.diamond.fruit.doodlegames.free.scenes.ui.SimpleButton;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

public class GlowHighlighter extends Group {
    private TextureRegion glow;
    private float warningAlpha;
    private float warningTime;
    private SimpleButton btn;

    public GlowHighlighter() {
        // The group has zero size, so it only carries a position for the glow.
        setSize(0, 0);
        glow = Assets.vdUi().findRegion("inventory_highlight");
    }

    public void highlight(SimpleButton btn) {
        setVisible(true);
        // X comes from the button but Y comes from the button's parent.
        setPosition(btn.getX(), btn.getParent().getY());

        this.btn = btn;

        // The parent is raised first and then the button, so the growing button draws above its
        // siblings.
        btn.getParent().toFront();
        this.btn.toFront();
        this.btn.addAction(Actions.scaleTo(1.3f, 1.3f, 0.5f, Interpolation.elasticOut));
    }

    public void highlight(SpriteBatch batch, int x, int y) {
        setVisible(true);
        setPosition(x, y);
        updateWarningAlpha();
        // The alpha is applied between pushColor and popColor so it is meant to affect only the
        // glow draw.
        GraphicsUtils.pushColor(batch);
        Color color = batch.getColor();
        color.a = warningAlpha;
        batch.setColor(color);
        // The fixed offsets of 46 and 59 from the given corner do not depend on the glow region's
        // size.
        GraphicsUtils.drawCentered(batch, glow, getX()+46, getY()+59);
        GraphicsUtils.popColor(batch);
    }

    public void unHighlight() {
        setVisible(false);
        if(btn != null) {
            btn.clearActions();
            btn.setScale(1, 1);
        }
    }

    private void updateWarningAlpha() {
        warningTime += Gdx.graphics.getDeltaTime();
        // Taking the value modulo 1 keeps the overshoot, so 0.98 + 0.05 = 1.03 wraps to 0.03 and
        // the pulse stays in phase.
        if(warningTime >= 1) {
            warningTime = warningTime % 1;
        }
        // This is a triangle wave. At t = 0.25 alpha is 0.4 + 0.3 = 0.7, at t = 0.5 it peaks at
        // 1.0, and at t = 0.75 it is 0.4 + 0.25 × 1.2 = 0.7.
        if(warningTime <= 0.5f) {
            //from 0.4 up to 1
            warningAlpha = 0.4f + warningTime * 1.2f;
        } else {
            //from 1 down to 0.4
            warningAlpha = 0.4f + (1 - warningTime) * 1.2f;
        }
    }

    public float getWarningAlpha() {
        return warningAlpha;
    }
}
