/*
 * One horizontal slice of the arcade map: a 480 by 375 group stacked at y = 375 * index, holding
 * one level button per entry in its MapPiece data and drawing its background behind them. When the
 * fourth piece of each area draws, it asks the stage to load the next area, so scrolling that
 * piece into view is what grows the map.
 */
package syvotra.diamond.fruit.doodlegames.free.scenes.arcade;

import syvotra.diamond.fruit.doodlegames.free.assets.Assets;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;

public class ArcadeMapPiece extends Group {

    public static final int MAP_PIECE_WIDTH = 480;
    public static final int MAP_PIECE_HEIGHT = 375;
    private ArcadeMapStage.MapPiece mapPiece;
    private ArcadeMapStage stage;
    private int index;
    private Texture background;
    private Texture star;
    private Texture buttonBg;

    public ArcadeMapPiece(ArcadeMapStage.MapPiece mapPiece) {
        this.mapPiece = mapPiece;
        this.index = mapPiece.index;
        // Slices stack upward; piece 2, for example, sits at y = 750.
        setPosition(0, MAP_PIECE_HEIGHT * index);
        setSize(MAP_PIECE_WIDTH, MAP_PIECE_HEIGHT);
        setupButtons();
    }

    private void setupButtons() {
        int nButtons = mapPiece.buttons.length;
        for (int i = 0; i < nButtons; i++) {
            int packLevel = mapPiece.buttons[i].packLevel;
            int pack = mapPiece.buttons[i].pack;

            Actor button = new ArcadeMapLevelButton(pack, packLevel);
            button.setBounds(
                    mapPiece.buttons[i].x,
                    mapPiece.buttons[i].y,
                    100,
                    109
            );
            addActor(button);
        }
    }

    @Override
    public void draw(SpriteBatch batch, float parentAlpha) {
        // The stage is only known once the group is attached, so it is looked up on the first draw
        // and cached.
        if (stage == null) {
            stage = (ArcadeMapStage) getStage();
        }
        // if draw the last map item of the area, see if we need to load the next area
        int mod = (index + 1) % 4;
        if (mod == 0) {
            stage.loadNextMapArea(index);
        }

        // draw background
        if (background == null) {
            // The background is fetched by name on first draw, after the stage has queued it with
            // the asset manager.
            background = Assets.getTexture(mapPiece.background);
        }
        batch.draw(background, 0, getY(), ArcadeMapPiece.MAP_PIECE_WIDTH, ArcadeMapPiece.MAP_PIECE_HEIGHT);
        // draw buttons
        super.draw(batch, parentAlpha);
    }


}
