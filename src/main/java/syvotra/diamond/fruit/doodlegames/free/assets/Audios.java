/*
 * Maps integer keys to sound-effect and music file paths and plays them through libGDX. Sound
 * effects are fetched lazily from Assets and cached in soundMap, and playSound lets each key sound
 * at most once until refresh clears playedSoundMap. Music uses a single looping Music instance:
 * playMusic, pause, resume and updateMusicState each dispose the old instance before creating a
 * new one. current remembers the chosen track even while music is switched off in Jewels.state.
 * The static initializer fills both path maps.
 */
package syvotra.diamond.fruit.doodlegames.free.assets;

import syvotra.diamond.fruit.doodlegames.free.Jewels;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.utils.IntMap;

public class Audios {

    /**
     * Music keys 0 to 5 are looked up only in musicnameMap, while the sound keys below are looked
     * up only in filenameMap, so each kind belongs to its own play method.
     */
    public static final int MainMenuMusic = 0;
    public static final int ArcadeMusic = 1;
    public static final int ClassicMusic = 2;
    public static final int TimeMusic = 3;
    public static final int LoseMusic = 4;
    public static final int WinMusic = 5;

    /**
     * Sound keys come in blocks starting at 16, 32, 48, 64 and 72, with further keys at 200 to 204
     * and 300; gaps such as 39 and 41 have no file.
     */
    public static final int Button = 16;
    public static final int ArcadeButton = 17;
    public static final int Locked = 18;
    public static final int ComingSoon = 19;
    public static final int ScoreAppear = 20;
    public static final int StarsAppear = 21;

    public static final int ReadyGo = 32;
    public static final int Begin = 33;
    public static final int LevelUp = 34;
    public static final int LevelComplete = 35;
    public static final int NoMoreMatches = 36;
    public static final int OutOfMoves = 37;
    public static final int OutOfTime = 38;
    public static final int Shuffle = 40;
    public static final int Flip = 42;
    public static final int Warning = 43;
    public static final int Bonus = 44;
    public static final int ObjectFell = 45;

    public static final int Match3 = 48;
    public static final int MatchMore = 49;
    public static final int AddLightning = 50;
    public static final int AddFlame = 51;
    public static final int AddHyper = 52;
    public static final int EffectLightning = 53;
    public static final int EffectFlame = 54;
    public static final int EffectHyper = 55;
    public static final int EffectCracker = 56;
    public static final int EffectClock = 57;

    public static final int ChainBreak = 72;
    public static final int IceBreak = 73;
    public static final int IceFreeze = 74;
    public static final int BoxBreak = 75;

    public static final int Good = 64;
    public static final int Perfect = 65;
    public static final int Awesome = 66;
    public static final int Spectacular = 67;
    public static final int Unbelievable = 68;

    public static final int AddMove = 200;
    public static final int ForceShuffle = 201;
    public static final int BreakGem = 202;
    public static final int GoatGem = 203;
    public static final int MageGem = 204;

    public static final int DoubleScore = 300;


    /**
     * Sound key to asset path; this is also the list that loadAll walks.
     */
    private static final IntMap<String> filenameMap;
    /**
     * Cache of Sound objects already fetched from Assets, filled by getSound and emptied by
     * dispose.
     */
    private static IntMap<Sound> soundMap;
    /**
     * Used as a set: the presence of a key, not its Boolean value, blocks replays until refresh
     * clears it.
     */
    private static IntMap<Boolean> playedSoundMap; // in this cycle
    private static final IntMap<String> musicnameMap;

    /**
     * Key of the selected track, -1 when none. It is kept while music is off so that
     * updateMusicState and resume can restart the same track; both fall back to 0 when it is -1.
     */
    private static int current = -1;
    /**
     * The single live stream, or null while paused, disabled or disposed.
     */
    private static Music music;
    /**
     * Set by pause when it finds music playing; only dispose sets it back to false.
     */
    private static boolean wasPlaying;

    /**
     * Builds a fresh looping stream from the internal file for key. Callers dispose any earlier
     * instance first, so a new stream starts at the beginning of the track.
     */
    private static Music createMusic(int key) {
        final Music music = Gdx.audio.newMusic(Gdx.files.internal(musicnameMap.get(key)));
        music.setLooping(true);
        return music;
    }

    /**
     * Drops the cached Sound references so later getSound calls fetch them from Assets again, and
     * releases the stream; playedSoundMap is left unchanged.
     */
    static synchronized void dispose() {
        soundMap.clear();
        current = -1;

        if (music != null) {
            music.dispose();
            music = null;
        }

        wasPlaying = false;
    }


    /**
     * Passes every sound path to Assets.loadSound; music paths are not passed, since music is
     * opened directly in createMusic.
     */
    static void loadAll() {
        for (final String fileName : filenameMap.values())
            Assets.loadSound(fileName);
    }

    /**
     * Disposes the stream rather than pausing it, so resume builds a new one and the track
     * restarts from its beginning.
     */
    public static synchronized void pause() {
        if (music != null) {
            if (music.isPlaying()) wasPlaying = true;
            music.dispose();
            music = null;
        }
    }

    /**
     * Returns early when key is already current, even if no stream exists because music is off, so
     * asking again for the same track never restarts it. ArcadeMusic and ClassicMusic share
     * main.mp3 with MainMenuMusic, yet switching between these keys still restarts the stream
     * because the keys differ.
     */
    public synchronized static void playMusic(final int key) {
        if (current == key) return; // keep music playing

        if (music != null) {
            music.dispose();
            music = null;
        }

        // With music off only current changes, so updateMusicState can start this track later.
        if (Jewels.state.music) {
            music = createMusic(key);
            music.play();
        }

        current = key;
    }

    /**
     * Does nothing when sound is off or the key has already played since the last refresh; for
     * example, two requests for Match3 in one cycle give a single play. When sound is off the key
     * is not marked.
     */
    public static void playSound(final int key) {
        if (!Jewels.state.sound) return;
        if (playedSoundMap.containsKey(key)) return;
        getSound(key).play();
        playedSoundMap.put(key, true);
    }

    /**
     * Starts a new cycle in which every key may play once more; the size check avoids clearing a
     * map that is already empty.
     */
    public static void refresh() {
        if (playedSoundMap.size > 0) playedSoundMap.clear();
    }

    /**
     * Does nothing unless some pause since the last dispose found music playing, and nothing while
     * music is turned off.
     */
    public static synchronized void resume() {
        if (!wasPlaying) return;

        if (!Jewels.state.music) return;

        if (music != null) {
            music.dispose();
            music = null;
        }

        // -1 means no track was ever chosen, so the key 0 track is used.
        if (current == -1) current = 0;
        music = createMusic(current);
        music.play();
    }

    /**
     * Applies a change of the music setting: it always tears down the stream, then rebuilds
     * current's track only if music is on. Unlike playMusic, it restarts even an unchanged track.
     */
    public static synchronized void updateMusicState() {
        if (music != null) {
            music.dispose();
            music = null;
        }

        if (Jewels.state.music) {
            if (current == -1) current = 0;
            music = createMusic(current);
            music.play();
        }
    }

    /**
     * Lazy lookup: the first call for a key asks Assets for the Sound by path and caches it, and
     * later calls use the cache until dispose.
     */
    private static Sound getSound(final int key) {
        Sound sound = soundMap.get(key);
        if (sound == null) {
            sound = Assets.getSound(filenameMap.get(key));
            soundMap.put(key, sound);
        }
        return sound;
    }


    static {
        filenameMap = new IntMap<String>(128, 1.0f);
        filenameMap.put(Audios.Button, "sound/button1.ogg");
        filenameMap.put(Audios.ArcadeButton, "sound/button2.ogg");
        filenameMap.put(Audios.Locked, "sound/locked.ogg");
        filenameMap.put(Audios.ComingSoon, "sound/coming_soon.ogg");
        filenameMap.put(Audios.ScoreAppear, "sound/score_appear.ogg");
        filenameMap.put(Audios.StarsAppear, "sound/stars_appear.ogg");

        filenameMap.put(Audios.ReadyGo, "sound/ready_go.ogg");
        filenameMap.put(Audios.Begin, "sound/begin.ogg");
        filenameMap.put(Audios.LevelUp, "sound/level_up.ogg");
        filenameMap.put(Audios.LevelComplete, "sound/level_complete.ogg");
        filenameMap.put(Audios.NoMoreMatches, "sound/no_more_matches.ogg");
        filenameMap.put(Audios.OutOfMoves, "sound/out_of_moves.ogg");
        filenameMap.put(Audios.OutOfTime, "sound/out_of_time.ogg");
        filenameMap.put(Audios.Shuffle, "sound/shuffle.ogg");
        filenameMap.put(Audios.Flip, "sound/brick_break.mp3");
        filenameMap.put(Audios.Warning, "sound/warning.ogg");
        filenameMap.put(Audios.Bonus, "sound/bonus.ogg");
        filenameMap.put(Audios.ObjectFell, "sound/object_fell.ogg");

        filenameMap.put(Audios.Match3, "sound/match_3.ogg");
        filenameMap.put(Audios.MatchMore, "sound/match_more.ogg");
        filenameMap.put(Audios.AddLightning, "sound/add_lightning.ogg");
        filenameMap.put(Audios.AddFlame, "sound/add_flame.ogg");
        filenameMap.put(Audios.AddHyper, "sound/add_hyper.ogg");
        filenameMap.put(Audios.EffectLightning, "sound/effect_lightning.ogg");
        filenameMap.put(Audios.EffectFlame, "sound/effect_flame.ogg");
        filenameMap.put(Audios.EffectHyper, "sound/effect_hyper.ogg");
        filenameMap.put(Audios.EffectCracker, "sound/effect_cracker.ogg");
        filenameMap.put(Audios.EffectClock, "sound/effect_clock.ogg");

        filenameMap.put(Audios.ChainBreak, "sound/chain_break.ogg");
        filenameMap.put(Audios.IceBreak, "sound/ice_break.ogg");
        filenameMap.put(Audios.IceFreeze, "sound/ice_freeze.ogg");
        filenameMap.put(Audios.BoxBreak, "sound/box_break.ogg");

        filenameMap.put(Audios.Good, "sound/good.ogg");
        filenameMap.put(Audios.Perfect, "sound/perfect.ogg");
        filenameMap.put(Audios.Awesome, "sound/awesome.ogg");
        filenameMap.put(Audios.Spectacular, "sound/spectacular.ogg");
        filenameMap.put(Audios.Unbelievable, "sound/unbelievable.ogg");

        soundMap = new IntMap<Sound>(128, 1.0f);
        playedSoundMap = new IntMap<Boolean>(128, 1.0f);


        musicnameMap = new IntMap<String>(8, 1.0f);
        musicnameMap.put(Audios.MainMenuMusic, "music/main.mp3");
        musicnameMap.put(Audios.ArcadeMusic, "music/main.mp3");
        musicnameMap.put(Audios.ClassicMusic, "music/main.mp3");
        musicnameMap.put(Audios.TimeMusic, "music/time.ogg");
        musicnameMap.put(Audios.LoseMusic, "music/lose.mp3");
        musicnameMap.put(Audios.WinMusic, "music/win.mp3");

        // These keys are added after the music map is built; the order does not matter, because
        // every put finishes in the static initializer before any method runs.
        filenameMap.put(Audios.AddMove, "sound/item_move.mp3");
        filenameMap.put(Audios.ForceShuffle, "sound/earth_quake.mp3");
        filenameMap.put(Audios.BreakGem, "sound/break_gem.mp3");
        filenameMap.put(Audios.GoatGem, "sound/light.mp3");
        filenameMap.put(Audios.MageGem, "sound/gem_no.mp3");
        filenameMap.put(Audios.DoubleScore, "sound/double_score.mp3");
    }

}
