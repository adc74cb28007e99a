/*
 * Lets the keyboard swap jewels. Mouse moves record the pointer's stage position. A W, A, S or D
 * press then selects the cell at that position and asks the processer to swap it with its
 * neighbour in that direction. Other event types and keys are left unhandled.
 */
package syvotra.diamond.fruit.doodlegames.free.input;

import syvotra.diamond.fruit.doodlegames.free.scenes.GameStage;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.InputEvent;

public class JewelsMouseKeyInput implements EventListener {

	private JewelsInputProcesser processer;
	
	/**
	 * Last stage position seen by mouseMoved; stays at 0,0 until the mouse first moves.
	 */
	private float x, y;

	public JewelsMouseKeyInput() {
		setInputProcesser(null);
	}

	public JewelsMouseKeyInput(JewelsInputProcesser processer) {
		setInputProcesser(processer);
	}

	private boolean keyDown(InputEvent event) {
		int du = 0, dv = 0;
		switch (event.getKeyCode()) {
		case Keys.A:
			du = -1;
			break;
		case Keys.D:
			du = 1;
			break;
		case Keys.S:
			dv = -1;
			break;
		case Keys.W:
			dv = 1;
			break;

		default:
			return false;
		}
		int u = GameStage.u(x);
		int v = GameStage.v(y);
		// Both cells must exist, so a press at the board edge changes nothing, yet the key is
		// still reported as handled.
		if (processer.hasCell(u, v) && processer.hasCell(u + du, v + dv)) {
			processer.select(u, v);
			processer.swap(u, v, u + du, v + dv);
		}
		return true;
	}

	private boolean mouseMoved(InputEvent event) {
		x = event.getStageX();
		y = event.getStageY();
		return true;
	}

	@Override
	public boolean handle(Event event) {
		if (event instanceof InputEvent) {
			InputEvent inputEvent = (InputEvent) event;
			switch (inputEvent.getType()) {
			case mouseMoved:
				return mouseMoved(inputEvent);
			case keyDown:
				return keyDown(inputEvent);
			default:
				break;
			}
		}
		return false;
	}

	public void setInputProcesser(JewelsInputProcesser processer) {
		// A null processer is replaced by the shared no-op instance, so the handlers can call it
		// without null checks.
		this.processer = processer == null ? NullJewelsInputProcesser
				.getInstance() : processer;
	}
}
