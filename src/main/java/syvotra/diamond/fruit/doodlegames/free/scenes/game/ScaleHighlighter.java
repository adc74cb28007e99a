/*
 * Highlights a button by bringing it and its parent to the front and springing its scale to 1.3
 * over half a second; it draws nothing itself.
 */
package syvotra.diamond.fruit.doodlegames.free.scenes.game;

import syvotra.diamond.fruit.doodlegames.free.scenes.ui.SimpleButton;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

public class ScaleHighlighter extends Group {

    private SimpleButton btn;

    public ScaleHighlighter() {
        setSize(0, 0);
    }

    public void highlight(SimpleButton btn) {
        setVisible(true);
        setPosition(btn.getX(), btn.getParent().getY());
        this.btn =btn;
        // Parent first, then the button, so the button ends up in front within a group that is
        // itself in front.
        btn.getParent().toFront();
        this.btn.toFront();
        this.btn.addAction(Actions.scaleTo(1.3f, 1.3f, 0.5f, Interpolation.elasticOut));
    }

    public void highlight(SpriteBatch batch, int x, int y) {
        setVisible(true);
        setPosition(x, y);
    }

    public void unHighlight() {
        setVisible(false);
        if (btn!=null){
            // Clears every action on the remembered button, not only the scale, then restores
            // normal scale; repeated calls just repeat this reset.
            btn.clearActions();
            btn.setScale(1, 1);
        }
    }
}
