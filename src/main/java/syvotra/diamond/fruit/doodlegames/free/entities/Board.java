/*
 * Holds the 8x8 playing field as a scene2d group. The constructor adds the visual layers as child
 * actors, which fixes their draw order, and builds the rule objects (swaps, matches, fall,
 * pending, solve, shuffle, freeze, goals), which are not actors. Each frame, act advances them in
 * a fixed sequence; most public methods just forward to one of these parts. A round runs init to
 * reset state, load to apply the wall layout to cells and wall, then start to fill or restore the
 * gems and, in arcade mode, start the active goal.
 */
package syvotra.diamond.fruit.doodlegames.free.entities;

import syvotra.diamond.fruit.doodlegames.free.Jewels;
import syvotra.diamond.fruit.doodlegames.free.assets.Assets;
import syvotra.diamond.fruit.doodlegames.free.rules.Fall;
import syvotra.diamond.fruit.doodlegames.free.rules.Freeze;
import syvotra.diamond.fruit.doodlegames.free.rules.Matches;
import syvotra.diamond.fruit.doodlegames.free.rules.Pending;
import syvotra.diamond.fruit.doodlegames.free.rules.Shuffle;
import syvotra.diamond.fruit.doodlegames.free.rules.Solve;
import syvotra.diamond.fruit.doodlegames.free.rules.Swaps;
import syvotra.diamond.fruit.doodlegames.free.rules.goal.FlipGoal;
import syvotra.diamond.fruit.doodlegames.free.rules.goal.ObjectGoal;
import syvotra.diamond.fruit.doodlegames.free.rules.goal.ScoreGoal;
import syvotra.diamond.fruit.doodlegames.free.scenes.game.TimerActor;
import syvotra.diamond.fruit.doodlegames.free.states.ArcadeState;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;

public class Board extends Group {

	/**
	 * Built up front but only put into the group on the first doubleScore call.
	 */
	private TimerActor timerActor = new TimerActor();
	private final Cells cells;
	private final Warning warning;
	private final Position position;
	private final Gems gems;
	private final Cover cover;
	private final Wall wall;
	private final Selector selector;
	private final Hinter hinter;
	private final Swaps swaps;
	private final Matches matches;
	private final Fall fall;
	private final Pending pending;
	private final Solve solve;
	private final Shuffle shuffle;
	private final Freeze freeze;

	private final FlipGoal flipGoal;
	private final ObjectGoal objectGoal;
	private final ScoreGoal scoreGoal;

	/**
	 * Layers draw in the order added: gems draw above cells, warning and position, and below
	 * cover, wall, selector and hinter. Touch is disabled on the group, so neither it nor its
	 * children receive hits.
	 */
	public Board() {
		setSize(Assets.boardSize, Assets.boardSize);
		setTouchable(Touchable.disabled);
		{
			cells = new Cells(this);
			addActor(cells);
		}
		{
			warning = new Warning();
			addActor(warning);
		}
		{
			position = new Position(cells);
			addActor(position);
		}
		{
			gems = new Gems(this);
			addActor(gems);
		}
		{
			cover = new Cover(cells);
			addActor(cover);
		}
		{
			wall = new Wall();
			addActor(wall);
		}
		{
			selector = new Selector(this);
			addActor(selector);
		}
		{
			hinter = new Hinter();
			addActor(hinter);
		}
		{
			swaps = new Swaps(cells, wall);
		}
		{
			matches = new Matches(cells);
		}
		{
			fall = new Fall(this);
		}
		{
			pending = new Pending(cells);
		}
		{
			solve = new Solve(cells, wall);
		}
		{
			// solve is assigned before this line because shuffle takes it as a constructor
			// argument.
			shuffle = new Shuffle(this, solve);
		}
		{
			freeze = new Freeze(this);
		}

		// Goal
		{
			flipGoal = new FlipGoal(cells);
			objectGoal = new ObjectGoal(this);
			scoreGoal = new ScoreGoal();
		}
	}

	/**
	 * A cell can fall only when both the cell and its gem allow it; the three methods below apply
	 * the same both-must-agree rule.
	 */
	public static boolean fallable(Cell cell) {
		return cell.fallable() && Gem.fallable(cell.gem());
	}

	public static boolean matchable(Cell cell) {
		return cell.matchable() && Gem.matchable(cell.gem());
	}

	public static boolean movable(Cell cell) {
		return cell.movable() && Gem.movable(cell.gem());
	}

	public static boolean pendable(Cell cell) {
		return cell.pendable() && Gem.pendable(cell.gem());
	}

	@Override
	public void act(float delta) {
		swaps.update();
		super.act(delta);
		if (!gems.isMasking()) fall.update(delta);
		gems.update();

		matches.match();
		pending.update();

		if (Jewels.state.isArcadeMode()) {
			switch (ArcadeState.type.goal) {
			case Flip:
				flipGoal.update(delta);
				break;
			case Object:
				objectGoal.update(delta);
				break;
			case Score:
				scoreGoal.update(delta);
				break;
			default:
				break;
			}

			freeze.update();
		}
	}

	public boolean allow(int u1, int v1, int u2, int v2) {
		return wall.allow(u1, v1, u2, v2);
	}

	public Cell cell(int u, int v) {
		return cells.cell(u, v);
	}

	public Gem create(int u, int v) {
		return gems.create(u, v);
	}

	public void disableInput() {
		swaps.clear();
	}

	/**
	 * Has no body; disableInput's counterpart only clears queued swaps, so nothing needs restoring
	 * here.
	 */
	public void enableInput() {}

	public void explode(float x, float y) {
		fall.explode(x, y);
	}

	public void flipped(Cell cell) {
		flipGoal.flipped(cell);
	}

	public void freeze() {
		freeze.freeze();
	}

	public void front(Gem gem) {
		gems.front(gem);
	}

	public boolean hasCell(int u, int v) {
		return cells.hasCell(u, v);
	}

	public boolean hasSolve() {
		return solve.hasSolve();
	}

	public void hint() {
		hinter.hint(solve.hint());
	}

	/**
	 * Stops running actions and clears selection, hint and queued rule state before cells, gems
	 * and wall are reinitialized.
	 */
	public void init() {
		clearActions();
		selector.unselect();
		hinter.unhint();
		swaps.clear();
		fall.clear();
		solve.clear();
		freeze.clear();
		cells.init();
		gems.init();
		wall.init();
	}

	public boolean isSelected(int u, int v) {
		return hasCell(u, v) && selector.equals(u, v);
	}

	/**
	 * Scans all 64 coordinates, so cell(u, v) has to return a cell for each. The board is static
	 * only when no present gem reports itself unmovable, no new match is waiting and gems are not
	 * masking.
	 */
	public boolean isStatic() {
		for (int u = 0; u < 8; u++)
			for (int v = 0; v < 8; v++) {
				Cell cell = cell(u, v);
				if (cell.gem() != null && !cell.gem().movable()) return false;
			}
		return !matches.hasNewMatch() && !gems.isMasking();
	}

	/**
	 * The same byte grid sets up both the cells and the wall.
	 */
	public void load(byte[][] wall) {
		cells.load(wall);
		this.wall.load(wall);
	}

	public int mask() {
		return gems.mask();
	}

	public void predefine(int[][] gems) {
		this.gems.predefine(gems);
	}

	public void require(int type) {
		this.gems.require(type);
	}

	public void select(int u, int v) {
		// Ignored unless the cell exists and both it and its gem are movable.
		if (hasCell(u, v) && movable(cell(u, v))) selector.select(u, v);
	}

	public void serialize(int[][] gems) {
		this.gems.serialize(gems);
	}

	public boolean shuffle() {
		// Returns false and leaves the board untouched when solve finds no potential solution;
		// otherwise it runs the out, shuffle and in steps.
		if (!solve.hasPotentialSolve()) return false;
		shuffle.shuffleOut();
		shuffle.shuffle();
		shuffle.shuffleIn();
		return true;
	}

	public void start() {
		int[][] save = null;
		// Only Classic and Time modes have saved gems; every other mode always gets a fresh fill.
		switch (Jewels.state.getMode()) {
		case Classic:
			save = Jewels.state.classic.gems;
			break;
		case Time:
			save = Jewels.state.time.gems;
			break;
		default:
			break;
		}
		if (save == null) {
			shuffle.fill();
			shuffle.shuffleIn();
		} else {
			gems.deserialize(save);
			shuffle.shuffleIn();
		}
		// Both branches above end with shuffleIn. The wall is visible only in arcade mode.
		if (Jewels.state.isArcadeMode()) {
			wall.setVisible(true);
			switch (ArcadeState.type.goal) {
			case Flip:
				flipGoal.start();
				break;
			case Object:
				objectGoal.start();
				break;
			case Score:
				scoreGoal.start();
				break;
			default:
				break;
			}
		} else wall.setVisible(false);
	}

	public boolean swap(int u1, int v1, int u2, int v2) {
		return swaps.add(u1, v1, u2, v2);
	}

	public void thawed(Cell cell) {
		freeze.thawed(cell);
	}

	public void unmask(int token) {
		gems.unmask(token);
	}

	public void unselect() {
		selector.unselect();
	}

	public void forceShuffle() {
		// Unlike shuffle(), this skips the potential-solve check and always reorders, using the
		// silent variant.
		shuffle.shuffleOut();
		shuffle.silentShuffle();
		shuffle.shuffleIn();
	}

	// Starts the double score timer; false if it is already running
	public boolean doubleScore() {
		// On the first call the timer is inserted just before the gems layer, so it draws beneath
		// them. Later calls restart it only if it is hidden; while it is visible, it counts as
		// running.
		if (timerActor.getParent() == null) {
			addActorBefore(gems, timerActor);
			timerActor.init();
		} else if (!timerActor.isVisible()) timerActor.init();
		else return false;
		return true;
	}

}
