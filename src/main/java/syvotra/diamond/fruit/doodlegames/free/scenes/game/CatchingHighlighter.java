/*
 * Highlights a button with six dots running around a `WIDTH` by `HEIGHT` rectangle.
 * `highlight(SimpleButton)` moves the group to the button, resets every dot, and starts two trios:
 * one from (0,0) and one from the opposite corner. Within each trio the dots start 0.1 seconds
 * apart, so big, medium and small trail one another. Each lap re-adds a fresh lap at its end, so
 * the dots loop until `setup` clears their actions. `unHighlight` only hides the group.
 */
package syvotra.diamond.fruit.doodlegames.free.scenes.game;

import syvotra.diamond.fruit.doodlegames.free.assets.Assets;
import syvotra.diamond.fruit.doodlegames.free.scenes.ui.SimpleButton;
import syvotra.diamond.fruit.doodlegames.free.scenes.ui.SimpleImage;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

public class CatchingHighlighter extends Group {
    private static final int WIDTH = 83;
    private static final int HEIGHT = 111;
    private TextureRegion region;
    private float rotation;

    private SimpleImage big, medium, small, big2, medium2, small2;
    
    public CatchingHighlighter() {
        region = Assets.vdUi().findRegion("hinter");
        rotation = 0;
        // The group has no size of its own; the dot positions are measured from its origin.
        setSize(0, 0);
        big = new SimpleImage(Assets.vdUi().findRegion("big_dot"));
        medium = new SimpleImage(Assets.vdUi().findRegion("med_dot"));
        small = new SimpleImage(Assets.vdUi().findRegion("small_dot"));
        big2 = new SimpleImage(Assets.vdUi().findRegion("big_dot"));
        medium2 =  new SimpleImage(Assets.vdUi().findRegion("med_dot"));
        small2 = new SimpleImage(Assets.vdUi().findRegion("small_dot"));
      
        addActor(big);
        addActor(medium);
        addActor(small);
        addActor(big2);
        addActor(medium2);
        addActor(small2);
       
    }
    
    private void setup() {
        // Clearing first stops loops from an earlier highlight from running alongside the new
        // ones.
        big.clearActions();
        medium.clearActions();
        small.clearActions();
        big2.clearActions();
        medium2.clearActions();
        small2.clearActions();
        
        big.setPosition(0, 0);
        medium.setPosition(0, 0);
        small.setPosition(0, 0);
        
        // The second trio starts at (83,111), the corner opposite the first trio's start.
        big2.setPosition(WIDTH, HEIGHT);
        medium2.setPosition(WIDTH, HEIGHT);
        small2.setPosition(WIDTH, HEIGHT);
        }

    public void highlight(SimpleButton btn) {
 
        setVisible(true);
        // x comes from the button, but y comes from the button's parent.
        setPosition(btn.getX(), btn.getParent().getY());
        setup();
        
        big.addAction(catchAction(0));
        medium.addAction(catchAction(0.1f));
        small.addAction(catchAction(0.2f));
        big2.addAction(catchAction2(0));
        medium2.addAction(catchAction2(0.1f));
        small2.addAction(catchAction2(0.2f));
        
    }

    /**
     * Only shows and moves the group. Unlike the other overload, it neither resets nor starts the
     * dots.
     */
    public void
    highlight(SpriteBatch batch, int x, int y) {
        setVisible(true);
        setPosition(x, y);
    }
    
   
    public void unHighlight() {
        setVisible(false);

    }

    // moves a dot around the rectangle clockwise, then restarts itself
    private Action
    catchAction(float delay) {
        // Each side takes 0.5 seconds, so a lap is 2 seconds plus the delay. The route is (0,0) to
        // (0,111), (83,111), (83,0) and back. Because the new lap uses delay 0, the starting
        // stagger applies once and the trailing gap holds on every lap.
        return Actions.sequence(Actions.delay(delay),
                Actions.moveTo(0, HEIGHT, 0.5f),
                Actions.moveTo(WIDTH, HEIGHT, 0.5f),
                Actions.moveTo(WIDTH, 0, 0.5f),
                Actions.moveTo(0, 0, 0.5f),

                new Action() {
            @Override
            public boolean act(float delta) {
                getActor().addAction(catchAction(0));
                return true;
            }
        });

    }
    
    // same path as catchAction, starting from the opposite corner
    private Action
    catchAction2(float delay) {
        // The route is (83,111) to (83,0), (0,0), (0,111) and back. Each side takes 0.5 seconds,
        // and it re-adds itself with delay 0 just like `catchAction`.
        return Actions.sequence(Actions.delay(delay),
                Actions.moveTo(WIDTH, 0, 0.5f),
                Actions.moveTo(0, 0, 0.5f),
                Actions.moveTo(0, HEIGHT, 0.5f),
                Actions.moveTo(WIDTH, HEIGHT, 0.5f),

                new Action() {
            @Override
            public boolean act(float delta) {
                getActor().addAction(catchAction2(0));
                return true;
            }
        });

    }
}
