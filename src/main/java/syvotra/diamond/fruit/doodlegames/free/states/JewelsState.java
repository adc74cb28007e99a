/*
 * Keeps the player's persistent progress and stores it as JSON, DES-encrypted and hex-encoded,
 * under "state" in the "save" preferences. That progress covers arcade stars, scores and unlocks
 * for 4 packs of 50 levels, leaderboards, item counts, settings, and any unfinished classic or
 * time session. load installs the result as Jewels.state, falling back to a fresh instance on
 * failure, and then runs checkArcade to size the arrays and rebuild derived totals. setMode
 * chooses which session current points to. The getters and lose read ArcadeState in arcade mode
 * and current otherwise, and the static save always writes Jewels.state.
 */
package syvotra.diamond.fruit.doodlegames.free.states;

import syvotra.diamond.fruit.doodlegames.free.Jewels;
import syvotra.diamond.fruit.doodlegames.free.rules.Life;
import syvotra.diamond.fruit.doodlegames.free.rules.Rules;
import syvotra.diamond.fruit.doodlegames.free.scenes.GameStage;
import syvotra.diamond.fruit.doodlegames.free.utils.Codecs;
import syvotra.diamond.fruit.doodlegames.free.utils.IntDate;
import syvotra.diamond.fruit.doodlegames.free.utils.LogUtils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.esotericsoftware.jsonbeans.Json;
import com.esotericsoftware.jsonbeans.OutputType;

import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 持久状态
 */
public class JewelsState {
    public static final int leaderboardSize = 10;

    /**
     * Writes standard JSON and writes fields even when they hold default values. Unknown fields
     * are skipped when reading, so saves with extra fields still load.
     */
    private static Json json = new Json();

    static {
        json.setOutputType(OutputType.json);
        json.setUsePrototypes(false);
        json.setIgnoreUnknownFields(true);
    }

    private static Key key = new SecretKeySpec(Codecs.fromHex("0000000000000000"), "DES");

    /**
     * Not saved: checkArcade recomputes it after each load, and win keeps it in step.
     */
    public transient int[] pack_stars;
    public int[] stars;
    public int[] scores;
    public int[] unlocked;

    public int[] achieved;
    public int[] pack_finished;
    public int[] pack_perfect;
    public Record[] classic_leaderboard;
    public Record[] time_leaderboard;
    public boolean hints = true;
    public int hyperCount = 3;
    public int hyperCountBought = 0;
    public boolean music = true;
    public boolean sound = true;
    public int shuffleCount = 3;
    public int basketCount = 3;
    public int doubleCount = 3;
    public int flameCount = 3;
    public int iceCount = 3;
    public int lightningCount = 3;
    public int moreMovesCount = 3;
    public int slasherCount = 3;
    public int lifeCount = 5; //默认5条命
    public long lastPlayTime = 0;
    public long gold = 1000; //默认1000金币

    public boolean adFree;
    public boolean rate1;
    public boolean rate2;
    public boolean rate3;
    public boolean rated;

    public Classic classic;
    public Time time;

    /**
     * Not saved. setMode must run before getLevel, getScore, isLose, levelUp or lose are used in
     * classic or time mode, because those dereference current.
     */
    private transient Classic current;
    private transient Rules.Mode mode;

    /**
     * Keeps the board sorted by descending score, and ignores scores of zero or less. Example:
     * with scores [100, 80, null, …] a new 90 does not beat slot 0 but beats slot 1, so 80 moves
     * to slot 2 and 90 takes slot 1. On a full board the lowest record drops off the end.
     */
    private void addLeaderboard(Rules.Mode mode, int score) {
        if (score <= 0) return;
        Record[] leaderboard = getLeaderboard(mode);
        if (leaderboard == null) return;
        int lastRecord = leaderboard.length;
        for (int i = 0; i < lastRecord; i++) {
            if (leaderboard[i] == null) {
                leaderboard[i] = new Record(score, IntDate.now());
                return;
            } else if (score > leaderboard[i].score) {
                if (i != lastRecord - 1) {
                    // Moves the tail down one slot, overwriting the last entry. It is skipped at
                    // the last slot, where nothing follows.
                    System.arraycopy(leaderboard, i, leaderboard, i + 1, lastRecord - (i + 1));
                }
                leaderboard[i] = new Record(score, IntDate.now());
                save();
                return;
            }
        }
    }

    /**
     * Resizes the saved arrays to 200 entries (4 packs × 50 levels) or to 4, then recounts from
     * stars each pack's total stars, finished levels (star > 0) and perfect levels (3 stars). A
     * milestone hook fires only when a recount reaches a threshold that the saved count had not
     * reached.
     */
    private void checkArcade() {
        stars = checkArray(stars, 4 * 50);
        scores = checkArray(scores, 4 * 50);
        unlocked = checkArray(unlocked, 4 * 50);
        pack_finished = checkArray(pack_finished, 4);
        pack_perfect = checkArray(pack_perfect, 4);
        pack_stars = new int[4];
        achieved = checkArray(achieved, 4 * 50);
        for (int pack = 0; pack < 4; pack++) {
            int s = 0, f = 0, p = 0;
            int offset = pack * 50;
            for (int level = 0; level < 50; level++) {
                int star = stars[offset + level];
                s += star;
                if (star != 0) ++f;
                if (star == 3) ++p;
            }
            pack_stars[pack] = s;
            if (f >= 25 && pack_finished[pack] < 25) {
                logHalfFinished(pack + 1);
            }
            if (f == 50 && pack_finished[pack] < f) {
                logFinished(pack + 1);
            }
            if (p == 50 && pack_perfect[pack] < p) {
                logPerfect(pack + 1);
            }
            pack_finished[pack] = f;
            pack_perfect[pack] = p;
        }
        checkUnlocked();
    }

    /**
     * A null array becomes zero-filled. An array of another length is truncated or zero-padded,
     * keeping its existing prefix.
     */
    private int[] checkArray(int[] array, int size) {
        if (array == null) {
            array = new int[size];
        } else if (array.length != size) {
            int[] temp = new int[size];
            System.arraycopy(array, 0, temp, 0, Math.min(size, array.length));
            array = temp;
        }
        return array;
    }

    /**
     * Unlocks levels in order up to and including the first one not yet achieved. Example: if
     * achieved starts 1,1,1,0, levels 0–3 are unlocked and the loop stops.
     */
    private void checkUnlocked() {
        for (int lock = 1, i = 0; i < 200 && lock > 0; i++) {
            unlocked[i] = 1;
            if (achieved[i] == 0) --lock;
        }
    }

    private static String decrypt(String encryption) throws Exception {
        Cipher cipher = Cipher.getInstance("DES");
        cipher.init(Cipher.DECRYPT_MODE, key);
        return Codecs.newString(cipher.doFinal(Codecs.fromHex(encryption)));
    }

    private static String encrypt(String plainText) throws Exception {
        Cipher cipher = Cipher.getInstance("DES");
        cipher.init(Cipher.ENCRYPT_MODE, key);
        return Codecs.toHex(cipher.doFinal(Codecs.getBytes(plainText)));
    }

    public static JewelsState fromJson(String data) {
        return json.fromJson(JewelsState.class, data);
    }

    /**
     * A new default state is used when the string is missing or empty, when decryption or parsing
     * throws, or when parsing returns null. checkArcade runs in every case, so the arrays are
     * sized before use.
     */
    public static void load() {
        Preferences prefs = Gdx.app.getPreferences("save");
        String encryption = prefs.getString("state");
        if (encryption != null && encryption.length() > 0) {
            try {
                String decrypted = decrypt(encryption);
                LogUtils.debug(JewelsState.class, "Loaded: " + decrypted);
                Jewels.state = JewelsState.fromJson(decrypted);
                if (Jewels.state == null) {
                    LogUtils.error(JewelsState.class, "Loaded nothing but null");
                    Jewels.state = new JewelsState();
                }
            } catch (Exception e) {
                LogUtils.error(JewelsState.class, "Load state failed, create a new one instead", e);
                Jewels.state = new JewelsState();
            }
        } else {
            LogUtils.debug(JewelsState.class, "No saved state");
            Jewels.state = new JewelsState();
        }
        Jewels.state.checkArcade();
    }

    private void logFinished(int pack) {
    }

    private void logHalfFinished(int pack) {
    }

    private void logPerfect(int pack) {
    }

    private Record[] normalize(Record[] leaderboard) {
        if (leaderboard == null) {
            leaderboard = new Record[leaderboardSize];
        } else if (leaderboard.length != leaderboardSize) {
            Record[] temp = new Record[leaderboardSize];
            System.arraycopy(leaderboard, 0, temp, 0, Math.min(leaderboardSize, leaderboard.length));
            leaderboard = temp;
        }
        return leaderboard;
    }

    /**
     * First refreshes the current session's board snapshot. Lost classic or time sessions are set
     * to null only while serializing, so they are not written, and are then restored for in-memory
     * use.
     */
    public static void save() {
        Jewels.state.update();
        Classic classic = Jewels.state.classic;
        if (classic != null && classic.lose) {
            Jewels.state.classic = null;
        }
        Time time = Jewels.state.time;
        if (time != null && time.lose) {
            Jewels.state.time = null;
        }
        String json = JewelsState.toJson(Jewels.state);
        Jewels.state.classic = classic;
        Jewels.state.time = time;

        LogUtils.debug(JewelsState.class, "Save: " + json);
        try {
            String encrypted = encrypt(json);
            Preferences prefs = Gdx.app.getPreferences("save");
            prefs.putString("state", encrypted);
            prefs.flush();
        } catch (Exception e) {
            LogUtils.error(JewelsState.class, "Save state failed", e);
        }
    }

    public static String toJson(JewelsState o) {
        return json.toJson(o);
    }

    /**
     * Stores the normalized array back into its field, so callers get the same array that later
     * saves write. Returns null for Arcade.
     */
    public Record[] getLeaderboard(Rules.Mode mode) {
        Record[] leaderboard = null;
        switch (mode) {
            case Classic:
                leaderboard = classic_leaderboard = normalize(classic_leaderboard);
                break;
            case Time:
                leaderboard = time_leaderboard = normalize(time_leaderboard);
                break;
        }
        return leaderboard;
    }

    public int getLevel() {
        return isArcadeMode() ? ArcadeState.level : current.level;
    }

    public Rules.Mode getMode() {
        return mode;
    }

    public int getScore() {
        return isArcadeMode() ? ArcadeState.score : current.score;
    }

    public boolean isArcadeMode() {
        return mode == Rules.Mode.Arcade;
    }

    public boolean isClassicMode() {
        return mode == Rules.Mode.Classic;
    }

    public boolean isLose() {
        return isArcadeMode() ? ArcadeState.lose : current.lose;
    }

    public boolean isTimeMode() {
        return mode == Rules.Mode.Time;
    }

    public void levelUp() {
        if (!isArcadeMode()) current.levelUp();
    }

    /**
     * Outside arcade mode, only the first call per session puts the score on the leaderboard. In
     * arcade mode every call marks the level lost and calls Life.lose.
     */
    public void lose() {
        if (!isArcadeMode()) {
            if (!current.lose) {
                current.lose = true;
                addLeaderboard(mode, current.score);
            }
        } else {
            ArcadeState.lose = true;
            Life.lose();
        }
    }

    /**
     * Classic and Time sessions are created on first use and then reused, so switching modes keeps
     * an unfinished game.
     */
    public void setMode(Rules.Mode mode) {
        this.mode = mode;
        if (mode != null) {
            switch (mode) {
                case Classic:
                    if (classic == null) classic = new Classic();
                    current = classic;
                    break;
                case Time:
                    if (time == null) time = new Time();
                    current = time;
                    break;
                case Arcade:
                    current = null;
                    break;
            }
        } else {
            this.mode = null;
            current = null;
        }
    }

    public void update() {
        if (current != null && !current.lose) {
            current.update();
        }
    }

    /**
     * level is 1-based; for example, level 53 gives index 52 in pack 1. Stars and scores only ever
     * rise. A first clear increments the pack's finished count and a first 3-star result its
     * perfect count. Unlocks are recomputed only if the level had no stars before, and the state
     * is saved only if stars or score improved.
     */
    public void win(int level, int star, int score) {
        --level;
        int pack = level / 50;
        int old = stars[level];
        boolean updated = false;
        if (star > old) {
            stars[level] = star;
            pack_stars[pack] += star - old;
            updated = true;
        }
        achieved[level] = 1;
        if (score > scores[level]) {
            scores[level] = score;
            updated = true;
        }
        if (old == 0 && star > 0) {
            int finished = ++pack_finished[pack];
            if (finished == 25) {
                logHalfFinished(pack + 1);
            } else if (pack_finished[pack] == 50) {
                logFinished(pack + 1);
            }
        }
        if (old != 3 && star == 3) {
            int perfect = ++pack_perfect[pack];
            if (perfect == 50) {
                logPerfect(pack + 1);
            }
        }
        if (old == 0) checkUnlocked();
        if (updated) save();
    }

    public static class Classic {
        public int score;
        public int level = 1;
        public int levelProgress;
        /**
         * 8×8 board snapshot that update fills from the game stage's board, so a session can be
         * resumed.
         */
        public int[][] gems;
        /**
         * Transient, so a reloaded session always starts as not lost.
         */
        public transient boolean lose;

        void levelUp() {
            ++level;
            levelProgress = 0;
        }

        public void reset() {
            level = 1;
            score = 0;
            gems = null;
            levelProgress = 0;
            lose = false;
        }

        void update() {
            if (gems == null) {
                gems = new int[8][8];
            }
            GameStage.get().getBoard().serialize(gems);
        }
    }

    public static class Record {
        public int score;
        public int date;

        public Record() {
        }

        public Record(int score, int date) {
            this.score = score;
            this.date = date;
        }
    }

    /**
     * levelProgress starts at half of Rules.Time.levelScore for the level and drains at
     * Rules.Time.levelElapse per unit of delta.
     */
    public static class Time extends Classic {
        public float restElapse;
        public float totalTime;

        public Time() {
            setProgress();
        }

        private void setProgress() {
            levelProgress = Rules.Time.levelScore(level) / 2;
            restElapse = 0;
        }

        /**
         * Drains only in whole multiples of 16 and carries the rest in restElapse. Example:
         * restElapse 37.4 → (int) 37 & ~0xF = 32, so levelProgress drops by 32 and restElapse
         * becomes 5.4.
         */
        public void elapse(float delta) {
            restElapse += Rules.Time.levelElapse(level) * delta;
            if (restElapse > 16) {
                int offset = (int) restElapse & ~0xF;
                levelProgress -= offset;
                restElapse -= offset;
            }
            totalTime += delta;
        }

        /**
         * Subtracts the undrained remainder rounded to the nearest integer, so reported progress
         * falls steadily between the 16-point steps.
         */
        public int getProgress() {
            return levelProgress - (int) (0.5f + restElapse);
        }

        void levelUp() {
            super.levelUp();
            setProgress();
        }

        public void reset() {
            super.reset();
            setProgress();
            totalTime = 0;
        }
    }
}
