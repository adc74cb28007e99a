/*
 * Runs a step-by-step tutorial overlay on top of the arcade game board. In arcade mode, start
 * picks the first content whose trigger matches the current level. It shows that content's mask
 * rectangles and tip box, and lets only the content's chosen cells be used. Interactive steps
 * pulse a hint on one gem every five seconds until the player swaps, wait for the board to settle,
 * and then fade into their next step or hide. Tip-only steps wait for a touch or the back key.
 * Input this stage does not mark handled is passed on to the game stage, and the root alpha being
 * below 1 doubles as a "fading, ignore input" flag.
 */
package syvotra.diamond.fruit.doodlegames.free.scenes;

import syvotra.diamond.fruit.doodlegames.free.Jewels;
import syvotra.diamond.fruit.doodlegames.free.assets.Assets;
import syvotra.diamond.fruit.doodlegames.free.assets.Fonts;
import syvotra.diamond.fruit.doodlegames.free.assets.FontsYellow;
import syvotra.diamond.fruit.doodlegames.free.entities.Gem;
import syvotra.diamond.fruit.doodlegames.free.entities.Hinter;
import syvotra.diamond.fruit.doodlegames.free.graphics.GraphicsUtils;
import syvotra.diamond.fruit.doodlegames.free.scenes.actions.OnceAction;
import syvotra.diamond.fruit.doodlegames.free.screens.GameScreen;
import syvotra.diamond.fruit.doodlegames.free.states.ArcadeState;
import syvotra.diamond.fruit.doodlegames.free.utils.InputUtils;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;
import com.badlogic.gdx.utils.Array;

public class GuideStage extends JewelsStage implements EventListener {
	/**
	 * Delay before a content started by start() fades in and before its touch prompt pulses; steps
	 * reached through switchTo use their own fade timing instead.
	 */
	private static final float ReadyGoTime = 2.7f;
	/**
	 * Stage y of the board's bottom edge; cellY adds whole rows of Assets.cellSize above it.
	 */
	private static final int boardY = 153;

	private static final int cellPadding = 5;

	private static final int goalH = 40;

	private static final int goalW = 200;

	private static final int goalX = 272;

	private static final int goalY = 732;

	private static final int movesH = 66;

	private static final int movesW = 120;

	private static final int movesX = 180;

	private static final int movesY = 650;

	private static final int timeH = 56;

	private static final int timeW = 480;

	private static final int timeX = 0;

	private static final int timeY = 650;

	private static final int tipsH = 144;

	private static final int tipsL = 32;

	private static final int tipsPadding = 32;

	private static final int tipsR = 152;

	private static final int tipsW = 296;

	/**
	 * The tips_ values are row indices into text, passed to Tips.setText.
	 */
	private static final int tips_Match3 = 1;

	private static final int tips_MatchLightning = 2;

	private static final int tips_MatchFlame = 3;

	private static final int tips_MatchHyper = 4;

	private static final int tips_UseHyper = 5;

	private static final int tips_CreateLightning = 6;

	private static final int tips_CreateFlame = 7;

	private static final int tips_Swap2Specials = 8;

	private static final int tips_MovesFlipMode = 9;

	private static final int tips_MovesObjectMode = 10;

	private static final int tips_TimeFlipMode = 11;

	/**
	 * Index 0 selects the first text row, the moves-and-score goal tip.
	 */
	private static final int tips_MovesScoreMode = 0;

	/**
	 * Shares movesY as its bottom edge, so it starts at y 650.
	 */
	private static final Rectangle goalRect = new Rectangle(20, movesY, 90, 125);

	private static final Rectangle movesRect = new Rectangle(386, 660, 60, 120);

	/**
	 * Pads the block of cells by cellPadding on every side, e.g. cellRect(2, 2, 4, 4) gives x =
	 * 2*cellSize - 5, y = 153 + 2*cellSize - 5, width and height = 4*cellSize + 10.
	 */
	private static Rectangle cellRect(int column, int row, int cols, int rows) {
		return new Rectangle(cellX(column) - cellPadding, cellY(row) - cellPadding, Assets.cellSize * cols
				+ 2
				* cellPadding, Assets.cellSize * rows + 2 * cellPadding);
	}

	private static final int cellX(int column) {
		return Assets.cellSize * column;
	}

	private static final int cellY(int row) {
		return boardY + Assets.cellSize * row;
	}

	/**
	 * One row per tip and one string per drawn line; Tips.draw places the first string on top.
	 */
	private static final String[][] text = { { "Reach the goal points", "before running out all", "your moves to win !" },

	{ "Swap the jewel to", "match 3 in a line !" },

	{ "Swap the jewel to", "match 4 in a line and", "create a lightning", "jewel !" },

	{ "Swap to make an \"L\"", "or \"T\" shaped match", "to create a flame", "jewel !" },

	{ "Swap to make 5 in a", "line to create a super", "magic diamond !" },

	{ "Swap the diamond with", "any jewel to blast all", "jewels of that color !" },

	{ "Create a lightning",

	"jewel !" },

	{ "Create a flame jewel !" },

	{ "Swap the lighting", "jewel and flame jewel", "to make a super", "powerful blast !" },

	{ "Remove all bricks", "before running out", "all your moves to", "win !" },

	{ "Collect all goal", "stars by moving them", "to the bottom !" },

	{ "Remove all bricks", "befour running out all", "your tome to win !" } };

	private static final Rectangle timeRect = new Rectangle(386, 660, 60, 120);

	/**
	 * Puts the tip box just below the top of an 8-row board: cellY(8) - (144 + 32) = 153 +
	 * 8*cellSize - 176.
	 */
	private static final int tipsT = cellY(8) - (tipsH + tipsPadding);
	/**
	 * Null means no guide is running; act, allow, handle and swapped all fall back to doing
	 * nothing or allowing everything.
	 */
	private GuideContent current;
	public final GameScreen screen;
	private AdvancedMask mask;
	private Tips tips;
	private FontActor touch;
	private Group hinterWrapper;
	private Hinter hinter;
	/**
	 * Order matters: start uses the first entry whose trigger is true. Contents not listed here
	 * are only reached through another content's next.
	 */
	private Array contents;

	public GuideStage(GameScreen screen) {
		// Listening on the stage itself routes every event through handle, so the active content
		// decides what the game stage gets.
		this.screen = screen;
		addListener(this);
		// Actors are added in draw order, so tips, touch prompt and hinter all draw over the mask.
		mask = new AdvancedMask(0.85f);
		addActor(mask);
		tips = new Tips();
		addActor(tips);
		touch = new FontActor("Touch to continue", 22.0f);
		addActor(touch);
		hinterWrapper = new Group();
		// Offsetting the wrapper by boardY lets the hinter work in board-relative coordinates.
		hinterWrapper.setPosition(0.0f, boardY);
		addActor(hinterWrapper);
		hinter = new Hinter();
		hinterWrapper.addActor(hinter);
		contents = new Array();
		contents.add(new Match3Content());
		contents.add(new MatchLightningContent());
		contents.add(new MatchHyperContent());
		contents.add(new CreateLightningContent());
		contents.add(new MovesFlipModeContent());
		contents.add(new MovesObjectModeContent());
		contents.add(new TimeFlipModeContent());
	}

	private void fadeIn(float delay) {
		// Alpha 0 makes isFading true at once, so input stays swallowed through the whole delay
		// and the fade.
		getRoot().getColor().a = 0.0f;
		addAction(Actions.delay(delay, Actions.fadeIn(0.3f)));
	}

	private void fadeOut(boolean hide) {
		// Setting 0.999 rather than leaving 1 makes isFading true immediately. This stops a second
		// touchUp from calling finish again before the fade action's first tick.
		getRoot().getColor().a = 0.999f;
		// With hide set, HideAction clears current and returns to the game stage once the fade
		// ends.
		if (hide) addAction(Actions.sequence(Actions.fadeOut(0.3f), Actions.action(HideAction.class)));
		else addAction(Actions.fadeOut(0.3f));
	}

	private void hint(Gem gem) {
		this.hinter.hint(gem);
	}

	private static boolean inBoard(float x, float y) {
		// Only the y range [boardY, cellY(8)) is checked, which spans 8 rows; any x counts as on
		// the board.
		return y >= boardY && y < cellY(8);
	}

	private static boolean inBoard(InputEvent event) {
		return inBoard(event.getStageX(), event.getStageY());
	}

	private boolean isFading() {
		return getRoot().getColor().a < 1.0f;
	}

	private void switchTo(GuideContent content) {
		// Same 0.999 trick as fadeOut: input and hint countdowns pause from the moment the switch
		// is queued.
		getRoot().getColor().a = 0.999f;
		SwitchAction switchAction = Actions.<SwitchAction> action(SwitchAction.class);
		switchAction.content = content;
		// The new content starts while the stage is fully transparent, and then waits 0.2 s before
		// fading back in.
		addAction(Actions.sequence(Actions.fadeOut(0.3f), switchAction, Actions.delay(0.2f),
				Actions.fadeIn(0.3f)));
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		// Runs after the stage's actions, so a SwitchAction or HideAction fired this frame is
		// already reflected in current.
		if (this.current != null) this.current.update(delta);
	}

	public boolean allow(int column, int row) {
		// Any cell is allowed when no guide is active; otherwise the active content's rule
		// decides.
		return this.current == null || this.current.allow(column, row);
	}

	@Override
	public boolean handle(Event event) {
		// Returning true while fading marks the event handled, so the overriding input methods
		// below do not pass it on to the game stage.
		if (isFading()) return true;
		if (this.current == null) return false;
		// Only input events reach the content. Returning false lets the event fall through to the
		// game stage.
		if (event instanceof InputEvent) return this.current.handle((InputEvent) event);
		return false;
	}

	@Override
	public boolean keyDown(int keycode) {
		// The game stage sees the key only if this stage did not handle it; the touch, mouse and
		// scroll overrides below follow the same rule.
		return super.keyDown(keycode) || this.screen.getGameStage().keyDown(keycode);
	}

	@Override
	public boolean keyTyped(char character) {
		return super.keyTyped(character) || this.screen.getGameStage().keyTyped(character);
	}

	@Override
	public boolean keyUp(int keycode) {
		return super.keyUp(keycode) || this.screen.getGameStage().keyUp(keycode);
	}

	@Override
	public boolean mouseMoved(int screenX, int screenY) {
		return super.mouseMoved(screenX, screenY) || this.screen.getGameStage().mouseMoved(screenX, screenY);
	}

	@Override
	public boolean scrolled(int amount) {
		return super.scrolled(amount) || this.screen.getGameStage().scrolled(amount);
	}

	public void start() {
		// Clearing current first means a level with no matching content leaves the guide inactive,
		// and the game stage is never asked to show this stage.
		current = null;
		if (Jewels.state.isArcadeMode()) {
			for (Object o : contents) {
				GuideContent content = (GuideContent) o;
				// A content whose trigger is false is skipped; the return stops at the first
				// match, so at most one guide starts per call.
				if (!content.trigger()) continue;
				screen.showGuideStage();
				current = content;
				current.start();
				fadeIn(ReadyGoTime);
				return;
			}
		}
	}

	public void swapped() {
		// Forwarded to the active content, which may begin its wait for the board to settle or
		// fade out directly.
		if (current != null) current.swapped();
	}

	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		// The short-circuit || sends the touch to the game stage only when this stage's listener
		// left it unhandled.
		return super.touchDown(screenX, screenY, pointer, button)
				|| screen.getGameStage().touchDown(screenX, screenY, pointer, button);
	}

	@Override
	public boolean touchDragged(int screenX, int screenY, int pointer) {
		return super.touchDragged(screenX, screenY, pointer) || screen.getGameStage().touchDragged(screenX, screenY, pointer);
	}

	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button) {
		return super.touchUp(screenX, screenY, pointer, button)
				|| screen.getGameStage().touchUp(screenX, screenY, pointer, button);
	}

	/**
	 * Contract each guide step fulfils. start runs when it becomes current, update runs every
	 * frame from act, and swapped runs when a swap is reported. finish ends the guide.
	 */
	private interface GuideContent {
		boolean allow(int column, int row);

		void finish();

		boolean handle(InputEvent event);

		void start();

		void swapped();

		boolean trigger();

		void update(float delta);
	}

	private abstract class AbstractContent implements GuideContent {
		@Override
		public void finish() {
			// Fades out and then hides the stage through HideAction.
			fadeOut(true);
		}

		@Override
		public boolean trigger() {
			// Default false, so a content without an override can only be reached as another
			// content's next.
			return false;
		}

		@Override
		public void update(float delta) {
		}
	}

	private static class HideAction extends OnceAction {
		/**
		 * Single-shot action queued after fadeOut. The stage of the actor running it is this
		 * GuideStage, so it can reach current and the screen.
		 */
		@Override
		public void act() {
			GuideStage guide = (GuideStage) actor.getStage();
			guide.current = null;
			guide.screen.showGameStage();
		}
	}

	private static class SwitchAction extends OnceAction {
		/**
		 * Set by switchTo right after obtaining the action from the pool.
		 */
		public GuideContent content;

		@Override
		public void act() {
			GuideStage guide = (GuideStage) actor.getStage();
			guide.current = content;
			// current is replaced before start runs, so start can rely on being the active step.
			content.start();
		}

		@Override
		public void reset() {
			// Actions.action draws from a pool, so the content reference is cleared before the
			// action is reused.
			super.reset();
			content = null;
		}
	}

	/**
	 * Draws the nine-patch tip box at its own position, with the text row selected by index
	 * centred inside it.
	 */
	private static class Tips extends Actor {
		private int index;
		private NinePatch box = new NinePatch(Assets.vdUi().findRegion("dialog"), 24, 24, 24, 24);

		private Tips() {
		}

		@Override
		public void draw(SpriteBatch batch, float parentAlpha) {
			GraphicsUtils.pushColor(batch);
			Color color = getColor();
			// Multiplying by parentAlpha lets the stage-wide fades apply to the box and text.
			batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
			float x = getX();
			float y = getY();
			box.draw(batch, x, y, tipsW, tipsH);
			String[] lines = text[index];
			int lineCount = lines.length;
			float fullTextW = 0f;
			for (int i = 0; i < lineCount; ++i)
				fullTextW = Math.max(Fonts.getWidth(lines[i], 14.0f), fullTextW);
			// Text block height uses 14 px lines with 6 px gaps; for 3 lines that is 3*14 + 2*6 =
			// 54, centred in the 144 px box.
			float fullTextH = lineCount * 14 + (lineCount - 1) * 6;
			float textX = x + (tipsW - fullTextW) / 2.0f;
			float textY = y + (tipsH - fullTextH) / 2.0f;
			for (int i = 0; i < lineCount; ++i)
				FontsYellow.draw(batch, lines[i], textX, textY + 20 * (lineCount - i - 1), 14.0f);
			// Restores the batch colour saved by pushColor so later actors draw with the original
			// tint.
			GraphicsUtils.popColor(batch);
		}

		public void setText(int textIndex) {
			this.index = textIndex;
		}
	}

	private class TimeFlipModeContent extends TipsContent {
		private final Rectangle[] rects = new Rectangle[] { timeRect, goalRect };

		private TimeFlipModeContent() {
		}

		@Override
		protected void onStart() {
			mask.setVisibleRects(this.rects);
			tips.setPosition(tipsR, tipsT);
			tips.setText(tips_TimeFlipMode);
			touch.setY(240.0f);
			this.touchAnimation(ReadyGoTime);
		}

		@Override
		public boolean trigger() {
			// Starts from start() on arcade level 19.
			return ArcadeState.level == 19;
		}
	}

	private class MovesScoreModeContent extends TipsContent {
		/**
		 * Reached only as Match3Content's next.
		 */
		private final Rectangle[] rects = new Rectangle[] { movesRect, goalRect };

		private MovesScoreModeContent() {
		}

		@Override
		protected void onStart() {
			mask.setVisibleRects(this.rects);
			tips.setPosition(tipsR, tipsT);
			tips.setText(tips_MovesScoreMode);
			touch.setY(320.0f);
			// No extra delay here, because switchTo has already handled the fade timing.
			this.touchAnimation(0.0f);
		}
	}

	private class MovesObjectModeContent extends TipsContent {
		/**
		 * Three regions: the goal area, a single padded cell at column 2, row 7, and a 360 by 40
		 * strip starting 30 px below row 0.
		 */
		private final Rectangle[] rects = new Rectangle[] { goalRect, cellRect(2, 7, 1, 1),
				new Rectangle(cellX(1), cellY(0) - 30, 360.0f, 40.0f) };

		private MovesObjectModeContent() {
		}

		@Override
		protected void onStart() {
			mask.setVisibleRects(rects);
			// Places the tip box one padding above row 3, leaving the lower rows in view.
			tips.setPosition(tipsR, cellY(3) + tipsPadding);
			tips.setText(tips_MovesObjectMode);
			touch.setY(240.0f);
			this.touchAnimation(ReadyGoTime);
		}

		@Override
		public boolean trigger() {
			return ArcadeState.level == 10;
		}
	}

	private class MovesFlipModeContent extends TipsContent {
		private final Rectangle[] rects = new Rectangle[] { goalRect, cellRect(2, 2, 4, 4) };

		private MovesFlipModeContent() {
		}

		@Override
		protected void onStart() {
			mask.setVisibleRects(rects);
			// Places the tip box above the 4 by 4 block from rows 2 to 5.
			tips.setPosition(tipsR, cellY(6) + tipsPadding);
			tips.setText(tips_MovesFlipMode);
			touch.setY(200.0f);
			this.touchAnimation(ReadyGoTime);
		}

		@Override
		public boolean trigger() {
			return ArcadeState.level == 5;
		}
	}

	/**
	 * Tip-only step: it leaves every cell allowed, shows the touch prompt, and ends on the next
	 * release or back key.
	 */
	private abstract class TipsContent extends AbstractContent {
		@Override
		public boolean allow(int column, int row) {
			return true;
		}

		@Override
		public boolean handle(InputEvent event) {
			// Returns true for every input event, so the game stage receives nothing while a tip
			// is shown.
			if (InputUtils.isBackKey(event) || event.getType() == InputEvent.Type.touchUp) finish();
			return true;
		}

		@Override
		public final void start() {
			touch.setVisible(true);
			// The prompt's y is set afterwards by each onStart; x stays at 76.
			touch.setPosition(76.0f, 130.0f);
			// Clearing any earlier pulse first stops two forever-repeating animations from
			// stacking.
			touch.clearActions();
			onStart();
		}

		@Override
		public void swapped() {
		}

		protected abstract void onStart();

		protected final void touchAnimation(float delay) {
			// Starts invisible and waits delay + 1.5 s, then loops forever: 1.2 s fade in, 0.3 s
			// hold, 1.2 s fade out, 0.6 s pause (3.3 s per cycle). With delay 2.7 the first fade
			// begins at 4.2 s.
			touch.getColor().a = 0.0f;
			touch.addAction(Actions.delay(delay + 1.5f, Actions.repeat(RepeatAction.FOREVER,
					Actions.sequence(Actions.fadeIn(1.2f, Interpolation.sine), Actions.delay(0.3f),
							Actions.fadeOut(1.2f, Interpolation.sine), Actions.delay(0.6f)))));
		}
	}

	/**
	 * Hands-on step: the player must make the swap the content allows. A hint is shown until then,
	 * and after the board settles the guide moves to next or finishes.
	 */
	private abstract class InteractiveContent extends AbstractContent {
		/**
		 * Seconds until the next hint; starting at 0 makes the first hint appear on the first
		 * unfaded update.
		 */
		private float hintTime;
		/**
		 * Follow-up step, created lazily by subclasses in onStart and reused when the content runs
		 * again.
		 */
		protected GuideContent next;
		private boolean swapped;
		private boolean switched;

		@Override
		public boolean handle(InputEvent event) {
			// Swallow touches outside the board, let the rest through
			switch (event.getType()) {
			// Falls through to default for touches on the board, so the game stage can take the
			// swap gesture.
			case touchDown:
				if (!inBoard(event)) return true;
			default:
				return false;
			}
		}

		@Override
		public final void start() {
			// Flags are reset so a content reused from start or switchTo waits for a fresh swap.
			swapped = switched = false;
			hintTime = 0.0f;
			touch.setVisible(false);
			touch.clearActions();
			onStart();
		}

		@Override
		public void swapped() {
			swapped = true;
		}

		@Override
		public void update(float delta) {
			// Hints only while fully visible and before the swap; the 5 s cycle repeats the hint
			// if the player hesitates.
			if (!isFading() && !swapped) {
				hintTime -= delta;
				if (hintTime < 0) {
					hintTime = 5.0f;
					Gem gem = getHint();
					// A null gem or one that cannot move is skipped, and the next try comes 5 s
					// later.
					if (gem != null && gem.movable()) hint(gem);
				}
			}
			// switched ensures switchTo or finish runs once even though the board stays static
			// over many frames.
			if (swapped && !switched && GameStage.get().getBoard().isStatic()) {
				switched = true;
				if (next != null) switchTo(next);
				else
					finish();
			}
		}

		protected abstract Gem getHint();

		protected abstract void onStart();
	}

	private class Swap2SpecialsContent extends InteractiveContent {
		private final Rectangle[] rects = new Rectangle[] { cellRect(3, 2, 2, 1) };

		private Swap2SpecialsContent() {
		}

		@Override
		public boolean allow(int column, int row) {
			// Only the two cells at columns 3 and 4 of row 2 may be used.
			return (column == 3 || column == 4) && row == 2;
		}

		@Override
		protected Gem getHint() {
			return GameStage.get().getBoard().cell(3, 2).gem();
		}

		@Override
		public void onStart() {
			mask.setVisibleRects(this.rects);
			tips.setPosition(tipsR, cellY(3) + tipsPadding);
			tips.setText(tips_Swap2Specials);
		}

		@Override
		public void swapped() {
			fadeOut(true);
		}
	}

	private class UseHyperContent extends InteractiveContent {
		private final Rectangle[] rects = new Rectangle[] { cellRect(3, 1, 2, 1) };

		private UseHyperContent() {
		}

		@Override
		public boolean allow(int column, int row) {
			// Only the two cells at columns 3 and 4 of row 1 may be used.
			return (column == 3 || column == 4) && row == 1;
		}

		@Override
		protected Gem getHint() {
			return GameStage.get().getBoard().cell(3, 1).gem();
		}

		@Override
		public void onStart() {
			mask.setVisibleRects(rects);
			tips.setPosition(tipsR, cellY(3) + tipsPadding);
			tips.setText(tips_UseHyper);
		}

		@Override
		public void swapped() {
			fadeOut(true);
		}
	}

	private class MatchHyperContent extends InteractiveContent {
		private final Rectangle[] rects = new Rectangle[] { cellRect(3, 1, 1, 5), cellRect(2, 3, 1, 1) };

		/**
		 * Rows are handed unchanged to the board's predefine in onStart, with null for the first
		 * and last entries.
		 */
		private final int[][] gems = new int[][] {

		null,

		{ 1, 3, 1, 2, 4, 2 }, { 2, 1, 3, 1, 2, 0 },

		{ 3, 3, 2, 3, 3, 1, 2, 3, 1, 4 },

		{ 1, 4, 1, 4, 4, 2 }, { 1, 0, 2, 3, 3, 2 }, { 0, 1, 4, 1, 2, 1 },

		null

		};

		private MatchHyperContent() {
		}

		@Override
		public boolean allow(int column, int row) {
			// Only the pair at columns 2 and 3 of row 3 may be used; the hint targets column 2.
			return (column == 2 || column == 3) && row == 3;
		}

		@Override
		protected Gem getHint() {
			return GameStage.get().getBoard().cell(2, 3).gem();
		}

		@Override
		public void onStart() {
			// Created once and kept, so running this content again reuses the same follow-up.
			if (next == null) next = new UseHyperContent();
			mask.setVisibleRects(rects);
			tips.setPosition(tipsR, cellY(6) + tipsPadding);
			tips.setText(tips_MatchHyper);
			GameStage.get().getBoard().predefine(this.gems);
		}

		@Override
		public boolean trigger() {
			return ArcadeState.level == 3;
		}
	}

	private class CreateFlameContent extends InteractiveContent {
		private final Rectangle[] rects = new Rectangle[] { cellRect(4, 1, 1, 4), cellRect(5, 2, 2, 1) };

		private CreateFlameContent() {
		}

		@Override
		public boolean allow(int column, int row) {
			// Only column 4, rows 1 and 2, may be used.
			return column == 4 && (row == 1 || row == 2);
		}

		@Override
		protected Gem getHint() {
			return GameStage.get().getBoard().cell(4, 1).gem();
		}

		@Override
		public void onStart() {
			if (next == null) next = new Swap2SpecialsContent();
			mask.setVisibleRects(rects);
			tips.setPosition(tipsL, cellY(5) + tipsPadding);
			tips.setText(tips_CreateFlame);
		}
	}

	private class CreateLightningContent extends InteractiveContent {
		private final Rectangle[] rects = new Rectangle[] { cellRect(1, 2, 4, 1), cellRect(3, 3, 1, 1) };

		private final int[][] gems = new int[][] {

		{ 4, 2, 4, 2, 0, 1 },

		{ 3, 4, 0, 2, 4, 3, 3, 0, 1 },

		{ 2, 1, 0, 3, 2, 2, 4, 3 }, { 2, 4, 2, 0, 4, 0, 2, 0 },

		{ 0, 1, 0, 2, 1, 1, 3, 4, 1, 0 },

		{ 2, 3, 1, 3, 0, 2, 2, 3 },

		{ 1, 2, 1, 0, 3, 0, 3, 4, 0 },

		{ 0, 2, 2, 4, 0, 2 }

		};

		private CreateLightningContent() {
		}

		@Override
		public boolean allow(int column, int row) {
			// && binds tighter than ||, so the allowed cells are columns 1 to 3 of row 2 plus the
			// single cell (3, 3).
			return column >= 1 && column <= 3 && row == 2 || column == 3 && row == 3;
		}

		@Override
		protected Gem getHint() {
			return GameStage.get().getBoard().cell(3, 3).gem();
		}

		@Override
		public void onStart() {
			// Chains this step to CreateFlameContent, which in turn chains to
			// Swap2SpecialsContent.
			if (next == null) next = new CreateFlameContent();
			mask.setVisibleRects(rects);
			tips.setPosition(tipsR, cellY(4) + tipsPadding);
			tips.setText(tips_CreateLightning);
			// Fixes the board layout after the mask and tip are set, so the taught move is
			// available.
			GameStage.get().getBoard().predefine(this.gems);
		}

		@Override
		public boolean trigger() {
			return ArcadeState.level == 4;
		}
	}

	private class MatchFlameContent extends InteractiveContent {
		private final Rectangle[] rects = new Rectangle[] { cellRect(1, 2, 4, 1), cellRect(2, 3, 1, 2) };

		private MatchFlameContent() {
		}

		@Override
		public boolean allow(int column, int row) {
			// Only columns 1 and 2 of row 2 may be used.
			return (column == 1 || column == 2) && row == 2;
		}

		@Override
		protected Gem getHint() {
			return GameStage.get().getBoard().cell(1, 2).gem();
		}

		@Override
		public void onStart() {
			mask.setVisibleRects(rects);
			tips.setPosition(tipsR, cellY(5) + tipsPadding);
			tips.setText(tips_MatchFlame);
		}
	}

	private class MatchLightningContent extends InteractiveContent {
		private final Rectangle[] rects = new Rectangle[] { cellRect(5, 3, 1, 4), cellRect(4, 4, 1, 1) };

		private final int[][] gems = new int[][] {

		{ 0, 1, 3, 4 }, { 3, 2, 0, 3 }, { 0, 1, 3, 3, 2, 4, 2, 2 }, { 3, 3, 1, 0, 1, 3, 4 }, { 3, 3, 2, 4, 1, 2, 1 }, { 2, 1, 4, 3, 4, 4, 2, 4, 3 },

		{ 4, 2, 0, 2 }, { 4, 3, 0, 0 }

		};

		private MatchLightningContent() {
		}

		@Override
		public boolean allow(int column, int row) {
			// Allowed cells are (4, 4) plus column 5 from row 4 to row 6.
			return column == 4 && row == 4 || column == 5 && row >= 4 && row <= 6;
		}

		@Override
		protected Gem getHint() {
			return GameStage.get().getBoard().cell(4, 4).gem();
		}

		@Override
		public void onStart() {
			if (next == null) next = new MatchFlameContent();
			mask.setVisibleRects(rects);
			// Uses the left tip position at the very bottom of the board, cellY(0), with no
			// padding.
			tips.setPosition(tipsL, cellY(0));
			tips.setText(tips_MatchLightning);
			GameStage.get().getBoard().predefine(this.gems);
		}

		@Override
		public boolean trigger() {
			return ArcadeState.level == 2;
		}
	}

	private class Match3Content extends InteractiveContent {
		private final Rectangle[] rects = new Rectangle[] { cellRect(1, 2, 3, 1), cellRect(3, 1, 1, 1) };

		private final int[][] gems = new int[][] {

		{ 3, 0, 2, 1, 3, 3 }, { 2, 4, 0, 0, 4, 3, 2 }, { 3, 4, 2, 3, 4, 4, 1 }, { 4, 1, 3, 0, 3, 0, 3 }, { 4, 1, 2, 4, 1, 0 }, { 0, 0, 4, 1, 0, 3 }, { 1, 3, 3, 4, 4, 1 }, { 0, 0, 3, 0, 2, 2 }

		};

		private Match3Content() {
		}

		@Override
		public boolean allow(int column, int row) {
			// Allowed cells are (3, 1) plus columns 1 to 3 of row 2, the same cells the two mask
			// rectangles expose.
			return column == 3 && row == 1 || column >= 1 && column <= 3 && row == 2;
		}

		@Override
		protected Gem getHint() {
			return GameStage.get().getBoard().cell(3, 1).gem();
		}

		@Override
		public void onStart() {
			// After this swap and the board settling, the guide switches to the moves-and-score
			// tip.
			if (next == null) next = new MovesScoreModeContent();
			mask.setVisibleRects(rects);
			tips.setPosition(tipsR, cellY(4));
			tips.setText(tips_Match3);
			GameStage.get().getBoard().predefine(this.gems);
		}

		@Override
		public boolean trigger() {
			// Starts from start() on arcade level 1, the first entry in contents.
			return ArcadeState.level == 1;
		}
	}
}
