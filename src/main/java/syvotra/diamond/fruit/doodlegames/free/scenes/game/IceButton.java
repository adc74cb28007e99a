/*
 * Inventory item that turns a plain gem into a flame gem; the flame and lightning items extend it.
 * It draws an optional grid backing, its icon at the centre of its bounds, the owned count and,
 * while highlighted, a pulsing glow through its own GlowHighlighter. use checks the target cell
 * and the count, then starts a transform animation given this button and the gem. transform sets
 * the gem type and spends one ice from the shared game state. Subclasses change the icon, counter
 * and result by overriding getTextureString, getItemCount, use and transform.
 */
package syvotra.diamond.fruit.doodlegames.free.scenes.game;

import syvotra.diamond.fruit.doodlegames.free.Jewels;
import syvotra.diamond.fruit.doodlegames.free.assets.Assets;
import syvotra.diamond.fruit.doodlegames.free.assets.Audios;
import syvotra.diamond.fruit.doodlegames.free.assets.NumbersBlackYellow;
import syvotra.diamond.fruit.doodlegames.free.entities.Gem;
import syvotra.diamond.fruit.doodlegames.free.graphics.GraphicsUtils;
import syvotra.diamond.fruit.doodlegames.free.scenes.GameStage;
import syvotra.diamond.fruit.doodlegames.free.scenes.effects.TransformAnimationEffect;
import syvotra.diamond.fruit.doodlegames.free.scenes.ui.SimpleButton;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Array;

public class IceButton extends SimpleButton implements Item, Highlight, Transformable {
    private TextureRegion grid;
    /**
     * These are the offsets of the count label: X is measured back from the right edge and Y up
     * from the bottom. The defaults of −40 and 5 on a 60-wide button place the label at x + 20, y
     * + 5.
     */
    private int itemCountDeltaX;
    private int itemCountDeltaY;

    private boolean isHighlighted = false;
    private GlowHighlighter highlighter = new GlowHighlighter();
    private boolean enableGrid = false;

    public IceButton(int id, boolean enableGrid) {
        super(id);
        // getTextureString is overridable and is called here, so each subclass chooses its icon
        // during this constructor.
        setTexture(Assets.vdGame(), getTextureString());
        // 60 × 60 is the toolbar size; ItemChoosingContent later resizes these buttons to 90 ×
        // 118.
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
        return "game_ice";
    }

    @Override
    public void draw(SpriteBatch batch, float parentAlpha) {
        if(enableGrid) {
            batch.draw(grid, getX(), getY());
        }

        // The icon is placed at the centre of the button's bounds.
        GraphicsUtils.drawCentered(batch, getNormalTexture(), getX()+getWidth()/2, getY()+getHeight()/2);

        drawNumber(batch, parentAlpha);
        // The glow is drawn after the icon and count so it lies on top. Raising the parent and the
        // button on every frame keeps the highlighted button above the others.
        if (isHighlighted) {
            getParent().toFront();
            toFront();
            // The highlighter is never added to a stage; it draws only through this batch.
            highlighter.highlight(batch, (int)getX(), (int)getY());
        }

    }

    /**
     * The subclasses override this, and their counts then feed drawNumber.
     */
    public int getItemCount() {
        return Jewels.state.iceCount;
    }

    public void drawNumber(SpriteBatch batch, float parentAlpha) {
        // The number is drawn into a 36 × 22 box. For example, a 60-wide button at x 100 with the
        // default offsets draws it at x 120.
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
        // The cast requires the button to sit on a GameStage.
        Gem gem = ((GameStage)getStage()).getBoard().cell(u, v).gem();
        // only a basic gem (type 0) can be transformed
        if(gem != null && gem.type() == Gem.TYPE_NORMAL) {
            // Zero ice, an empty cell or a non-plain gem all return false without changing
            // anything.
            if(Jewels.state.iceCount > 0) {
                Array<TextureAtlas.AtlasRegion> ani = Assets.vdCell().findRegions("transform");
                TextureRegion[] regions = new TextureRegion[6];
                for(int i = 0; i < 6; ++i) {
                    regions[i] = ani.get(i);
                }

                // Six frames of 0.05 s span 0.3 s. The effect is centred by adding half a cell
                // size to the cell's corner.
                TransformAnimationEffect.create(new Animation(0.05f, regions), 0.3f, gem.cell().getX() + Assets.halfCellSize, gem.cell().getY() + Assets.halfCellSize, 0f, this, gem);

                Audios.playSound(Audios.AddLightning);

                return true;
            }
        }
        return false;
    }

    @Override
    public void highlight() {
        // This only sets a flag; the glow appears on the next draw.
        isHighlighted = true;
    }

    @Override
    public void unHighlight() {
        isHighlighted = false;
    }

    @Override
    public void transform(Gem gem) {
        gem.setType(Gem.TYPE_FLAME);
        // The item is spent here, when the type changes, not in use.
        --Jewels.state.iceCount;
    }
}
