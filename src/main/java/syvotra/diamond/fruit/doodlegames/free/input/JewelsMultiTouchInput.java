/*
 * Turns touch events from up to ten pointers into board actions, keeping separate down state for
 * each pointer index. A touch down on a cell first tries an item, then a swap with a selected
 * neighbour. Otherwise it selects the cell and arms a drag, and dragging far enough in one
 * direction swaps with that neighbour. Touching the already selected cell again and lifting the
 * pointer that made the selection clears it.
 */
package syvotra.diamond.fruit.doodlegames.free.input;

import syvotra.diamond.fruit.doodlegames.free.scenes.GameStage;

import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.InputEvent;

public class JewelsMultiTouchInput implements EventListener {

	private static final int maxPointers = 10;
	
	/**
	 * Stage distance a drag must exceed along an axis before it counts as a swap.
	 */
	private static final float dist = 24f;
	
	/**
	 * Read together with dv, index i gives the neighbour offsets (-1,0), (1,0), (0,-1) and (0,1).
	 */
	private static final int[] du = { -1, 1, 0, 0};
	
	private static final int[] dv = { 0, 0, -1, 1};
	
	private JewelsInputProcesser processer;

	//the pointer that made the current selection
	private int selectPointer;
	
	//previous touch down points
	private int[] downU = new int[maxPointers], downV = new int[maxPointers];

	private float[] downX = new float[maxPointers], downY = new float[maxPointers];

	private boolean[] dragSwap = new boolean[maxPointers];
	
	/**
	 * Set when a touch lands on the cell that is already selected, so lifting that pointer
	 * unselects it.
	 */
	private boolean[] upUnselect = new boolean[maxPointers];;
	
	public JewelsMultiTouchInput() {
		setInputProcesser(null);
	}

	public JewelsMultiTouchInput(JewelsInputProcesser processer) {
		setInputProcesser(processer);
	}

	private boolean touchDown(float x, float y, int pointer) {
		
		// Reset first so drag or unselect state from this pointer's earlier touch cannot carry
		// over.
		dragSwap[pointer] = false;
		upUnselect[pointer] = false;
		
		int u = GameStage.u(x);
		int v = GameStage.v(y);
		
		if (!processer.hasCell(u, v)) {
			processer.unselect();
			return false;
		}
		
		//use an item on the touched cell
		if (processer.useItem(u, v)) {
			return false;
		}
		
		for (int i = 0; i < 4; ++i) {
			// A selected neighbour whose swap is accepted ends this touch; a rejected swap falls
			// through to selecting the touched cell.
			if (processer.isSelected(u + du[i], v + dv[i]) && processer.swap(u + du[i], v + dv[i], u, v)) {
				return false;
			}
		}

		//select current clicked cell
		if (!processer.isSelected(u, v)) {
			processer.select(u, v);
			selectPointer = pointer;
		} else {
			upUnselect[pointer] = true;
		}
		
		//remember the touch down points
		if (processer.isSelected(u, v)) {
			dragSwap[pointer] = true;
			downX[pointer] = x;
			downY[pointer] = y;
			
			downU[pointer] = u;
			downV[pointer] = v;
		}
		
		return true;
	}

	private boolean touchDragged(float x, float y, int pointer) {
		
		if (!dragSwap[pointer]) {
			return false;
		}
		
		float dx = x - downX[pointer];
		float dy = y - downY[pointer];
		
		//get abs floats
		float adx = dx >= 0 ? dx : -dx;
		float ady = dy >= 0 ? dy : -dy;
		
		int ddu = 0, ddv = 0;
		// The vertical axis wins when it is larger and past the threshold, otherwise the
		// horizontal one if past it; e.g. dx 30, dy 10 gives ddu 1, while dx 10, dy 20 gives no
		// move.
		if (ady > adx && ady > dist) {
			ddv = dy > 0 ? 1 : -1;
		} else if (adx > dist) {
			ddu = dx > 0 ? 1 : -1;
		} else {
			
			//adx <= dist, which makes adx unimportant
			
			if ((ady - dist) > 0) {
				ddv = dy > 0 ? 1 : -1;
			}
		}
		
		// At most one of ddu and ddv is set, so a nonzero sum means one step. A successful swap
		// disarms the drag, so further movement does nothing until the next touch down.
		if (ddu + ddv != 0 && processer.swap(downU[pointer], downV[pointer], downU[pointer] + ddu, downV[pointer] + ddv)) {
			dragSwap[pointer] = false;
			upUnselect[pointer] = false;
		}
		
		return true;
	}
	
	private boolean touchUp(float x, float y, int pointer) {
		if (selectPointer == pointer && upUnselect[pointer] && processer.isSelected(downU[pointer], downV[pointer])) {
			processer.unselect();
		}
		return false;
	}

	@Override
	public boolean handle(Event event) {
		if (event instanceof InputEvent) {
			InputEvent inputEvent = (InputEvent) event;
			int pointer = inputEvent.getPointer();
			// The per-pointer arrays hold ten entries, so pointer indices of ten or more are
			// ignored.
			if (inputEvent.getPointer() >= maxPointers) {
				return false;
			}
			float x = inputEvent.getStageX();
			float y = inputEvent.getStageY();
			
			switch (inputEvent.getType()) {
			case touchDown:
				return touchDown(x, y, pointer);
			case touchUp:
				return touchUp(x, y, pointer);
			case touchDragged:
				return touchDragged(x, y, pointer);
			default:
				break;
			}
		}
		return false;
	}

	public void setInputProcesser(JewelsInputProcesser processer) {
		this.processer = processer == null ? NullJewelsInputProcesser
				.getInstance() : processer;
	}
}
