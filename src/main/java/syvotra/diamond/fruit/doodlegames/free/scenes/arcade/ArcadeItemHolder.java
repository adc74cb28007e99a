/*
 * Keeps an ordered list of actors and places the first three at fixed staggered positions. Each
 * add or remove lays the list out again, so the remaining actors move up to fill the freed places.
 */
package syvotra.diamond.fruit.doodlegames.free.scenes.arcade;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Array;

public class ArcadeItemHolder {

    Array <Actor> items=new Array<>(3);

    private static final int firstItemX = -5;
    private static final int firstItemY = 90;

    private static final int secondItemX = 45;
    private static final int secondItemY = 35;

    private static final int thirdItemX = 109;
    private static final int thirdItemY = 0;

    private static final int fourthItemX = 250;
    private static final int fourthItemY = 90;




    public void addItem(Actor item)
    {
        items.add(item);
        refreshItemPosition();

    }

    /**
     * Positions depend only on list order. For example, after removing the first of three actors,
     * the old second actor moves to (-5, 90). Actors beyond the third keep their current position.
     */
    private void refreshItemPosition()
    {
       int count=0;
       for(Actor item:items)
       {
           count ++;
           switch (count)
           {
               case 1:
                   item.setPosition(firstItemX,firstItemY);
                   break;
               case 2:
                   item.setPosition(secondItemX,secondItemY);
                   break;
               case 3:
                   item.setPosition(thirdItemX,thirdItemY);
                   break;
               default:
                   break;
           }
       }
    }

    public void removeItem(Actor item)
    {
        // The match is by identity, not equals. The actor is also detached from its parent and
        // hidden before the others are repositioned.
        items.removeValue(item,true);
        item.remove();
        item.setVisible(false);
        refreshItemPosition();
    }

    /**
     * Each actor is detached from its parent before the list is emptied. Unlike removeItem, the
     * actors are not hidden.
     */
    public void clear()
    {
        for(Actor item:items)
        {
            item.remove();
        }
        items.clear();

    }

    /**
     * Writes each actor's 1-based position, its toString and its hash code to standard output.
     */
    public void print()
    {
        int count=0;
        for(Actor item:items)
        {
            count++;
            System.out.println("posisition: "+count+"    "+item.toString()+" "+item.hashCode());

        }
    }



}
