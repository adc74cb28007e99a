/*
 * Runs the play screen of the match-three game for three modes (Classic, Time and Arcade),
 * building the board, the effect layers and a HUD group for the chosen mode. start(mode, levelUp)
 * and restart() always run setMode (start only), then init, prepare and start in that order. Each
 * act() frame updates score and hint timers and then runs the current mode's rules. These rules
 * move a status field through banners such as ready-go, level-up or out-of-moves, and each
 * banner's callback resumes play or shows another screen. Input is blocked by counted tokens, and
 * every path that disables input hands back a token that its callback must return.
 */
package syvotra.diamond.fruit.doodlegames.free.scenes;

import syvotra.diamond.fruit.doodlegames.free.Jewels;
import syvotra.diamond.fruit.doodlegames.free.assets.Assets;
import syvotra.diamond.fruit.doodlegames.free.assets.Audios;
import syvotra.diamond.fruit.doodlegames.free.assets.Backgrounds;
import syvotra.diamond.fruit.doodlegames.free.entities.Board;
import syvotra.diamond.fruit.doodlegames.free.entities.Cells;
import syvotra.diamond.fruit.doodlegames.free.entities.Gem;
import syvotra.diamond.fruit.doodlegames.free.input.JewelsInputProcesser;
import syvotra.diamond.fruit.doodlegames.free.input.JewelsMouseKeyInput;
import syvotra.diamond.fruit.doodlegames.free.input.JewelsMultiTouchInput;
import syvotra.diamond.fruit.doodlegames.free.rules.Rules;
import syvotra.diamond.fruit.doodlegames.free.rules.score.Score;
import syvotra.diamond.fruit.doodlegames.free.scenes.actions.OnceAction;
import syvotra.diamond.fruit.doodlegames.free.scenes.arcade.ArcadeItemHolder;
import syvotra.diamond.fruit.doodlegames.free.scenes.banners.Banners;
import syvotra.diamond.fruit.doodlegames.free.scenes.effects.ScoreEffect;
import syvotra.diamond.fruit.doodlegames.free.scenes.game.ArcadeGoalActor;
import syvotra.diamond.fruit.doodlegames.free.scenes.game.ArcadeLimitActor;
import syvotra.diamond.fruit.doodlegames.free.scenes.game.BasketButton;
import syvotra.diamond.fruit.doodlegames.free.scenes.game.DoubleButton;
import syvotra.diamond.fruit.doodlegames.free.scenes.game.FlameButton;
import syvotra.diamond.fruit.doodlegames.free.scenes.game.GoalAchievedActor;
import syvotra.diamond.fruit.doodlegames.free.scenes.game.IceButton;
import syvotra.diamond.fruit.doodlegames.free.scenes.game.InstantItem;
import syvotra.diamond.fruit.doodlegames.free.scenes.game.Item;
import syvotra.diamond.fruit.doodlegames.free.scenes.game.LightningButton;
import syvotra.diamond.fruit.doodlegames.free.scenes.game.MoreMovesButton;
import syvotra.diamond.fruit.doodlegames.free.scenes.game.ProgressBar;
import syvotra.diamond.fruit.doodlegames.free.scenes.game.RotationCatchingHighlighter;
import syvotra.diamond.fruit.doodlegames.free.scenes.game.ScoreBar;
import syvotra.diamond.fruit.doodlegames.free.scenes.game.ShuffleButton;
import syvotra.diamond.fruit.doodlegames.free.scenes.game.SlasherButton;
import syvotra.diamond.fruit.doodlegames.free.scenes.game.VdScoreBar;
import syvotra.diamond.fruit.doodlegames.free.scenes.ui.SimpleButton;
import syvotra.diamond.fruit.doodlegames.free.scenes.ui.SimpleImage;
import syvotra.diamond.fruit.doodlegames.free.screens.GameScreen;
import syvotra.diamond.fruit.doodlegames.free.states.ArcadeState;
import syvotra.diamond.fruit.doodlegames.free.states.JewelsState;
import syvotra.diamond.fruit.doodlegames.free.utils.InputUtils;
import syvotra.diamond.fruit.doodlegames.free.utils.Token;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Array;

public class GameStage extends JewelsStage implements EventListener,
		JewelsInputProcesser {

	/**
	 * Arcade bonus phases, entered in this order after a completed level: BONUS_BEGIN turns
	 * leftover moves or time into points, BONUS_MIDDLE sets off the remaining special gems, and
	 * BONUS_END awards the win.
	 */
	private static final int BONUS_BEGIN = 7;
	private static final int BONUS_END = 9;

	private static final int BONUS_MIDDLE = 8;
	public static final int CASCADE = 3;
	public static final int CLOCK = 2;
	public static final int COMBO = 3;
	public static final int EFFECT = 1;
	public static final int FLAME = 1;

	public static final int FRAGMENT = 0;
	public static final int HYPER = 2;
	/**
	 * Button ids compared with SimpleButton.id in handleClick; the arcade pause button is built
	 * with ID_PAUSE.
	 */
	public static final int ID_HINT = 1;
	public static final int ID_HYPER = 2;

	public static final int ID_PAUSE = 0;
	/**
	 * Number of effect groups; addEffect's layer argument must be below this.
	 */
	private static final int LAYERS = 5;
	private static final int LEVEL_COMPLETE = 3;
	private static final int LEVEL_UP = 2;
	public static final int LIGHTNING = 1;
	private static final int LOSE = 11;

	private static final int NORMAL = 0;
	private static final int NO_MORE_MATCHES = 4;
	public static final int OBJECT = 4;

	private static final int OUT_OF_MOVES = 5;
	private static final int OUT_OF_TIME = 6;
	private static final int READY_GO = 1;
	public static final int SCORE = 3;
	private static final int WIN = 10;

	/**
	 * Board y offsets picked by getBoardY from the current mode; the constructor starts with the
	 * classic one.
	 */
	static final int boardY_arcade = 153;
	static final int boardY_classic = 207;

	public static int u(float x) {
		return Cells.u(x);
	}

	private float bonusTime;

	private GameGroup current_group;
	protected Item selectedItem;

	private int status;

	/**
	 * Token held by levelUp so that repeated frames obtain only one; 0 means none is held.
	 */
	private int myToken = 0;

	// used internally
	private final Array normals = new Array(64);

	/**
	 * Side offsets for tiltCamera's shake.
	 */
	private Vector2[] camPositions = new Vector2[] {
			new Vector2(10, 0), new Vector2(-10, 0)
	};
	public final GameScreen screen;
	private final ClassicGroup classic_group;
	private final ArcadeGroup arcade_group;
	private Board board;
	private Group[] effect_groups;

	private GoalAchievedActor goalAchieved;

	private final Banners banners;

	private JewelsMultiTouchInput touchInput;

	private JewelsMouseKeyInput mouseKeyInput;

	private Token disableInputToken;
	private Hint hint;

	private Vector3 normalPosition;

	public GameStage(GameScreen screen) {
		this.screen = screen;

		// Registered both normally and as a capture listener, so handle sees the capture phase (to
		// swallow input while it is disabled) as well as the normal phase.
		addListener(this);
		addCaptureListener(this);

		classic_group = new ClassicGroup();
		arcade_group = new ArcadeGroup();

		board = new Board();
		board.setPosition(0, boardY_classic);
		addActor(board);

		// Added after the board so effects draw above it; each group is untouchable so it never
		// takes input meant for the board.
		effect_groups = new Group[LAYERS];
		for (int i = 0; i < LAYERS; i++) {
			Group g = new Group();
			g.setBounds(0, 0, Assets.width, Assets.height);
			g.setTouchable(Touchable.disabled);
			addActor(g);
			effect_groups[i] = g;
		}

		goalAchieved = new GoalAchievedActor();
		addActor(goalAchieved);

		banners = new Banners();

		touchInput = new JewelsMultiTouchInput(this);
		addListener(touchInput);
		// Mouse and keyboard input are added only on desktop, WebGL and applet builds; touch input
		// is always added.
		if (Gdx.app.getType() == Application.ApplicationType.Desktop
				|| Gdx.app.getType() == Application.ApplicationType.WebGL
				|| Gdx.app.getType() == Application.ApplicationType.Applet) {
			mouseKeyInput = new JewelsMouseKeyInput(this);
			addListener(mouseKeyInput);
		}

		disableInputToken = new Token();

		hint = new Hint();

		normalPosition = new Vector3(getCamera().position);
	}

	/**
	 * Shakes the root group through four 0.05 s moves and then back to where it started. It does
	 * nothing while the root has any action running, so shakes never stack and the return point
	 * stays the resting position.
	 */
	public void tiltCamera() {
		Group root = getRoot();
		float x = root.getX(), y = root.getY();
		if (root.getActions().size == 0) {
			root.addAction(Actions.sequence(
					Actions.moveTo(camPositions[0].x, camPositions[0].y, 0.05f),
					Actions.moveTo(0, 10, 0.05f),
					Actions.moveTo(camPositions[1].x, camPositions[1].y, 0.05f),
					Actions.moveTo(0, -10, 0.05f), Actions.moveTo(x, y)));
		}
	}

	/**
	 * Picks a movable normal gem and turns it into a hyper gem over 0.5 s: it shrinks and fades
	 * for 0.2 s, its type is swapped, then it grows back for 0.3 s. It is marked matched and
	 * referenced for the whole animation, and AddHyperFinishedAction undoes both. hyperCount drops
	 * only if a gem was found.
	 */
	private void addHyper() {
		Gem g = randomNormalGem(true);
		if (g != null) {
			g.setMatched(true);
			g.addRef();
			float t = 0.2f;
			g.addAction(Actions.sequence(
					Actions.parallel(Actions.scaleTo(0, 0, t, Interpolation.sineOut),
							Actions.fadeOut(t, Interpolation.sineOut)),
					Actions.parallel(Actions.action(SetHyperAction.class),
							Actions.scaleTo(1, 1, 0.3f, Interpolation.sineOut),
							Actions.fadeIn(0.3f, Interpolation.sineOut)),
					Actions.action(AddHyperFinishedAction.class)));
			Jewels.state.hyperCount--;
		}
	}

	/**
	 * Frees every outstanding token whatever its owner, so a new round cannot inherit a block from
	 * a banner of the last one.
	 */
	private void forceEnableInput() {
		if (isInputEnabled() == false) {
			disableInputToken.freeAll();
			board.enableInput();
		}
		myToken = 0;
	}

	public static GameStage get() {
		return Jewels.game.getGameScreen().getGameStage();
	}

	private static float getBoardY() {
		return Jewels.state.isArcadeMode() ? boardY_arcade : boardY_classic;
	}

	/**
	 * While input is disabled, every event is stopped in the capture phase so it never reaches its
	 * target; only the back key still gets through, to open pause. When input is enabled it
	 * returns false and the event carries on.
	 */
	private boolean handleCapture(Event event) {
		if (isInputEnabled() == false) {
			if (InputUtils.isBackKey(event)) {
				Audios.playSound(Audios.Button);
				pause();
			}
			event.stop();
			return true;
		}
		return false;
	}

	/**
	 * Fixed ids are handled first. Any other SimpleButton is then checked as an item: an
	 * InstantItem fires at once with no cell (-1, -1) and clears any selection, while a plain Item
	 * toggles. Clicking any Item while one is selected only unselects; it never switches the
	 * selection, and that path returns false.
	 */
	private boolean handleClick(ClickEvent event) {
		if (event.getTarget() instanceof SimpleButton) {
			switch (((SimpleButton) event.getTarget()).id) {
			case GameStage.ID_PAUSE:
				Audios.playSound(Audios.Button);
				pause();
				return true;
			case GameStage.ID_HINT:
				// The sound plays only if a hint was actually given, not during its cooldown.
				if (hint()) {
					Audios.playSound(Audios.Button);
				}
				return true;
			case GameStage.ID_HYPER:
				Audios.playSound(Audios.Button);
				if (Jewels.state.hyperCount > 0) {
					addHyper();
				}
				return true;
			}
			Actor target = event.getTarget();
			if (target instanceof InstantItem) {
				if (selectedItem != null) {
					selectedItem = null;
					arcade_group.highlighter.unHighlight();
				}
				Audios.playSound(Audios.Button);
				((InstantItem) target).use(-1, -1);
				return true;
			} else if (target instanceof Item) {
				Audios.playSound(Audios.Button);
				if (selectedItem == null) {
					selectedItem = (Item) target;
					arcade_group.highlighter.highlight((SimpleButton) selectedItem);
				} else {
					arcade_group.highlighter.unHighlight();
					selectedItem = null;
				}
			}
		}
		return false;
	}

	private boolean handleInput(InputEvent event) {
		if (InputUtils.isBackKey(event)) {
			Audios.playSound(Audios.Button);
			pause();
			return true;
		}
		return false;
	}

	private boolean hint() {
		return hint.hint();
	}

	/**
	 * Resets the shared screen state before prepare runs; input is forced on first, and the board
	 * is moved to the mode's y before it is initialised.
	 */
	private void init() {
		screen.showGameStage();

		forceEnableInput();

		banners.removeAll();
		goalAchieved.hide();
		for (Group g : effect_groups) {
			g.clear();
		}

		board.setY(getBoardY());

		board.init();

		Score.reset();

		status = NORMAL;

		hint.reset();
	}

	/**
	 * Passes token 0 rather than a fresh one, because update_Arcade already disabled input when
	 * ArcadeState.end was set.
	 */
	private void levelComplete() {
		if (status == NORMAL) {
			status = LEVEL_COMPLETE;
			banners.levelComplete(0);
		}
	}

	/**
	 * Runs on every frame while progress meets the target. Input is blocked at once, even while
	 * gems are still falling, but the banner waits until the board is static. Example: if a
	 * cascade pushes the score over the target, swaps stop that frame and the banner appears when
	 * the cascade settles.
	 */
	private void levelUp() {
		if (myToken == 0) {
			myToken = disableInput();
		}
		if (status == NORMAL && board.isStatic()) {
			status = LEVEL_UP;
			banners.levelUp(myToken);
		}
	}

	/**
	 * Classic mode records the loss here; other modes decide in noMoreMatchesCallback, depending
	 * on whether a shuffle succeeds.
	 */
	private void noMoreMatches() {
		if (status == NORMAL) {
			status = NO_MORE_MATCHES;
			banners.noMoreMatches(disableInput());
			if (Jewels.state.isClassicMode()) {
				Jewels.state.lose();
			}
		}
	}

	private void outOfMoves() {
		if (status == NORMAL) {
			Jewels.state.lose();
			status = OUT_OF_MOVES;
			banners.outOfMoves(disableInput());
		}
	}

	private void outOfTime() {
		if (status == NORMAL) {
			Jewels.state.lose();
			status = OUT_OF_TIME;
			banners.outOfTime(disableInput());
		}
	}

	/**
	 * win is true from restart, and is the levelUp flag from start(mode, levelUp). Classic and
	 * Time reset their saved progress only on true or after a loss, so otherwise a saved game goes
	 * on.
	 */
	private void prepare(boolean win) {
		switch (Jewels.state.getMode()) {
		case Classic:
			prepare_Classic(win);
			break;
		case Time:
			prepare_Time(win);
			break;
		case Arcade:
			prepare_Arcade(win);
			break;
		}
	}

	/**
	 * Arcade always starts over from ArcadeState and loads the level's grid, whatever win is.
	 */
	private void prepare_Arcade(boolean win) {
		ArcadeState.reset();
		updateBackgroundImage();

		byte[][] grid = Rules.Arcade.getLevel(ArcadeState.level);
		board.load(grid);

		arcade_group.setupItems(ArcadeState.selectedItems);
	}

	private void prepare_Classic(boolean win) {
		if (win || Jewels.state.classic.lose) {
			Jewels.state.classic.reset();
		}
		updateBackgroundImage();
	}

	private void prepare_Time(boolean win) {
		if (win || Jewels.state.time.lose) {
			Jewels.state.time.reset();
		}
		updateBackgroundImage();
	}

	/**
	 * Scans all 8x8 cells. With check_movable it collects movable normal gems, otherwise normal
	 * gems that are not matched, and returns one at random, or null when none qualify because
	 * libGDX Array.random returns null on an empty array.
	 */
	public Gem randomNormalGem(boolean check_movable) {
		Board b = board;
		for (int u = 0; u < 8; u++) {
			for (int v = 0; v < 8; v++) {
				Gem g = b.cell(u, v).gem();
				if (g != null) {
					if (g.type() == Gem.TYPE_NORMAL
							&& (check_movable ? g.movable() : g.isMatched() == false)) {
						normals.add(g);
					}
				}
			}
		}
		Gem g = (Gem) normals.random();
		normals.clear();
		return g;
	}

	/**
	 * Swaps the HUD group and puts it just before the board in the root, so the board draws above
	 * it; current_group then serves the progress getters and start().
	 */
	private void setMode(Rules.Mode mode) {
		Jewels.state.setMode(mode);
		if (Jewels.state.isArcadeMode()) {
			classic_group.remove();
			getRoot().addActorBefore(board, arcade_group);
			current_group = arcade_group;
		} else {
			arcade_group.remove();
			getRoot().addActorBefore(board, classic_group);
			current_group = classic_group;
		}
	}

	/**
	 * READY_GO keeps input blocked through the banner until readyGoCallback hands the token back.
	 * Classic mode starts no music here.
	 */
	private void start() {
		screen.getGuideStage().start();

		current_group.start();
		board.start();

		status = READY_GO;

		banners.readyGo(disableInput());

		switch (Jewels.state.getMode()) {
		case Time:
			Audios.playMusic(Audios.TimeMusic);
			break;
		case Arcade:
			Audios.playMusic(Audios.ArcadeMusic);
			break;
		}
	}

	private void updateBackgroundImage() {
		if (Jewels.state.isArcadeMode()) {
			setBackgroundImage(Backgrounds.PlayScreen);
		}
	}

	/**
	 * Arcade rules run once per frame until ArcadeState records a win or a loss.
	 */
	private void update_Arcade(float delta) {
		if (ArcadeState.lose || ArcadeState.win) {
			return;
		}
		// The clock counts only while this stage is shown and input is enabled, so pause screens
		// and banners freeze it.
		if (this.isCurrentStage() && isInputEnabled()) {
			ArcadeState.elapsed(delta);
		}
		if (ArcadeState.achieve) {
			goalAchieved.show();
		}
		// Ending is decided once. Flip and Object goals end the level as soon as they are
		// achieved; the other goals run until the move or time limit is used up.
		if (ArcadeState.end == false) {
			if (ArcadeState.achieve) {
				switch (ArcadeState.type.goal) {
				case Flip:
				case Object:
					ArcadeState.end = true;
					break;
				default:
					break;
				}
			}
			switch (ArcadeState.type.limit) {
			case Moves:
				if (ArcadeState.remainingMoves <= 0) {
					ArcadeState.end = true;
				}
				break;
			case Time:
				if (ArcadeState.remainingTime <= 0) {
					ArcadeState.end = true;
				}
				break;
			}
			if (ArcadeState.end) {
				disableInput();
			}
		}
		// The outcome waits for a static board so cascades already under way finish first.
		if (ArcadeState.end) {
			if (status == NORMAL) {
				if (board.isStatic()) {
					if (ArcadeState.achieve) {
						levelComplete();
					} else {
						switch (ArcadeState.type.limit) {
						case Moves:
							outOfMoves();
							break;
						case Time:
							outOfTime();
							break;
						}
					}
				}
			} else if (status == BONUS_BEGIN) {
				bonusTime += delta;
				if (bonusTime >= 0.3f) {
					bonusTime -= 0.3f;
					boolean fetched = false;
					switch (ArcadeState.type.limit) {
					case Moves:
						if (ArcadeState.remainingMoves > 0) {
							fetched = true;
							ArcadeState.remainingMoves--;
						}
						break;
					case Time:
						if (ArcadeState.remainingTime >= 2.5f) {
							fetched = true;
							ArcadeState.remainingTime -= 5;
							if (ArcadeState.remainingTime < 0) {
								ArcadeState.remainingTime = 0;
							}
						} else {
							fetched = false;
							ArcadeState.remainingTime = 0;
						}
						break;
					}
					if (fetched == false) {
						status = BONUS_MIDDLE;
					} else {
						ArcadeState.score += 1000;
						Gem g = randomNormalGem(false);
						if (g != null) {
							int type = MathUtils.randomBoolean() ? Gem.TYPE_LIGHTNING_H : Gem.TYPE_LIGHTNING_V;
							g.setType(type);
							Audios.playSound(Audios.Bonus);
							ScoreEffect.create(1000, g.getCenterX(), g.getCenterY(),
									g.color());
						}
					}
				}
			} else if (status == BONUS_MIDDLE) {
				// trigger every remaining special gem, top row first
				float startTime = 0;
				// Runs each frame. Triggered gems are marked matched so later frames skip them;
				// their start times are spaced 0.4 s apart, and a hyper gem with no unmatched
				// normal gem to aim at is left as it is.
				for (int v = 8 - 1; v >= 0; v--) {
					for (int u = 0; u < 8; u++) {
						Gem g = board.cell(u, v).gem();
						if (g != null && g.type() != Gem.TYPE_NORMAL && !g.isMatched()) {
							startTime += 0.4f;
							g.setMatched(true);
							g.stay(startTime + 0.25f);
							if (g.type() == Gem.TYPE_HYPER) {
								Gem destinate = randomNormalGem(false);
								if (destinate != null) {
									g.trigger(startTime, destinate);
								}
							} else {
								g.trigger(startTime, null);
							}
						}
					}
				}

				if (board.isStatic()) {
					status = BONUS_END;
				}
			} else if (status == BONUS_END) {
				win();
			}
		} else {
			// Before the end, a settled board with no possible move goes to the no-more-matches
			// banner.
			if (board.isStatic() && !board.hasSolve()) {
				noMoreMatches();
			}
		}
	}

	private void update_Classic(float delta) {
		JewelsState.Classic s = Jewels.state.classic;
		if (s.lose) {
			return;
		}
		// Classic has no clock: the level rises once progress reaches the target for the current
		// level.
		int level_target = Rules.Classic.levelScore(s.level);
		if (s.levelProgress >= level_target) {
			levelUp();
		} else if (board.isStatic() && !board.hasSolve()) {
			noMoreMatches();
		}
	}

	private void update_Time(float delta) {
		JewelsState.Time s = Jewels.state.time;
		if (s.lose) {
			return;
		}

		if (this.isCurrentStage() && isInputEnabled()) {
			s.elapse(delta);
		}

		// A negative progress is read as the time running out; it is checked only on a static
		// board, after the level-up test.
		int progress = s.getProgress();
		int level_target = Rules.Time.levelScore(s.level);
		if (progress >= level_target) {
			levelUp();
		} else if (board.isStatic()) {
			if (progress < 0) {
				outOfTime();
			} else if (!board.hasSolve()) {
				noMoreMatches();
			}
		}
	}

	public static int v(float y) {
		return Cells.v(y - getBoardY());
	}

	/**
	 * Runs once (ArcadeState.win guard) and only on a static board; stars come from the level and
	 * the final score.
	 */
	private void win() {
		if (ArcadeState.win == false && board.isStatic()) {
			status = WIN;
			ArcadeState.win = true;
			Jewels.state.win(ArcadeState.level, Rules.Arcade.getStars(
					ArcadeState.level, ArcadeState.score), ArcadeState.score);
			screen.showWinStage();
		}
	}

	@Override
	public void act(float delta) {
		// Actors advance before the rules run, so the board state checked below is from this
		// frame.
		super.act(delta);

		Score.update(delta);
		hint.update(delta);

		switch (Jewels.state.getMode()) {
		case Classic:
			update_Classic(delta);
			break;
		case Time:
			update_Time(delta);
			break;
		case Arcade:
			update_Arcade(delta);
			break;
		}
	}

	/**
	 * Takes a position relative to the board and shifts it by the board's offset into stage
	 * coordinates.
	 */
	public void addEffect(Actor a, int layer) {
		a.translate(board.getX(), board.getY());
		effect_groups[layer].addActor(a);
	}

	/**
	 * Only the first outstanding token disables the board. The caller must later pass the returned
	 * token to enableInput.
	 */
	public int disableInput() {
		if (isInputEnabled()) {
			board.disableInput();
		}
		return disableInputToken.obtain();
	}

	/**
	 * The board comes back only when this free succeeds and no other tokens remain. Example: with
	 * ready-go and no-more-matches tokens both out, returning one keeps the board locked.
	 */
	public void enableInput(int token) {
		if (disableInputToken.free(token) && isInputEnabled()) {
			board.enableInput();
		}
		if (token == myToken) {
			myToken = 0;
		}
	}

	public Board getBoard() {
		return board;
	}

	public Color getProgressColor() {
		return current_group.getProgressColor();
	}

	public float getProgressWarningAlpha() {
		return current_group.getProgressWarningAlpha();
	}

	public float getProgressX() {
		return current_group.getProgressX();
	}

	public float getProgressY() {
		return current_group.getProgressY();
	}

	public GameScreen getScreen() {
		return screen;
	}

	public boolean handle(Event event) {
		// Events are ignored while another stage, such as pause, is shown.
		if (isCurrentStage() == false) {
			return false;
		}
		if (event.isCapture()) {
			return handleCapture(event);
		}
		if (event instanceof ClickEvent) {
			return handleClick((ClickEvent) event);
		}
		if (event instanceof InputEvent) {
			return handleInput((InputEvent) event);
		}
		return false;
	}

	/**
	 * While a guide stage is current, only cells the guide allows count as present.
	 */
	public boolean hasCell(int u, int v) {
		return (isCurrentStage() || screen.getGuideStage().allow(u, v))
				&& board.hasCell(u, v);
	}

	public boolean isCurrentStage() {
		return screen.getCurrentStage() == this;
	}

	public boolean isInputEnabled() {
		return !disableInputToken.hasObtained();
	}

	public boolean isSelected(int u, int v) {
		return board.isSelected(u, v);
	}

	/**
	 * Starts the arcade bonus; bonusTime starts from zero, so the first cash-in comes 0.3 s later.
	 */
	public void levelCompleteCallback(int token) {
		enableInput(token);

		status = BONUS_BEGIN;

		Score.reset();
		bonusTime = 0;
	}

	public void levelUpCallback(int token) {
		enableInput(token);

		status = NORMAL;
		Score.reset();

		Jewels.state.levelUp();
		updateBackgroundImage();

		board.shuffle();
	}

	/**
	 * Classic always loses here. Other modes shuffle and lose only if the shuffle fails.
	 */
	public void noMoreMatchesCallback(int token) {
		enableInput(token);
		Score.reset();

		if (Jewels.state.isClassicMode()) {
			status = LOSE;
			screen.showLoseStage();
		} else {
			if (board.shuffle()) {
				status = NORMAL;
			} else {
				status = LOSE;
				Jewels.state.lose();
				screen.showLoseStage();
			}
		}
	}

	public void outOfMovesCallback(int token) {
		enableInput(token);
		status = LOSE;
		screen.showLoseStage();
	}

	public void outOfTimeCallback(int token) {
		enableInput(token);
		status = LOSE;
		screen.showLoseStage();
	}

	public void pause() {
		screen.showPauseStage();
	}

	public void readyGoCallback(int token) {
		enableInput(token);
		status = NORMAL;
	}

	/**
	 * Same order as start(mode, levelUp) without changing mode; win=true resets the mode's saved
	 * progress.
	 */
	public void restart() {
		init();
		prepare(true);
		start();
	}

	public void resume() {
		screen.showGameStage();
	}

	public void select(int u, int v) {
		board.select(u, v);
	}

	public void start(Rules.Mode mode, boolean levelUp) {
		setMode(mode);
		init();
		prepare(levelUp);
		start();
	}

	/**
	 * During a guide, both cells must be allowed by the guide before the board is asked to swap.
	 */
	public boolean swap(int u, int v, int x, int y) {
		if (isCurrentStage() == false) {
			GuideStage guide = screen.getGuideStage();
			if (guide.allow(u, v) == false || guide.allow(x, y) == false) {
				return false;
			}
		}
		return board.swap(u, v, x, y);
	}

	/**
	 * Any swap restarts the auto-hint countdown; arcade mode also counts the move and freezes the
	 * board.
	 */
	public void swapped() {
		hint.resetAutoHint();
		if (Jewels.state.isArcadeMode()) {
			ArcadeState.swapped();
			board.freeze();
			if (!isCurrentStage()) {
				screen.getGuideStage().swapped();
			}
		}
	}

	public void unselect() {
		board.unselect();
	}

	/**
	 * Jitters the board through 30 random moves of up to 10 px each, 0.005 s apiece, and a final
	 * move back to its start (the 31st slot), then shuffles.
	 */
	public void forceShuffle() {
		float x = board.getX(), y = board.getY();
		Action[] actions = new Action[31];
		int length = 30;
		for (int i = 0; i < length; i++) {
			actions[i] = Actions.moveTo(MathUtils.random(-10, 10) + x,
					MathUtils.random(-10, 10) + y, 0.005f);
		}
		actions[length] = Actions.moveTo(x, y);
		board.addAction(Actions.sequence(actions));
		board.forceShuffle();
	}

	public boolean doubleScore() {
		return board.doubleScore();
	}

	public void addMoves() {
		arcade_group.limit.addMoves();
	}

	/**
	 * Applies the selected item at the cell and clears the selection; returns false when nothing
	 * is selected.
	 */
	@Override
	public boolean useItem(int u, int v) {
		if (selectedItem != null) {
			selectedItem.use(u, v);
			selectedItem = null;
			arcade_group.highlighter.unHighlight();
			return true;
		}
		return false;
	}

	/**
	 * HUD group for one mode; GameStage forwards its progress queries and start() to whichever
	 * group is current.
	 */
	private abstract static class GameGroup extends Group {
		public abstract Color getProgressColor();

		public abstract float getProgressWarningAlpha();

		public abstract float getProgressX();

		public abstract float getProgressY();

		public abstract void start();
	}

	private static class ClassicGroup extends GameGroup {
		private SimpleImage border_bottom, border_top;
		private SimpleButton btn_hint, btn_pause;

		private ProgressBar progress_bar;

		private ScoreBar score_bar = new ScoreBar();

		public ClassicGroup() {
			super();
			score_bar.setPosition(10, 716);
			addActor(score_bar);

			progress_bar = new ProgressBar();
			progress_bar.setPosition(0, 0);
			addActor(progress_bar);
		}

		@Override
		public Color getProgressColor() {
			return progress_bar.getCurrentColor();
		}

		@Override
		public float getProgressWarningAlpha() {
			return progress_bar.getWarningAlpha();
		}

		@Override
		public float getProgressX() {
			return progress_bar.getCurrentX();
		}

		@Override
		public float getProgressY() {
			return progress_bar.getCurrentY();
		}

		@Override
		public void start() {
			score_bar.start();
			progress_bar.start();
		}
	}

	/**
	 * Run in the middle of addHyper's sequence, while the gem is invisible, so the type change is
	 * hidden.
	 */
	private static class SetHyperAction extends OnceAction {

		@Override
		public void act() {
			Gem g = (Gem) actor;
			g.setType(Gem.TYPE_HYPER);
			Audios.playSound(Audios.AddHyper);
		}

	}

	/**
	 * Last step of addHyper; releases the hold taken when the gem was picked.
	 */
	private static class AddHyperFinishedAction extends OnceAction {

		@Override
		public void act() {
			Gem g = (Gem) actor;
			g.setMatched(false);
			g.releaseRef();
		}

	}

	private static class ArcadeGroup extends GameGroup {
		private ArcadeGoalActor goal;

		private ArcadeLimitActor limit;
		private ScoreBar score_bar = new ScoreBar(true);
		private VdScoreBar vdScoreBar = new VdScoreBar();

		private SimpleButton vdPause;

		private ArcadeItemHolder itemHolder = new ArcadeItemHolder();

		private RotationCatchingHighlighter highlighter;

		/**
		 * The highlighter is added last so it draws above everything; vdScoreBar goes in just
		 * before score_bar so it draws beneath it.
		 */
		public ArcadeGroup() {
			// actors
			score_bar.setPosition(310, 10);
			addActor(score_bar);

			goal = new ArcadeGoalActor();
			addActor(goal);

			limit = new ArcadeLimitActor();
			addActor(limit);

			TextureAtlas atlas = Assets.vdGame();

			vdPause = new SimpleButton(ID_PAUSE);
			vdPause.setTexture(atlas, "arcade_pause");
			vdPause.setBounds(202f, 5f, 59f, 57f);
			addActor(vdPause);

			addActorBefore(score_bar, vdScoreBar);

			highlighter = new RotationCatchingHighlighter();
			addActor(highlighter);
		}

		@Override
		public Color getProgressColor() {
			return limit.getCurrentColor();
		}

		@Override
		public float getProgressWarningAlpha() {
			return limit.getWarningAlpha();
		}

		@Override
		public float getProgressX() {
			return limit.getCurrentX();
		}

		@Override
		public float getProgressY() {
			return limit.getCurrentY();
		}

		@Override
		public void start() {
			score_bar.start();
			vdScoreBar.start();

			if (highlighter != null) {
				highlighter.unHighlight();
			}
			// Reaches the stage through the global game and clears any item left selected from the
			// last round.
			GameStage gs = GameStage.get();
			if (gs != null) {
				gs.selectedItem = null;
			}
		}

		/**
		 * Fills three slots with ids 10, 11 and 12 from items[0..2], so the array needs at least
		 * three entries. Unknown codes leave a slot empty. Buttons go in before the highlighter so
		 * it draws over them.
		 */
		public void setupItems(int[] items) {
			itemHolder.clear();

			SimpleButton btn;
			int itemType, id;

			id = 10;
			itemType = items[0];
			btn = createItemForId(itemType, id);
			if (btn != null) {
				((Item) btn).setDeltaPosition(-20, 0);
				itemHolder.addItem(btn);
				addActorBefore(highlighter, btn);
			}

			id = 11;
			itemType = items[1];
			btn = createItemForId(itemType, id);
			if (btn != null) {
				((Item) btn).setDeltaPosition(-20, 0);
				itemHolder.addItem(btn);
				addActorBefore(highlighter, btn);
			}

			id = 12;
			itemType = items[2];
			btn = createItemForId(itemType, id);
			if (btn != null) {
				((Item) btn).setDeltaPosition(-20, 0);
				itemHolder.addItem(btn);
				addActorBefore(highlighter, btn);
			}
		}

		/**
		 * Maps item codes to button types; any other code returns null.
		 */
		private SimpleButton createItemForId(int itemType, int id) {
			SimpleButton btn = null;
			switch (itemType) {
			case 40:
				btn = new FlameButton(id, false);
				break;
			case 60:
				btn = new LightningButton(id, false);
				break;
			case 80:
				btn = new SlasherButton(id, false);
				break;
			case 30:
				btn = new DoubleButton(id, false);
				break;
			case 70:
				btn = new MoreMovesButton(id, false);
				break;
			case 10:
				btn = new ShuffleButton(id, false);
				break;
			case 20:
				btn = new BasketButton(id, false);
				break;
			case 50:
				btn = new IceButton(id, false);
				break;
			}
			return btn;
		}
	}

	/**
	 * manualHintTimeout is the cooldown after any hint. autoHintTimeout counts 8 s of idle play
	 * before a hint is shown automatically.
	 */
	private class Hint {
		private float autoHintTimeout;
		private float manualHintTimeout;

		private Hint() {}

		/**
		 * Cooldown is 2 s for move-based play (Classic, arcade Moves) and 4 s for timed play; it
		 * also restarts the auto-hint countdown.
		 */
		private void hinted() {
			switch (Jewels.state.getMode()) {
			case Classic:
				manualHintTimeout = 2;
				resetAutoHint();
				break;
			case Time:
				manualHintTimeout = 4;
				resetAutoHint();
				break;
			case Arcade: {
				switch (ArcadeState.type.limit) {
				case Moves:
					manualHintTimeout = 2;
					resetAutoHint();
					break;
				case Time:
					manualHintTimeout = 4;
					resetAutoHint();
					break;
				default:
					resetAutoHint();
					break;
				}
				break;
			}
			}
		}

		public boolean hint() {
			boolean result;
			if (manualHintTimeout <= 0) {
				board.hint();
				hinted();
				result = true;
			} else {
				result = false;
			}
			return result;
		}

		public void reset() {
			manualHintTimeout = 0;

			resetAutoHint();
		}

		public void resetAutoHint() {
			autoHintTimeout = 8;
		}

		/**
		 * The cooldown always runs down, but the auto hint counts only while this stage is
		 * current, input is enabled and hints are on. Example: with no swaps it fires at 8 s,
		 * resets to 8 and fires again 8 s later.
		 */
		public void update(float delta) {
			if (manualHintTimeout > 0) {
				manualHintTimeout -= delta;
			}
			if (isCurrentStage() && isInputEnabled() && Jewels.state.hints) {
				if (autoHintTimeout > 0) {
					autoHintTimeout -= delta;
					if (autoHintTimeout <= 0) {
						board.hint();
						hinted();
					}
				}
			}
		}
	}
}
