/*
 * Builds the scrolling arcade map: a ScrollList of ArcadeMapPiece slices, a LifeBar, a settings
 * control with a back button, and two dialogs for running out of lives. loadAll must run before
 * the constructor, because it parses map/mapinfo.json with Gson into the static mapPieces and
 * queues the first four backgrounds. The constructor then adds those four pieces. As the fourth
 * piece of an area draws, loadNextMapArea queues up to four more backgrounds. Once the asset
 * manager reports them loaded, it grows the list, appends the new pieces and moves the loading
 * marker to the newest last piece. handle routes clicks on level buttons, the back button and the
 * life-bar add button.
 */
package syvotra.diamond.fruit.doodlegames.free.scenes.arcade;

import syvotra.diamond.fruit.doodlegames.free.assets.Assets;
import syvotra.diamond.fruit.doodlegames.free.assets.Audios;
import syvotra.diamond.fruit.doodlegames.free.rules.Life;
import syvotra.diamond.fruit.doodlegames.free.scenes.Buttons;
import syvotra.diamond.fruit.doodlegames.free.scenes.ClickEvent;
import syvotra.diamond.fruit.doodlegames.free.scenes.Dialog;
import syvotra.diamond.fruit.doodlegames.free.scenes.FontActor;
import syvotra.diamond.fruit.doodlegames.free.scenes.JewelsStage;
import syvotra.diamond.fruit.doodlegames.free.scenes.game.InstantLifeDialog;
import syvotra.diamond.fruit.doodlegames.free.scenes.ui.ScrollList;
import syvotra.diamond.fruit.doodlegames.free.scenes.ui.Settings;
import syvotra.diamond.fruit.doodlegames.free.scenes.ui.SimpleButton;
import syvotra.diamond.fruit.doodlegames.free.screens.ArcadeScreen;
import syvotra.diamond.fruit.doodlegames.free.utils.InputUtils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.google.gson.Gson;

import java.util.Scanner;

public class ArcadeMapStage extends JewelsStage implements EventListener, Dialog.Listener {

    private ArcadeScreen screen;
    private ScrollList list;
    private Group map;
    public static Texture[] mapTextures;
    private LifeBar bar;
    private static ArcadeMapStage.MapPieces mapPieces;
    private static final int MAP_PIECE_PER_AREA = 4;
    private SimpleButton btn_back;
    private Dialog dialog;
    private InstantLifeDialog instantLifeDialog;
    /**
     * The loading marker is attached to the last piece added so far; loadNextMapArea removes it
     * and re-attaches it to the next area's last piece.
     */
    private Actor loading = new Actor() {
        private Texture loadingTexture = Assets.newTexture("loading.png");
        @Override
        public void draw(SpriteBatch batch, float parentAlpha) {
            batch.draw(loadingTexture, getX(), getY());
        }
    };

    public ArcadeMapStage(ArcadeScreen screen) {
        this.screen = screen;

        // Pins the inner list at y = 0 whenever its height changes, matching pieces that stack
        // upward from y = 0.
        list = new ScrollList() {
            @Override
            public void setListHeight(float height) {
                Actor list = getList();
                list.setHeight(height);
                list.setY(0);
            }
        };

        list.setBounds(0, 0, Assets.width, Assets.height);
        // The first area is four pieces high: 375 * 4 = 1500.
        list.setListHeight(ArcadeMapPiece.MAP_PIECE_HEIGHT * MAP_PIECE_PER_AREA);
        ArcadeMapPiece[] mapPiece = null;
        int nMapPiece = mapPieces.mapPieces.length;
        mapPiece = new ArcadeMapPiece[nMapPiece];
        // Only the first area is built here; the array has room for every piece, and later pieces
        // are created in loadNextMapArea.
        for ( int i = 0; i < MAP_PIECE_PER_AREA; i++) {
            mapPiece[i] = new ArcadeMapPiece(mapPieces.mapPieces[i]);
            list.addActor(mapPiece[i]);
            if (i == MAP_PIECE_PER_AREA - 1) {
                mapPiece[i].addActor(loading);
            }
        }

        addActor(list);

        // LifeBar
        bar = new LifeBar();
        addActor(bar);
        // Places the bar near the top-right corner of the 480 by 800 layout.
        bar.setPosition(480 - 100, 800 - 100);
        // ^ LifeBar

        // TopBar
        btn_back = Buttons.vdBack(0, 30, 28);
        // ^ TopBar

        addListener(this);

        Settings settings = new Settings();
        addActor(settings);
        settings.setCustomButton(btn_back);
        settings.setListener(new Settings.Listener() {

            @Override
            public void onCustomButtonClicked() {
                ArcadeMapStage.this.screen.back();
            }
        });


        dialog = new Dialog();
        addActor(dialog);
        dialog.setMask(Assets.maskOpacity2);
        dialog.addContent(FontActor.create("No more life left", 14, 39, 36));
        dialog.addButton("Buy more");
        dialog.addButton("Cancel");
        dialog.setListener(this);

        instantLifeDialog = new InstantLifeDialog(null);
        addActor(instantLifeDialog);
        instantLifeDialog.setMask(Assets.maskOpacity2);
    }

    public static void loadAll() {
        Scanner scanner = new Scanner(Gdx.files.internal("map/mapinfo.json").read());
        // The \A delimiter makes next() return the whole file as one token.
        String jsonLevels = scanner.useDelimiter("\\A").next();
        scanner.close();
        Gson gson = new Gson();
        mapPieces = gson.fromJson(jsonLevels, MapPieces.class);
        int nMapPiece = mapPieces.mapPieces.length;
        mapTextures = new Texture[nMapPiece];

        // Only the first area's backgrounds are queued here; later ones are queued area by area as
        // the map grows.
        for (int i = 0; i < MAP_PIECE_PER_AREA; i++) {
            Assets.loadTexture(mapPieces.mapPieces[i].background);
        }
    }

    public void loadNextMapArea(int currentMapPieceIndex) {
        System.out.println("loadNextMapArea ");
        int nMap = mapPieces.mapPieces.length;

        int i;
        int loadedIndex = 0;
        // With currentMapPieceIndex 3 and 10 pieces, pieces 4 to 7 are queued and loadedIndex ends
        // at 8; near the end the loop stops at the last piece, so loadedIndex never exceeds the
        // piece count.
        for (i = 1; i <= MAP_PIECE_PER_AREA; i++) {
            int pieceIndex = i + currentMapPieceIndex;
            if (pieceIndex >= nMap) break;
            loadedIndex = pieceIndex + 1;
            Assets.loadTexture(mapPieces.mapPieces[i + currentMapPieceIndex].background);
        }

        // update() advances the asset manager and returns true only when everything queued has
        // loaded; until then nothing changes, and the next frame's draw calls this method again.
        if (Assets.manager.update()) {
            System.out.println("loadedIndex " + loadedIndex);
            // For example, loadedIndex 8 gives 375 * 8 = 3000.
            int listHeight = ArcadeMapPiece.MAP_PIECE_HEIGHT * loadedIndex;
            // Once the area has been added the list is already this high, so the many repeat calls
            // made while the fourth piece stays visible do nothing.
            if (list.getList().getHeight() < listHeight) {
                list.stopAnimator();
                loading.remove();
                System.out.println("listHeight " + listHeight);
                System.out.println("list.getList.getY " + list.getList().getY());
                list.getList().setHeight(listHeight);
                // From index 3 this appends pieces 4 to 7; the marker goes on the area's last
                // piece unless that piece is the final one in the map.
                for (int j = currentMapPieceIndex + 1; j < currentMapPieceIndex + MAP_PIECE_PER_AREA + 1 && j < nMap; j++) {
                    ArcadeMapPiece mapPiece = new ArcadeMapPiece(mapPieces.mapPieces[j]);
                    list.addActor(mapPiece);
                    if (j == currentMapPieceIndex + MAP_PIECE_PER_AREA && j != nMap - 1) {
                        mapPiece.addActor(loading);
                    }
                }
                System.out.println("list.getList.getY after " + list.getList().getY());
            }
        }


    }

    public ScrollList getList() {
        return list;
    }

    @Override
    public boolean handle(Event event) {
        if (event instanceof ClickEvent) {
            // A click that ends a drag is ignored, so scrolling does not open a level.
            if (event.getTarget() instanceof ArcadeMapLevelButton && !list.isDragging()) {
                ArcadeLevelButton button = (ArcadeLevelButton)event.getTarget();
                if (button.isUnlocked()) {
                    // With no playable life, the out-of-life dialog opens and the event is
                    // reported as handled instead of opening the confirm stage.
                    if (Life.playable()) {
                        Audios.playSound(Audios.ArcadeButton);
                        screen.showConfirmStage(button.getLevel());
                    } else {
                        dialog.show();
                        return true;
                    }
                } else {
                    Audios.playSound(Audios.Locked);
                }
            }

            if (event.getTarget() == btn_back) {
                Audios.playSound(Audios.Button);
                screen.back();
            }

            if (event.getTarget() == bar.add) {
                Audios.playSound(Audios.Button);
                instantLifeDialog.show();
            }

        } else if (InputUtils.isBackKey(event)) {
            Audios.playSound(Audios.Button);
            screen.back();
        }
        return false;
    }

    public void onBack() {
        // Progress 1 here, whereas the pack stage resets its list to 0 on back.
        list.setProgress(1);
    }

    @Override
    public void show() {

    }

    @Override
    public void hide() {

    }

    @Override
    public void cancel() {

    }

    @Override
    public void select(int buttonIndex) {

    }

    /**
     * Gson fills these classes by field name, so field names must match the keys in mapinfo.json.
     */
    private class MapPieces {
        MapPiece[] mapPieces;
    }

    static class MapPiece {
        String background;
        Button[] buttons;
        /**
         * Read by ArcadeMapPiece as the slice's stacking position.
         */
        int index;
    }

    static class Button {
        int x;
        int y;
        int pack;
        int packLevel;
    }
}
