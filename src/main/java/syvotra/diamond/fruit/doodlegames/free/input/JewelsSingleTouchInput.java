/*
 * Handles only the first pointer and turns its touches into board actions, using one set of down
 * state. A touch down on a cell swaps it with a selected neighbour if that swap is accepted.
 * Otherwise it selects the cell in place of any earlier selection and arms a drag. A drag past 40
 * stage units in one direction swaps with that neighbour. Touching the selected cell again and
 * lifting clears the selection, and touching off the board clears it at once.
 */
package syvotra.diamond.fruit.doodlegames.free.input;

import syvotra.diamond.fruit.doodlegames.free.scenes.GameStage;

import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.InputEvent;

public class JewelsSingleTouchInput implements EventListener {

	private static final float dist = 40f;
	
	private static final int[] du = { -1, 1, 0, 0};
	
	private static final int[] dv = { 0, 0, -1, 1};
	
	private JewelsInputProcesser processer;

	//previous touch down points
	private int downu, downv;

	private float downx, downy;

	private boolean dragSwap;
	
	private boolean upUnselect;
	
	public JewelsSingleTouchInput() {
		setInputProcesser(null);
	}

	public JewelsSingleTouchInput(JewelsInputProcesser processer) {
		setInputProcesser(processer);
	}

	private void touchDown(float x, float y) {
		
		dragSwap = false;
		upUnselect = false;
		
		int u = GameStage.u(x);
		int v = GameStage.v(y);
		
		if (!processer.hasCell(u, v)) {
			processer.unselect();
			return;
		}
		
		for (int i = 0; i < 4; ++i) {
			if (processer.isSelected(u + du[i], v + dv[i]) && processer.swap(u + du[i], v + dv[i], u, v)) {
				return;
			}
		}

		//select current clicked cell
		if (!processer.isSelected(u, v)) {
			// Clears any earlier selection before selecting the touched cell.
			processer.unselect();
			processer.select(u, v);
		} else {
			upUnselect = true;
		}
		
		//remember the touch down points
		if (processer.isSelected(u, v)) {
			dragSwap = true;
			downx = x;
			downy = y;
			downu = u;
			downv = v;
		}
	}

	private void touchDragged(float x, float y) {
		
		// Also stops if the down cell is no longer selected, so a drag never swaps a cell whose
		// selection was lost.
		if (!dragSwap || !processer.isSelected(downu, downv)) {
			return;
		}
		
		float dx = x - downx;
		float dy = y - downy;
		
		//get abs floats
		float adx = dx >= 0 ? dx : -dx;
		float ady = dy >= 0 ? dy : -dy;
		
		int ddu = 0, ddv = 0;
		// Same axis rule as the multi-touch listener with a threshold of 40; e.g. dx -50, dy 20
		// gives ddu -1.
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
		
		// A successful swap disarms the drag and cancels the unselect on lift.
		if (ddu + ddv != 0 && processer.swap(downu, downv, downu + ddu, downv + ddv)) {
			dragSwap = false;
			upUnselect = false;
		}
		
	}
	
	private void touchUp(float x, float y) {
		if (upUnselect && processer.isSelected(downu, downv)) {
			processer.unselect();
		}
	}

	@Override
	public boolean handle(Event event) {
		if (event instanceof InputEvent) {
			InputEvent inputEvent = (InputEvent) event;
			// Only pointer 0 is handled; other fingers are reported as unhandled.
			if (inputEvent.getPointer() != 0) {
				return false;
			}
			
			switch (inputEvent.getType()) {
			case touchDown:
				touchDown(inputEvent.getStageX(), inputEvent.getStageY());
				// The three touch types report handled even when no board action happened.
				return true;
			case touchUp:
				touchUp(inputEvent.getStageX(), inputEvent.getStageY());
				return true;
			case touchDragged:
				touchDragged(inputEvent.getStageX(), inputEvent.getStageY());
				return true;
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
