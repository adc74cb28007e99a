/*
 * Board operations that the input listeners call, with each cell addressed by a u and v pair.
 */
package syvotra.diamond.fruit.doodlegames.free.input;

public interface JewelsInputProcesser {
	
	boolean hasCell(int u, int v);
	
	boolean useItem(int u, int v);
	
	boolean isSelected(int u, int v);
	
	void select(int u, int v);
	
	boolean swap(int u1, int v1, int u2, int v2);
	
	void unselect();

}
