/*
 * Models one board piece as a pooled scene2d actor whose state lives in a set of bit flags, from
 * which the fallable, matchable, movable and pendable checks are derived by masks. Board code
 * marks a gem matched, and each act() call then lets disposeOrReborn() act once the reference
 * count has reached zero. At that point the gem either leaves its cell and returns to the pool, or
 * turns into its reborn type with fresh status. Triggers, splits and reference releases are queued
 * as delayed scene2d actions. Drawing goes to a pooled Renderer chosen lazily from the type, and
 * serialize/deserialize pack a gem into one int.
 */
package syvotra.diamond.fruit.doodlegames.free.entities;

import syvotra.diamond.fruit.doodlegames.free.assets.AssetUsage;
import syvotra.diamond.fruit.doodlegames.free.assets.Assets;
import syvotra.diamond.fruit.doodlegames.free.assets.Audios;
import syvotra.diamond.fruit.doodlegames.free.graphics.GraphicsUtils;
import syvotra.diamond.fruit.doodlegames.free.rules.Match;
import syvotra.diamond.fruit.doodlegames.free.rules.Swap;
import syvotra.diamond.fruit.doodlegames.free.rules.effects.Effects;
import syvotra.diamond.fruit.doodlegames.free.rules.effects.Split;
import syvotra.diamond.fruit.doodlegames.free.rules.score.Score;
import syvotra.diamond.fruit.doodlegames.free.scenes.actions.OnceAction;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.Pools;

import java.util.Arrays;

public class Gem extends Actor implements Pool.Poolable {
    /**
     * Bit flags combined in the flags field, so a gem can carry several at once; for example
     * SWAPPED plus MATCHED gives 2 | 8 = 10.
     */
    private static final int FLAG_FALLING = 1 << 2;
    private static final int FLAG_MATCHED = 1 << 3;
    private static final int FLAG_MOVING = 1;
    private static final int FLAG_PENDING = 1 << 4;
    private static final int FLAG_SWAPPED = 1 << 1;
    private static final int FLAG_TRIGGERED = 1 << 5;
    /**
     * Each mask lists the flags that forbid one check, and hasAny() tests whether any of them is
     * set. FALLING is missing from the fallable and pendable masks, so a falling gem still counts
     * as fallable and can be marked pending, but it cannot be matched or moved.
     */
    private static final int MASK_NON_FALLABLE = FLAG_MOVING | FLAG_SWAPPED | FLAG_MATCHED;
    private static final int MASK_NON_MATCHABLE = FLAG_MOVING | FLAG_FALLING | FLAG_MATCHED;
    private static final int MASK_NON_MOVABLE = FLAG_MOVING | FLAG_SWAPPED | FLAG_FALLING | FLAG_MATCHED;
    private static final int MASK_NON_PENDABLE = FLAG_MOVING | FLAG_SWAPPED | FLAG_MATCHED;
    /**
     * setType() overwrites the color with this value for hyper and object types.
     */
    public static final int SPECIAL_COLOR = 7;
    /**
     * serialize() stores a type in four bits, so every type code here has to stay within 0..15;
     * TYPE_OBJECT2 already uses the top value.
     */
    public static final int TYPE_CLOCK = 8;
    public static final int TYPE_CRACKER = 9;
    public static final int TYPE_FLAME = 1;
    public static final int TYPE_HYPER = 4;
    public static final int TYPE_LIGHTNING_H = 2;
    public static final int TYPE_LIGHTNING_V = 3;
    public static final int TYPE_NORMAL = 0;
    public static final int TYPE_OBJECT1 = 14;
    public static final int TYPE_OBJECT2 = 15;
    private Cell cell;
    private int color;
    /**
     * Seconds added in act() on every frame; setFalling(false) zeroes it only when the gem was
     * falling, and resetStatus() zeroes it as well.
     */
    private float fellTime;
    private int flags;
    public Match match;
    /**
     * Type the gem turns into, instead of being freed, once it is matched and unreferenced; 0
     * (normal) means it is freed.
     */
    private int rebornType;
    /**
     * Holds that postpone disposeOrReborn(); disposal goes ahead when the count is zero or below.
     */
    private int refCount;
    /**
     * Created lazily in draw() and dropped by setRenderer(null) when the type changes, so the next
     * frame picks the renderer for the new type.
     */
    public Gem.Renderer renderer;
    /**
     * Swap this gem currently takes part in, if any; peer(), resetStatus() and disposal read it.
     */
    public Swap swap;
    private int type;

    public Gem() {
        // Fixed 60x60 size with the origin at the center; getCenterX/Y and the renderers'
        // hard-coded offsets rely on these values.
        this.setSize(60.0F, 60.0F);
        this.setOrigin(30.0F, 30.0F);
    }

    private void clearFlag(int flag) {
        this.flags &= ~flag;
    }

    public static Gem create() {
        // Takes an instance from the libGDX pool, so it may be a reused gem whose state reset()
        // cleared when it was freed.
        return Pools.obtain(Gem.class);
    }

    // Inverse of serialize(): -1 stands for an empty slot.
    static Gem deserialize(int data) {
        Gem result;
        if (data == -1) {
            result = null;
        } else {
            // Example: data 0x1123 unpacks to color 3, type 2, reborn type 1, and bit 12 (0x1000)
            // is set, so the gem is restored as matched.
            int color = data & 15;
            int type = data >> 4 & 15;
            int rebornType = data >> 8 & 15;
            boolean matched = false;
            if ((data & 4096) != 0) {
                matched = true;
            }

            Gem gem = Pools.obtain(Gem.class);
            gem.setColor(color);
            gem.setType(type);
            gem.reborn(rebornType);
            // A matched special gem is restored by triggering it with no source and no delay,
            // which also sets TRIGGERED, so its effect still fires after loading; a matched normal
            // gem just waits for disposal.
            if (matched) {
                gem.setMatched(true);
                if (type != TYPE_NORMAL) {
                    gem.trigger(0.0F, null);
                }
            }

            result = gem;
        }

        return result;
    }

    /**
     * Runs on every frame while the gem is matched, and does nothing while any reference is held.
     * Without a reborn type the gem aborts its swap, leaves the stage, empties its cell and goes
     * back to the pool. With a reborn type it stays in its cell and becomes a fresh special gem
     * instead.
     */
    private void disposeOrReborn() {
        if (this.refCount <= 0) {
            if (this.rebornType == 0) {
                if (this.swap != null) {
                    this.swap.abort();
                }

                this.remove();
                this.cell.put(null);
                free(this);
            } else {
                // Only flame, lightning and hyper rebirths play a sound; other reborn types change
                // silently.
                switch (this.rebornType) {
                    case TYPE_FLAME:
                        Audios.playSound(Audios.AddFlame);
                        break;
                    case TYPE_LIGHTNING_H:
                    case TYPE_LIGHTNING_V:
                        Audios.playSound(Audios.AddLightning);
                        break;
                    case TYPE_HYPER:
                        Audios.playSound(Audios.AddHyper);
                }

                // resetStatus() clears MATCHED and sets rebornType back to 0, so the next act()
                // neither disposes nor rebirths the gem again.
                this.setType(this.rebornType);
                this.resetStatus();
            }
        }

    }

    /**
     * Null-tolerant wrapper: an empty slot (null) counts as not fallable. matchable, movable and
     * pendable below work the same way.
     */
    public static boolean fallable(Gem gem) {
        boolean result;
        if (gem != null && gem.fallable()) {
            result = true;
        } else {
            result = false;
        }

        return result;
    }

    public static void free(Gem gem) {
        Pools.free(gem);
    }

    /**
     * True if at least one bit of mask is set; hasFlag() below instead needs every bit of its
     * argument to be set.
     */
    private boolean hasAny(int mask) {
        boolean result;
        if ((this.flags & mask) != 0) {
            result = true;
        } else {
            result = false;
        }

        return result;
    }

    /**
     * Each flag holds a single bit, so for those flags this gives the same answer as hasAny().
     */
    private boolean hasFlag(int flag) {
        boolean result;
        if ((this.flags & flag) == flag) {
            result = true;
        } else {
            result = false;
        }

        return result;
    }

    public static boolean matchable(Gem gem) {
        boolean result;
        if (gem != null && gem.matchable()) {
            result = true;
        } else {
            result = false;
        }

        return result;
    }

    public static boolean movable(Gem gem) {
        boolean result;
        if (gem != null && gem.movable()) {
            result = true;
        } else {
            result = false;
        }

        return result;
    }

    public static boolean pendable(Gem gem) {
        boolean result;
        if (gem != null && gem.pendable()) {
            result = true;
        } else {
            result = false;
        }

        return result;
    }

    /**
     * Returns the gem to an idle, visible, untinted, full-scale state, but keeps color, type, cell
     * and position. Both pooling through reset() and rebirth use it.
     */
    private void resetStatus() {
        this.flags = 0;
        this.fellTime = 0.0F;
        if (this.swap != null) {
            this.swap.abort();
        }

        this.match = null;
        // Frees the current renderer back to its pool so that draw() obtains a new one.
        this.setRenderer(null);
        this.setVisible(true);
        this.setColor(Color.WHITE);
        this.setScale(1.0F);
        this.rebornType = 0;
        this.refCount = 0;
        // Drops any queued delayed trigger, split or release action along with its pending effect.
        this.clearActions();
    }

    // Packs the gem into an int: bits 0-3 color, 4-7 type, 8-11 reborn type, bit 12 matched.
    static int serialize(Gem gem) {
        int data;
        // A matched gem that will simply vanish is saved as an empty slot. That covers a normal
        // gem, or a special gem whose effect has already fired, as long as it has no reborn type.
        if (gem.isMatched() && (gem.type == TYPE_NORMAL || gem.hasFlag(FLAG_TRIGGERED)) && gem.rebornType == 0) {
            data = -1;
        } else {
            int color = gem.color & 15;
            int type = gem.type & 15;
            int rebornType = gem.rebornType & 15;
            boolean matched = gem.isMatched();
            // A matched normal gem with a reborn type is saved as already reborn. Example: color
            // 2, reborn type 3 gives type 3, matched cleared, data 2 | 3<<4 | 3<<8 = 0x332. A
            // matched hyper gem is saved unmatched. Other matched specials keep bit 12, which
            // deserialize() uses to re-trigger them.
            if (matched) {
                if (type == TYPE_NORMAL) {
                    type = rebornType;
                    matched = false;
                } else if (type == TYPE_HYPER) {
                    matched = false;
                }
            }

            data = color | type << 4 | rebornType << 8;
            if (matched) {
                data |= 4096;
            }
        }

        return data;
    }

    private void setFlag(int flag) {
        this.flags |= flag;
    }

    private void toggleFlag(int flag) {
        this.flags ^= flag;
    }

    /**
     * When Effects reports that the swap fired an effect, both gems get TRIGGERED, so neither
     * fires again through either trigger() method, and serialize() treats them as spent.
     */
    public static boolean triggerOnSwap(Gem first, Gem second) {
        boolean triggered;
        if (Effects.triggerOnSwap(first, second)) {
            first.setFlag(FLAG_TRIGGERED);
            second.setFlag(FLAG_TRIGGERED);
            triggered = true;
        } else {
            triggered = false;
        }

        return triggered;
    }

    public static boolean triggerableOnSwap(Gem first, Gem second) {
        return Effects.triggerableOnSwap(first, second);
    }

    public void act(float delta) {
        // Queued actions run first, so a release that completes this frame lets disposeOrReborn()
        // see the lowered count in the same frame.
        super.act(delta);
        this.fellTime += delta;
        if (this.isMatched()) {
            this.disposeOrReborn();
        }

    }

    public void addAction(float delay, Action action) {
        // Even with a delay of 0 the action only runs on the next act(), not immediately.
        this.addAction(Actions.delay(delay, action));
    }

    public void addAction(float delay, Class actionClass) {
        // Obtains a pooled instance of actionClass through Actions.action() and then delays it.
        this.addAction(delay, Actions.action(actionClass));
    }

    public void addRef() {
        ++this.refCount;
    }

    /**
     * Null when the gem is not in a cell.
     */
    public Board board() {
        Board board;
        if (this.cell != null) {
            board = this.cell.board();
        } else {
            board = null;
        }

        return board;
    }

    public Cell cell() {
        return this.cell;
    }

    public int color() {
        return this.color;
    }

    public void draw(SpriteBatch batch, float parentAlpha) {
        // Picks the renderer from the type on the first draw after creation or after a type
        // change; normal and unlisted types use DefaultRenderer.
        if (this.renderer == null) {
            switch (this.type) {
                default:
                    this.setRenderer(DefaultRenderer.class);
                    break;
                case TYPE_FLAME:
                    this.setRenderer(FlameRenderer.class);
                    break;
                case TYPE_LIGHTNING_H:
                case TYPE_LIGHTNING_V:
                    this.setRenderer(LightningRenderer.class);
                    break;
                case TYPE_HYPER:
                    this.setRenderer(HyperRenderer.class);
                    break;
                case TYPE_CLOCK:
                    this.setRenderer(ClockRenderer.class);
                    break;
                case TYPE_CRACKER:
                    this.setRenderer(CrackerRenderer.class);
                    break;
                case TYPE_OBJECT1:
                    this.setRenderer(Object1Renderer.class);
                    break;
                case TYPE_OBJECT2:
                    this.setRenderer(Object2Renderer.class);
            }
        }

        // Saves the batch tint as packed bits and multiplies the actor's alpha by the parent's.
        // The tint is restored afterwards so later actors are not tinted by this gem.
        float oldColor = batch.getColor().toFloatBits();
        Color tint = this.getColor();
        batch.setColor(tint.r, tint.g, tint.b, tint.a * parentAlpha);
        this.renderer.draw(batch);
        batch.setColor(oldColor);
    }

    public boolean fallable() {
        boolean result;
        if (!this.hasAny(MASK_NON_FALLABLE)) {
            result = true;
        } else {
            result = false;
        }

        return result;
    }

    public void front() {
        // Asks the board to bring this gem to the front; does nothing when the gem has no board.
        Board board = this.board();
        if (board != null) {
            board.front(this);
        }

    }

    public float getCenterX() {
        // Uses the fixed 60-unit size; a gem at x = 120 has its center at x = 150.
        return 30.0F + this.getX();
    }

    public float getCenterY() {
        return 30.0F + this.getY();
    }

    /**
     * Seconds since the gem last stopped falling or was reset, because act() keeps adding each
     * frame's delta.
     */
    public float getFellTime() {
        return this.fellTime;
    }

    public int getRefCount() {
        return this.refCount;
    }

    public boolean isFalling() {
        return this.hasFlag(FLAG_FALLING);
    }

    public boolean isMatched() {
        return this.hasFlag(FLAG_MATCHED);
    }

    public boolean isMoving() {
        return this.hasFlag(FLAG_MOVING);
    }

    public boolean isObject() {
        boolean result;
        if (this.type != TYPE_OBJECT1 && this.type != TYPE_OBJECT2) {
            result = false;
        } else {
            result = true;
        }

        return result;
    }

    public boolean isPending() {
        return this.hasFlag(FLAG_PENDING);
    }

    public boolean isSwapped() {
        return this.hasFlag(FLAG_SWAPPED);
    }

    public boolean matchable() {
        boolean result;
        // Hyper and object gems never take part in color matches, whatever their flags.
        if (!this.hasAny(MASK_NON_MATCHABLE) && this.type != TYPE_HYPER && !this.isObject()) {
            result = true;
        } else {
            result = false;
        }

        return result;
    }

    public boolean movable() {
        boolean result;
        if (!this.hasAny(MASK_NON_MOVABLE)) {
            result = true;
        } else {
            result = false;
        }

        return result;
    }

    /**
     * Returns the other gem of the current swap, or this gem itself when there is no swap.
     */
    public Gem peer() {
        Gem peer;
        if (this.swap != null) {
            if (this.swap.a() == this) {
                peer = this.swap.b();
            } else {
                peer = this.swap.a();
            }
        } else {
            peer = this;
        }

        return peer;
    }

    public boolean pendable() {
        boolean result;
        // Same type exclusions as matchable(), but a falling gem may still be marked pending.
        if (!this.hasAny(MASK_NON_PENDABLE) && this.type != TYPE_HYPER && !this.isObject()) {
            result = true;
        } else {
            result = false;
        }

        return result;
    }

    /**
     * Only records the target type; the change happens in disposeOrReborn() once the gem is
     * matched and unreferenced.
     */
    public void reborn(int type) {
        this.rebornType = type;
    }

    public void releaseRef() {
        --this.refCount;
    }

    public void releaseRef(float delay) {
        // Releases the reference later through a ReleaseRefAction, so the gem stays held for delay
        // more seconds.
        this.addAction(delay, Gem.ReleaseRefAction.class);
    }

    /**
     * Called by the pool when the gem is freed; it empties the gem's cell, detaches it from the
     * stage and then clears its status.
     */
    public void reset() {
        this.color = 0;
        this.type = 0;
        if (this.cell != null) {
            this.cell.put(null);
        }

        this.remove();
        this.resetStatus();
    }

    void setCell(Cell cell) {
        this.cell = cell;
    }

    /**
     * Package-private int overload, separate from Actor.setColor(Color), which sets the tint; it
     * reloads the renderer's region for the new color.
     */
    void setColor(int color) {
        this.color = color;
        this.updateAssets();
    }

    public void setFalling(boolean falling) {
        // Clearing the flag restarts fellTime at 0 only if the gem was falling; otherwise fellTime
        // keeps running.
        if (falling) {
            this.setFlag(FLAG_FALLING);
        } else if (this.isFalling()) {
            this.clearFlag(FLAG_FALLING);
            this.fellTime = 0.0F;
        }

    }

    public void setMatched(boolean matched) {
        if (matched) {
            this.setFlag(FLAG_MATCHED);
        } else {
            this.clearFlag(FLAG_MATCHED);
        }

    }

    public void setMoving(boolean moving) {
        if (moving) {
            this.setFlag(FLAG_MOVING);
        } else {
            this.clearFlag(FLAG_MOVING);
        }

    }

    public void setPending(boolean pending) {
        if (pending) {
            this.setFlag(FLAG_PENDING);
        } else {
            this.clearFlag(FLAG_PENDING);
        }

    }

    public void setRenderer(Class rendererClass) {
        // Keeps the current renderer when its class already matches. Otherwise it returns the old
        // one to the pool and obtains the requested class. The gem is bound before updateAssets()
        // so the renderer can read its color. Passing null just drops the renderer.
        if (this.renderer == null || this.renderer.getClass() != rendererClass) {
            if (this.renderer != null) {
                Pools.free(this.renderer);
            }

            if (rendererClass != null) {
                this.renderer = (Gem.Renderer) Pools.obtain(rendererClass);
                this.renderer.gem = this;
                this.renderer.updateAssets();
            } else {
                this.renderer = null;
            }
        }

    }

    public void setSwapped(boolean swapped) {
        if (swapped) {
            this.setFlag(FLAG_SWAPPED);
        } else {
            this.clearFlag(FLAG_SWAPPED);
        }

    }

    public void setType(int type) {
        // Dropping the renderer on a change makes draw() choose one for the new type.
        if (this.type != type) {
            this.type = type;
            this.setRenderer(null);
        }

        // Runs even when the type is unchanged; isObject() reads the type that was just stored.
        if (type == TYPE_HYPER || this.isObject()) {
            this.color = SPECIAL_COLOR;
        }

    }

    public void split(float delay, int score) {
        // Queues a SplitAction; a score of -1 splits the gem without adding any score.
        Gem.SplitAction action = Actions.action(Gem.SplitAction.class);
        action.init(score);
        this.addAction(delay, action);
    }

    public void stay(float duration) {
        // Holds the gem for duration seconds: the reference taken now is released by a delayed
        // action, so a matched gem is not disposed before then.
        this.addRef();
        this.releaseRef(duration);
    }

    public void trigger(float delay, Gem source) {
        // Ignored for normal gems, object gems and gems already triggered. The flag is set at
        // once, so repeated calls during the delay do nothing. When a source is given,
        // TriggerAction.init() holds both gems until the effect has run.
        if (!this.hasFlag(FLAG_TRIGGERED) && this.type != TYPE_NORMAL && !this.isObject()) {
            this.setFlag(FLAG_TRIGGERED);
            Gem.TriggerAction action = Actions.action(Gem.TriggerAction.class);
            action.init(this, source);
            this.addAction(delay, action);
        }

    }

    public void trigger(Gem source) {
        // Immediate variant: fires Effects at once and, unlike the delayed form, neither checks
        // the type nor takes references.
        if (!this.hasFlag(FLAG_TRIGGERED)) {
            this.setFlag(FLAG_TRIGGERED);
            Effects.trigger(this, source);
        }

    }

    public int type() {
        return this.type;
    }

    public int u() {
        // Cell coordinate, or -1 without a cell; v() below works the same way.
        int u;
        if (this.cell != null) {
            u = this.cell.u();
        } else {
            u = -1;
        }

        return u;
    }

    public void updateAssets() {
        if (this.renderer != null) {
            this.renderer.updateAssets();
        }

    }

    public int v() {
        int v;
        if (this.cell != null) {
            v = this.cell.v();
        } else {
            v = -1;
        }

        return v;
    }

    /**
     * Item gem with two rotating clock hands drawn over the gem image.
     */
    private static class ClockRenderer extends Gem.ItemRenderer {
        private static final float hourCycle = 24.0F;
        private static final float hourHeight = 31.0F;
        private static final float hourWidth = 10.0F;
        private static final float hourX = 25.0F;
        private static final float hourY = 24.0F;
        private static final float minuteCycle = 2.0F;
        private static final float minuteHeight = 31.0F;
        private static final float minuteWidth = 10.0F;
        private static final float minuteX = 25.0F;
        private static final float minuteY = 28.5F;
        private TextureRegion clock_hour;
        private TextureRegion clock_minute;
        private float time;

        private ClockRenderer() {
            super();
            // Each clock starts at a random point of the 24-second hour cycle, so clocks on the
            // board are out of step.
            this.time = MathUtils.random(hourCycle);
        }

        public void draw(SpriteBatch batch) {
            super.draw(batch);
            this.time += Gdx.graphics.getDeltaTime();
            // Example: time 13.0 gives an hour angle of 13/24*360 = 195 degrees, snapped to 192,
            // and a minute angle of (13 % 2)/2*360 = 180 degrees.
            float hourAngle = this.time % hourCycle / hourCycle * 360.0F;
            float minuteAngle = this.time % minuteCycle / minuteCycle * 360.0F;
            // The hands move in 6-degree ticks.
            hourAngle -= hourAngle % 6.0F;
            minuteAngle -= minuteAngle % 6.0F;
            this.draw(batch, this.clock_hour, 27.0F, 28.0F, 5.0F, 24.0F, -hourAngle);
            this.draw(batch, this.clock_minute, 28.0F, 27.5F, 6.0F, 29.0F, -minuteAngle);
        }

        public void reset() {
            super.reset();
            this.clock_hour = null;
            this.clock_minute = null;
            this.time = 0.0F;
        }

        public void updateAssets() {
            super.updateAssets();
            this.clock_hour = Assets.vdGem().findRegion("clock_hour");
            this.clock_minute = Assets.vdGem().findRegion("clock_minute");
        }
    }

    /**
     * Item gem that draws a fixed region and an animated effect over the gem image, advancing its
     * own clock on each frame.
     */
    private static class CrackerRenderer extends Gem.ItemRenderer {
        private Animation fx;
        private TextureRegion region;
        private float time;

        private CrackerRenderer() {
            super();
        }

        public void draw(SpriteBatch batch) {
            super.draw(batch);
            this.time += Gdx.graphics.getDeltaTime();
            this.draw(batch, this.region, 2.0F, 17.0F, 50.0F, 26.0F);
            this.draw(batch, this.fx.getKeyFrame(this.time), -5.0F, 20.0F, 15.0F, 15.0F);
        }

        public void reset() {
            super.reset();
            this.region = null;
            this.fx = null;
            this.time = 0.0F;
        }

        public void updateAssets() {
            super.updateAssets();
        }
    }

    /**
     * Draws the color's gem region centered in the actor. burn() overlays a one-shot dark flame
     * animation that removes itself when it ends.
     */
    public static class DefaultRenderer extends Gem.Renderer {
        private TextureRegion region;
        private float regionHeight;
        private float regionWidth;
        private float regionX;
        private float regionY;
        Animation flame;
        private boolean isBurning = false;
        private float time = 0.0F;

        public void burn() {
            System.out.println("burn()");
            this.isBurning = true;
            this.flame = GemAssets.getDarkFlameFx();
        }

        public void draw(SpriteBatch batch) {
            this.draw(batch, this.region, this.regionX, this.regionY, this.regionWidth, this.regionHeight);
            // Bypasses the helper and calls batch.draw directly, adding the gem's position itself
            // and stretching the flame over the gem region's bounds.
            if (this.flame != null) {
                this.time += Gdx.graphics.getDeltaTime();
                TextureRegion flameRegion = this.flame.getKeyFrame(this.time);
                batch.draw(flameRegion, this.regionX + this.gem.getX(), this.regionY + this.gem.getY(), this.regionWidth, this.regionHeight);
            }

            // The flame animation does not loop, so once it has played through, the flame state is
            // cleared and later frames draw only the gem.
            if (this.flame != null && this.flame.isAnimationFinished(this.time)) {
                System.out.println(this.time);
                this.isBurning = false;
                this.flame = null;
                this.time = 0.0F;
            }

        }

        public void reset() {
            super.reset();
            this.region = null;
            this.flame = null;
            this.isBurning = false;
            this.time = 0.0F;
        }

        /**
         * Centers the region in the gem: a 50x40 region in the 60x60 gem gets offset (5, 10). The
         * renderer must already be bound to its gem.
         */
        protected final void setRegion(TextureRegion region) {
            this.region = region;
            this.regionWidth = region.getRegionWidth();
            this.regionHeight = region.getRegionHeight();
            this.regionX = (this.gem.getWidth() - this.regionWidth) / 2.0F;
            this.regionY = (this.gem.getHeight() - this.regionHeight) / 2.0F;
        }

        public void updateAssets() {
            // The indexed lookup picks the atlas entry for this gem's color.
            this.setRegion(Assets.vdGem().findRegion("gem", this.gem.color()));
        }
    }

    /**
     * Draws the colored gem, then a looping flame animation over bounds slightly larger than the
     * gem.
     */
    private static class FlameRenderer extends Gem.DefaultRenderer {
        private Animation fx;
        private float time;

        private FlameRenderer() {
        }

        public void draw(SpriteBatch batch) {
            super.draw(batch);
            this.time += Gdx.graphics.getDeltaTime();
            this.draw(batch, this.fx.getKeyFrame(this.time), -6.0F, -5.0F, 72.0F, 71.0F);
        }

        public void reset() {
            super.reset();
            this.fx = null;
            this.time = 0.0F;
        }

        public void updateAssets() {
            this.setRegion(Assets.vdGem().findRegion("gem", this.gem.color()));
            this.fx = GemAssets.getFlameFx();
        }
    }

    /**
     * Caches effect animations lazily on first request. Registering with Assets in the static
     * initializer lets disposeAssets() clear the caches, so the next request rebuilds them.
     */
    private static class GemAssets implements AssetUsage {
        private static Animation crackerFx;
        private static Animation darkFlameFx;
        private static Animation flameFx;
        private static Animation hyperFx;
        private static Animation lightningFx;
        private static Animation object1Fx;
        private static Animation object2Fx;

        static {
            Assets.registerUsage(new Gem.GemAssets());
        }

        public static Animation getCrackerFx() {
            return crackerFx;
        }

        public static Animation getDarkFlameFx() {
            if (darkFlameFx == null) {
                Array<TextureAtlas.AtlasRegion> regions = Assets.vdGem().findRegions("flame_fx");
                // 0.05 s per frame, played once rather than looped.
                darkFlameFx = new Animation(0.05F, regions, Animation.NORMAL);
            }

            return darkFlameFx;
        }

        public static Animation getFlameFx() {
            if (flameFx == null) {
                Array<TextureAtlas.AtlasRegion> regions = Assets.vdGem().findRegions("flame_fx_ani");
                flameFx = new Animation(0.1F, regions, Animation.LOOP);
            }

            return flameFx;
        }

        /**
         * Builds a new animation on every call and doubles each of the first three frames, so
         * frames A B C D become A A B B C C D; at least three regions are needed. The result also
         * replaces the cached flameFx.
         */
        public static Animation getFlameFx(int color) {
            String name = "flame_fx_" + String.valueOf(color);
            Array<TextureAtlas.AtlasRegion> regions = Assets.vdGem().findRegions(name);
            regions.insert(2, regions.get(2));
            regions.insert(1, regions.get(1));
            regions.insert(0, regions.get(0));
            flameFx = new Animation(0.05F, regions, Animation.LOOP);
            return flameFx;
        }

        public static Animation getHyperFx() {
            if (hyperFx == null) {
                hyperFx = new Animation(0.1F, Assets.vdGem().findRegions("hyper_fx"), Animation.LOOP);
            }

            return hyperFx;
        }

        public static Animation getLightningFx() {
            if (lightningFx == null) {
                Array<TextureAtlas.AtlasRegion> regions = Assets.vdGem().findRegions("lightning_fx");
                lightningFx = new Animation(0.1F, regions, Animation.LOOP);
            }

            return lightningFx;
        }

        public static Animation getObject1Fx() {
            if (object1Fx == null) {
                object1Fx = new Animation(0.1F, Assets.vdGem().findRegions("object1_fx"), Animation.NORMAL);
            }

            return object1Fx;
        }

        public static Animation getObject2Fx() {
            if (object2Fx == null) {
                object2Fx = new Animation(0.1F, Assets.vdGem().findRegions("object2_fx"), Animation.NORMAL);
            }

            return object2Fx;
        }

        /**
         * Nulls every cache so the getters rebuild their animations on next use.
         */
        public void disposeAssets() {
            flameFx = null;
            lightningFx = null;
            crackerFx = null;
            object1Fx = null;
            object2Fx = null;
            darkFlameFx = null;
            hyperFx = null;
        }
    }

    /**
     * Draws only a looping animation across the whole 60x60 gem, with no gem region beneath it.
     */
    private static class HyperRenderer extends Gem.Renderer {
        private Animation fx;
        private float time;

        private HyperRenderer() {
        }

        public void draw(SpriteBatch batch) {
            this.time += Gdx.graphics.getDeltaTime();
            Color batchColor = batch.getColor();
            batch.setColor(batchColor);
            this.draw(batch, this.fx.getKeyFrame(this.time), 0.0F, 0.0F, 60.0F, 60.0F);
        }

        public void reset() {
            super.reset();
            this.time = 0.0F;
            this.fx = null;
        }

        public void updateAssets() {
            this.fx = GemAssets.getHyperFx();
        }
    }

    /**
     * Base for item renderers, loading the colored gem region that their draw() places under the
     * item artwork.
     */
    private abstract static class ItemRenderer extends Gem.DefaultRenderer {
        private ItemRenderer() {
        }

        public void updateAssets() {
            this.setRegion(Assets.vdGem().findRegion("gem", this.gem.color()));
        }
    }

    /**
     * Draws the gem, then the lightning animation across a horizontal band, rotated by 90 degrees
     * for the vertical type.
     */
    private static class LightningRenderer extends Gem.DefaultRenderer {
        private Animation[] hFx;
        private Animation fx;
        private float time;
        private Animation vFx;

        private LightningRenderer() {
            this.hFx = new Animation[7];
        }

        public void draw(SpriteBatch batch) {
            super.draw(batch);
            this.time += Gdx.graphics.getDeltaTime();
            if (this.gem.type() == TYPE_LIGHTNING_V) {
                this.draw(batch, this.fx.getKeyFrame(this.time), 0.0F, 17.0F, 60.0F, 26.0F, 90.0F);
            } else {
                this.draw(batch, this.fx.getKeyFrame(this.time), 0.0F, 17.0F, 60.0F, 26.0F);
            }

        }

        private void drawHfx(SpriteBatch batch, int color) {
            this.draw(batch, this.hFx[color].getKeyFrame(this.time), 0.0F, 0.0F, 60.0F, 60.0F);
        }

        private void drawVfx(SpriteBatch batch, int color) {
            this.draw(batch, this.vFx.getKeyFrame(this.time), 0.0F, 0.0F, 60.0F, 60.0F);
        }

        public void reset() {
            super.reset();
            this.fx = null;
            this.time = 0.0F;
            Arrays.fill(this.hFx, null);
            this.vFx = null;
        }

        /**
         * Keeps the gem region from the parent and adds the shared looping lightning animation.
         */
        public void updateAssets() {
            super.updateAssets();
            this.fx = GemAssets.getLightningFx();
        }
    }

    /**
     * Shows the object image and plays its one-shot effect after a 5-second wait, repeating the
     * cycle.
     */
    private static class Object1Renderer extends Gem.DefaultRenderer {
        private static final int animationDelay = 5;
        private Animation fx;
        private float time = 0.0F;

        private Object1Renderer() {
        }

        public void draw(SpriteBatch batch) {
            super.draw(batch);
            this.time += Gdx.graphics.getDeltaTime();
            System.out.println(this.time);
            // Example with a 1-second effect: the effect plays from time 5 to 6, time then drops
            // to 1, and the next play starts once time reaches 5 again, 4 seconds later.
            if (this.time >= animationDelay) {
                float playedTime = this.time - animationDelay;
                this.draw(batch, this.fx.getKeyFrame(playedTime), 0.0F, 0.0F, 60.0F, 60.0F);
                if (this.fx.isAnimationFinished(playedTime)) {
                    this.time -= animationDelay;
                }
            }

        }

        public void reset() {
            super.reset();
            this.fx = null;
            this.time = 0.0F;
        }

        public void updateAssets() {
            this.setRegion(Assets.vdGem().findRegion("object1"));
            this.fx = GemAssets.getObject1Fx();
        }
    }

    /**
     * Same timed cycle as Object1Renderer, using the second object's image and effect.
     */
    private static class Object2Renderer extends Gem.DefaultRenderer {
        private static final int animationDelay = 5;
        private Animation fx;
        private float time = 0.0F;

        private Object2Renderer() {
        }

        public void draw(SpriteBatch batch) {
            super.draw(batch);
            this.time += Gdx.graphics.getDeltaTime();
            if (this.time >= animationDelay) {
                float playedTime = this.time - animationDelay;
                this.draw(batch, this.fx.getKeyFrame(playedTime), 0.0F, 0.0F, 60.0F, 60.0F);
                if (this.fx.isAnimationFinished(playedTime)) {
                    this.time -= animationDelay;
                }
            }

        }

        public void reset() {
            super.reset();
            this.fx = null;
            this.time = 0.0F;
        }

        public void updateAssets() {
            this.setRegion(Assets.vdGem().findRegion("object2"));
            this.fx = GemAssets.getObject2Fx();
        }
    }

    /**
     * Runs once, dropping one reference from the gem it is attached to.
     */
    private static class ReleaseRefAction extends OnceAction {
        public void act() {
            ((Gem) this.actor).releaseRef();
        }
    }

    /**
     * Pooled drawing strategy bound to one gem. Its draw helpers pass local offsets together with
     * the gem to GraphicsUtils, while DefaultRenderer adds the gem position itself when it calls
     * the batch directly.
     */
    public abstract static class Renderer implements Pool.Poolable {
        public Gem gem;

        protected void draw(SpriteBatch batch, TextureRegion region, float x, float y, float width, float height) {
            GraphicsUtils.draw(batch, this.gem, region, x, y, width, height);
        }

        protected void draw(SpriteBatch batch, TextureRegion region, float x, float y, float width, float height, float rotation) {
            GraphicsUtils.draw(batch, this.gem, region, x, y, width, height, rotation);
        }

        public abstract void draw(SpriteBatch batch);

        public void reset() {
            // Unbinds the gem so a renderer waiting in the pool holds no gem.
            this.gem = null;
        }

        /**
         * No-op by default; only DefaultRenderer and its subclasses react.
         */
        public void burn() {
        }

        public abstract void updateAssets();
    }

    /**
     * Once fired, hands the gem to Split and hides it; the gem stays on the stage and in its cell.
     */
    private static class SplitAction extends OnceAction {
        private int score;

        public void act() {
            Gem gem = (Gem) this.actor;
            Split.split(gem);
            gem.setVisible(false);
            if (this.score != -1) {
                Score.quickAddGemScore(gem, this.score);
            }

        }

        public void init(int score) {
            this.score = score;
        }
    }

    /**
     * Holds both gems from init() until act() so neither is disposed before the effect runs.
     * Without a source, no reference is taken and none is released, so the counts stay balanced.
     */
    private static class TriggerAction extends OnceAction {
        private Gem source;

        public void act() {
            Effects.trigger((Gem) this.actor, this.source);
            if (this.source != null) {
                this.source.releaseRef();
                ((Gem) this.actor).releaseRef();
            }

        }

        public void init(Gem target, Gem source) {
            this.source = source;
            if (source != null) {
                this.source.addRef();
                target.addRef();
            }

        }

        public void reset() {
            // Clears the source so a pooled action keeps no gem reachable.
            super.reset();
            this.source = null;
        }
    }
}
