/*
 * A Fisher-Yates shuffle in place: each step swaps the last unsettled slot with a random slot at
 * or before it.
 */
package syvotra.diamond.fruit.doodlegames.free.utils;

import java.util.Random;

public class ArrayUtils {
    /** Shuffles the array in place. */
    public static void shuffle(int[] array, Random random) {
        for (int i = array.length; i > 1; i--) {
            int j = random.nextInt(i);
            int temp = array[i - 1];
            array[i - 1] = array[j];
            array[j] = temp;
        }
    }
}
