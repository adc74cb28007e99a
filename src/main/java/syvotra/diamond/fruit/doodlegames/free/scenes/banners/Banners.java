package syvotra.diamond.fruit.doodlegames.free.scenes.banners;

import syvotra.diamond.fruit.doodlegames.free.Jewels;

/** There are 6 possible banners during a game.
 * <ul>
 * <li> Level Complete,
 * <li> Level Up,
 * <li> No More Matches,
 * <li> Out of Moves,
 * <li> Out of Time,
 * <li> Ready Go (arcade mode).
 * </ul> */
public class Banners {
	
	private final LevelComplete levelComplete = new LevelComplete();
	private final NoMoreMatches noMoreMatches = new NoMoreMatches();
	private final OutOfMoves outOfMoves = new OutOfMoves();
	private final OutOfTime outOfTime = new OutOfTime();
	private final ReadyGoArcade readyGoArcade = new ReadyGoArcade();
	
	
	/**
	 * Each call passes its token to the banner, which returns it through the matching GameStage
	 * callback when the banner finishes.
	 */
	public void levelComplete(int token) {
		levelComplete.begin(token);
	}
	public void levelUp(int token) {
	}
	public void noMoreMatches(int token) {
		noMoreMatches.begin(token);
	}
	public void outOfMoves(int token) {
		outOfMoves.begin(token);
	}
	public void outOfTime(int token) {
		outOfTime.begin(token);
	}
	/**
	 * Only arcade mode shows this banner; in any other mode nothing is added and no readyGo
	 * callback fires from here.
	 */
	public void readyGo(int token) {
		if (Jewels.state.isArcadeMode()) {
			readyGoArcade.begin(token);
		}
	}
	/**
	 * A removed banner leaves the stage, so its pending run action does not fire and its callback
	 * is not sent.
	 */
	public void removeAll() {
		readyGoArcade.remove();
		levelComplete.remove();
		noMoreMatches.remove();
		outOfMoves.remove();
		outOfTime.remove();
	}
	
	
}
