/*
 * No-op processer that the listeners use when none is set: it reports no cells and no selection,
 * turns down every swap and item use, and ignores select and unselect.
 */
package syvotra.diamond.fruit.doodlegames.free.input;

class NullJewelsInputProcesser implements JewelsInputProcesser {

	/**
	 * One shared instance, created when the class loads.
	 */
	private static NullJewelsInputProcesser instance = new NullJewelsInputProcesser();
	
	public static NullJewelsInputProcesser getInstance() {
		return instance;
	}
	
	@Override
	public boolean hasCell(int u, int v) {
		return false;
	}

	@Override
	public boolean useItem(int u, int v) {
		return false;
	}

	@Override
	public boolean isSelected(int u, int v) {
		return false;
	}

	@Override
	public void select(int u, int v) {
	
	}

	@Override
	public boolean swap(int u1, int v1, int u2, int v2) {
		return false;
	}
	
	@Override
	public void unselect() {
		
	}
}
