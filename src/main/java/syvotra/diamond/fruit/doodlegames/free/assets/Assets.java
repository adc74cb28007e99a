/*
 * Holds the game's fixed layout constants and a static wrapper around one libGDX AssetManager.
 * init creates the manager and attaches it to Texture, loadAll queues audio, the three atlases and
 * ArcadeMapStage's own loads, and update or finishLoading completes the queue before the get
 * methods and vd accessors can fetch anything by path. dispose first calls every registered
 * AssetUsage, then the helper caches, then drops the manager; reload rebuilds and requeues only
 * after such a dispose. Creating and dropping the manager and editing the usage list are
 * synchronized on the class.
 */
package syvotra.diamond.fruit.doodlegames.free.assets;

import syvotra.diamond.fruit.doodlegames.free.scenes.arcade.ArcadeMapStage;
import syvotra.diamond.fruit.doodlegames.free.utils.LogUtils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.BitmapFontLoader;
import com.badlogic.gdx.assets.loaders.TextureLoader;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.Array;

import java.util.Iterator;

public class Assets {
	/**
	 * Virtual screen size in world units; the camera in Jewels.create uses it.
	 */
	public static final int width = 480, height = 800;
	/**
	 * One board cell is 60 units, so halfCellSize is 30.
	 */
	public static final int cellSize = 60, halfCellSize = cellSize / 2;
	/**
	 * -32 * 60 = -1920, a downward acceleration of 32 cells expressed in world units.
	 */
	public static final float gravity = -32 * cellSize;
	// 最小加载时间
	public static final float minLoadingTime = 5f;
	public static final float maskOpacity = 0.7f;
	/**
	 * Opacity that gives the same total as maskOpacity when drawn twice: 1 - sqrt(0.3) ≈ 0.452,
	 * and two layers cover 1 - (1 - 0.452)^2 ≈ 0.7.
	 */
	public static final float maskOpacity2 = 1f - (float) Math.sqrt(1f - maskOpacity);
	/**
	 * Same idea for three layers: 1 - 0.3^(1/3) ≈ 0.331, and 1 - (1 - 0.331)^3 ≈ 0.7.
	 */
	public static final float maskOpacity3 = 1f - (float) Math.pow(1f - maskOpacity, 1.0 / 3);
	// 固定大小
	public static final int boardSize = cellSize * 8;

	/**
	 * Linear min and mag filtering, applied to every texture queued through loadTexture.
	 */
	private static final TextureLoader.TextureParameter textureParameter = new TextureLoader.TextureParameter();
	static {
		textureParameter.minFilter = Texture.TextureFilter.Linear;
		textureParameter.magFilter = Texture.TextureFilter.Linear;
	}

	private static final BitmapFontLoader.BitmapFontParameter bitmapFontParameter = new BitmapFontLoader.BitmapFontParameter();
	static {
		bitmapFontParameter.minFilter = Texture.TextureFilter.Linear;
		bitmapFontParameter.maxFilter = Texture.TextureFilter.Linear;
	}

	/**
	 * Null before init and after dispose; the get, load, update and unload helpers dereference it
	 * unchecked, so they only work between those calls.
	 */
	public static AssetManager manager;
	/** 资源以及其使用者的关系 */
	private static final Array usages = new Array();

	/**
	 * Several accessors return the same atlas file (ui, game or effect); each needs that atlas
	 * loaded, since AssetManager.get throws for an asset that is not loaded yet.
	 */
	public static TextureAtlas vdArcade() {
		return getTextureAtlas("atlas/vd_ui.atlas");
	}

	public static TextureAtlas vdBanner() {
		return getTextureAtlas("atlas/vd_ui.atlas");
	}

	public static TextureAtlas vdCell() {
		return getTextureAtlas("atlas/vd_game.atlas");
	}

	public static TextureAtlas vdEffect() {
		return getTextureAtlas("atlas/vd_effect.atlas");
	}

	public static TextureAtlas vdFragment() {
		return getTextureAtlas("atlas/vd_game.atlas");
	}

	public static TextureAtlas vdGame() {
		return getTextureAtlas("atlas/vd_game.atlas");
	}

	public static TextureAtlas vdGem() {
		return getTextureAtlas("atlas/vd_game.atlas");
	}

	public static TextureAtlas vdHelp() {
		return getTextureAtlas("atlas/vd_ui.atlas");
	}

	static TextureAtlas vdNumber() {
		return getTextureAtlas("atlas/vd_game.atlas");
	}

	public static TextureAtlas vdUi() {
		return getTextureAtlas("atlas/vd_ui.atlas");
	}

	/**
	 * Does nothing while manager is null, so create can call it before init and a repeated call is
	 * a no-op; registered usages are told first, while the manager still holds their assets.
	 */
	public static void dispose() {
		synchronized (Assets.class) {
			if (manager != null) {
				for (Iterator i = usages.iterator(); i.hasNext();) {
					((AssetUsage) i.next()).disposeAssets();
				}
				Backgrounds.dispose();
				Numbers.dispose();
				Fonts.dispose();
				MapNumbers.dispose();
				FontsYellow.dispose();
				FontsWhite.dispose();
				NumbersRedBlack.dispose();
				NumbersBlackYellow.dispose();
				NumbersBlueWhite.dispose();
				Audios.dispose();
				// A failure inside manager.dispose is only logged, so the manager is still dropped
				// and detached from Texture below.
				try {
					manager.dispose();
				} catch (Exception e) {
					LogUtils.error(Assets.class, "Dispose AssetManager error", e);
				}
				manager = null;
				Texture.setAssetManager(null);
			}
		}
	}

	public static void finishLoading() {
		// Blocks until every queued asset is loaded.
		manager.finishLoading();
	}

	public static BitmapFont getBitmapFont(String name) {
		return manager.get(name, BitmapFont.class);
	}

	@Deprecated
	public static Music getMusic(String name) {
		return manager.get(name, Music.class);
	}

	public static Sound getSound(String name) {
		return manager.get(name, Sound.class);
	}

	public static Texture getTexture(String name) {
		return manager.get(name, Texture.class);
	}

	public static TextureAtlas getTextureAtlas(String name) {
		return manager.get(name, TextureAtlas.class);
	}

	/**
	 * Replaces manager without disposing the previous one, so callers run dispose first, as
	 * Jewels.create does; Texture gets the manager so managed textures can be reloaded through it
	 * after a context loss.
	 */
	public static void init() {
		synchronized (Assets.class) {
			manager = new AssetManager();
			Texture.setAssetManager(manager);
		}
	}

	public static boolean isLoaded(String name) {
		return manager.isLoaded(name);
	}

	/**
	 * Only queues; the assets become available after update returns true or finishLoading returns.
	 */
	public static void loadAll() {
		Audios.loadAll();

		/** 1.游戏界面 **/
		loadTextureAtlas("atlas/vd_game.atlas");
		/** 2.界面 **/
		loadTextureAtlas("atlas/vd_ui.atlas");
		/** 3.效果 **/
		loadTextureAtlas("atlas/vd_effect.atlas");
		ArcadeMapStage.loadAll();
	}

	public static void loadBitmapFont(String name) {
		manager.load(name, BitmapFont.class, bitmapFontParameter);
	}

	@Deprecated
	public static void loadMusic(String name) {
		manager.load(name, Music.class);
	}

	public static void loadSound(String name) {
		manager.load(name, Sound.class);
	}

	public static void loadTexture(String path) {
		manager.load(path, Texture.class, textureParameter);
	}

	public static void loadTextureAtlas(String name) {
		manager.load(name, TextureAtlas.class);
	}

	/**
	 * Built directly rather than through manager, so dispose here never frees it and the caller
	 * owns it; both overloads set linear filtering.
	 */
	public static Texture newTexture(String path) {
		Texture texture = new Texture(path);
		texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		return texture;
	}

	/**
	 * Loads the internal file with the given pixel format and no mipmaps.
	 */
	public static Texture newTexture(String path, Pixmap.Format format) {
		Texture texture = new Texture(Gdx.files.internal(path), format, false);
		texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		return texture;
	}

	/** 注册资源使用 */
	public static void registerUsage(AssetUsage usage) {
		// Identity check: registering the same object twice keeps one entry, so dispose calls it
		// once.
		synchronized (Assets.class) {
			if (!usages.contains(usage, true)) {
				usages.add(usage);
			}
		}
	}

	public static void reload() {
		// Only acts when dispose has left manager null, so a resume without a prior dispose keeps
		// the loaded assets; init re-enters the same class lock, which Java allows because
		// monitors are reentrant.
		synchronized (Assets.class) {
			if (manager == null) {
				init();
				loadAll();
			}
		}
	}

	/** 不再使用该文件，进行unload */
	public static void unload(String filepath) {
		manager.unload(filepath);
	}

	public static void unregisterUsage(AssetUsage usage) {
		synchronized (Assets.class) {
			// Removes by identity; an unknown usage is ignored.
			usages.removeValue(usage, true);
		}
	}

	public static boolean update() {
		// Advances loading by one step and returns true once the queue is empty.
		return manager.update();
	}
}
