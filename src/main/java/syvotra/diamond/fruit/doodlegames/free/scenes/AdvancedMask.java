/*
 * Mask that dims the screen everywhere except inside a set of visible rectangles. setVisibleRects
 * turns the holes into their complement: it starts from one screen-sized rectangle and, for each
 * hole, cuts every overlapping rectangle into up to four strips around the overlap. draw then
 * masks each remaining rectangle between begin and end. The result stays in effect until
 * setVisibleRects is called again.
 */
package syvotra.diamond.fruit.doodlegames.free.scenes;

import syvotra.diamond.fruit.doodlegames.free.assets.Assets;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.utils.Array;

import java.util.Iterator;

public class AdvancedMask extends Mask {
	/**
	 * Unordered array, so removeIndex fills the freed slot with the last element instead of
	 * shifting the rest.
	 */
	private Array maskRects = new Array(false, 16);
	
	public AdvancedMask() {
	}
	
	public AdvancedMask(float opacity) {
		super(opacity);
	}
	
	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		begin(batch, parentAlpha);
		
		for (Iterator iter = maskRects.iterator(); iter.hasNext();) {
			Rectangle r = (Rectangle) iter.next();
			
			// Each stored rectangle is an area to darken; the holes are simply the parts no
			// rectangle covers.
			mask(r.x, r.y, r.width, r.height);
		}
		
		end(batch);
	}
	
	/**
	 * Any earlier holes are discarded, so every call describes the complete set of visible areas.
	 */
	public void setVisibleRects(Rectangle[] vRects) {
		maskRects.clear();
		maskRects.add(new Rectangle(0, 0, Assets.width, Assets.height));
		
		Array newRects = new Array();
		int len = vRects.length;
		
		for (int i = 0; i < len; i++) {
			Rectangle v = vRects[i];
			// Only rectangles present before this hole are tested; the pieces cut for it wait in
			// newRects.
			int s = maskRects.size;
			
			for (int j = 0; j < s; j++) {
				Rectangle r = (Rectangle) maskRects.get(j);
				
				float x = r.x;
				float y = r.y;
				float w = r.width;
				float h = r.height;
				float r_ = x + w;
				float t_ = y + h;
				
				float x_ = v.x;
				float y_ = v.y;
				float w_ = v.width;
				float h_ = v.height;
				float r_2 = x_ + w_;
				float t_2 = y_ + h_;
				
				// Strict comparisons mean a rectangle that only touches the hole along an edge is
				// kept whole.
				if (x < r_2 && x_ < r_ && y < t_2 && y_ < t_) {
					maskRects.removeIndex(j);
					// j-- re-examines the slot, since the unordered removal moved the last element
					// into it; s-- keeps the loop inside the original rectangles.
					j--;
					s--;
					
					// These four steps clip the hole's local copy to the intersection with r; the
					// copy is reloaded from v for the next r.
					if (x_ < x) {
						x_ = x;
						w_ = r_2 - x;
					}
					
					if (r_2 > r_) {
						r_2 = r_;
						w_ = r_ - x_;
					}
					
					if (y_ < y) {
						y_ = y;
						h_ = t_2 - y;
					}
					
					if (t_2 > t_) {
						t_2 = t_;
						h_ = t_ - y_;
					}
					
					// The bottom and top strips take r's full width, while the left and right
					// strips take only the clipped height, so the pieces never overlap. Example:
					// r=(0,0,100,100) and hole (20,30,10,10) give (0,0,100,30), (0,40,100,60),
					// (0,30,20,10) and (30,30,70,10).
					if (y_ > y) {
						r = new Rectangle(x, y, w, y_ - y);
						newRects.add(r);
					}
					
					if (t_2 < t_) {
						r = new Rectangle(x, t_2, w, t_ - t_2);
						newRects.add(r);
					}
					
					if (x_ > x) {
						r = new Rectangle(x, y_, x_ - x, h_);
						newRects.add(r);
					}
					
					if (r_2 < r_) {
						r = new Rectangle(r_2, y_, r_ - r_2, h_);
						newRects.add(r);
					}
				}
			}
			
			maskRects.addAll(newRects);
			newRects.clear();
		}
	}
}
