/*
 * Inventory item that grants extra moves at once instead of acting on a gem. use ignores the board
 * coordinates, asks the GameStage to add moves and spends one from the shared count. Its drawing
 * and highlighting copy IceButton's: an optional grid backing, a centred icon, a count label at
 * adjustable offsets and a pulsing glow while highlighted. No animation plays, so the count falls
 * as soon as use succeeds.
 */
package syvotra.diamond.fruit.doodlegames.free.scenes.game;

import syvotra.diamond.fruit.doodlegames.free.Jewels;
import syvotra.diamond.fruit.doodlegames.free.assets.Assets;
import syvotra.diamond.fruit.doodlegames.free.assets.NumbersBlackYellow;
import syvotra.diamond.fruit.doodlegames.free.graphics.GraphicsUtils;
import syvotra.diamond.fruit.doodlegames.free.scenes.GameStage;
import syvotra.diamond.fruit.doodlegames.free.scenes.ui.SimpleButton;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class MoreMovesButton extends SimpleButton implements InstantItem, Highlight {
    private TextureRegion grid;
    /**
     * These are the label offsets: X is measured back from the right edge and Y up from the
     * bottom, with defaults of −40 and 5.
     */
    private int itemCountDeltaX;
    private int itemCountDeltaY;

    private boolean isHighlighted = false;
    private GlowHighlighter highlighter = new GlowHighlighter();
    private boolean enableGrid = false;

    public MoreMovesButton(int id, boolean enableGrid) {
        super(id);
        // The constructor calls getTextureString to choose the icon before any subclass field
        // initialiser runs.
        setTexture(Assets.vdGame(), getTextureString());
        setSize(60, 60);
        setTouchableEdge(10);
        grid = Assets.vdUi().findRegion("shop_grid");
        this.enableGrid = enableGrid;
        itemCountDeltaX = -40;
        itemCountDeltaY = 5;
    }

    @Override
    public void setDeltaPosition(int deltaX, int deltaY) {
        this.itemCountDeltaX = deltaX;
        this.itemCountDeltaY = deltaY;
    }

    String getTextureString() {
        return "game_more_moves";
    }

    @Override
    public void draw(SpriteBatch batch, float parentAlpha) {
        if(enableGrid) {
            batch.draw(grid, getX(), getY());
        }

        GraphicsUtils.drawCentered(batch, getNormalTexture(), getX()+getWidth()/2, getY()+getHeight()/2);

        drawNumber(batch, parentAlpha);
        // Raising the parent and this button on every frame keeps the highlighted button drawn
        // above its neighbours.
        if (isHighlighted) {
            getParent().toFront();
            toFront();
            highlighter.highlight(batch, (int)getX(), (int)getY());
        }
    }

    /**
     * Unlike IceButton's public getItemCount, this one is protected.
     */
    protected int getItemCount() {
        return Jewels.state.moreMovesCount;
    }

    public void drawNumber(SpriteBatch batch, float parentAlpha) {
        NumbersBlackYellow.draw(batch
                , String.valueOf(getItemCount())
                , getX() + getWidth() + itemCountDeltaX
                , getY() + itemCountDeltaY
                , 36
                , 22
                , NumbersBlackYellow.Align.Center
        );
    }

    @Override
    public boolean use(int u, int v) {
        // Zero or a negative count refuses the item and leaves the moves unchanged.
        if(Jewels.state.moreMovesCount <= 0) {
            return false;
        }
        ((GameStage)getStage()).addMoves();
        // The count is decremented only after addMoves has returned.
        --Jewels.state.moreMovesCount;
        return true;
    }

    @Override
    public void highlight() {
        // This only sets a flag; the glow shows from the next draw.
        isHighlighted = true;
    }

    @Override
    public void unHighlight() {
        isHighlighted = false;
    }
}
