package ixvelio.puzzle.core;

import java.util.LinkedList;

public class PermutationUtil {

    /**
     * <p>Utility method.</p>
     * <p>
     * <p>Create a random permutation of integer numbers containing all indices from [0..size-1].</p>
     *
     * @param size length of permutation array
     * @return permutation of numbers from [0..size-1]
     */
    public static int[] createShuffled(final int size) {

        // sample source without replacement
        LinkedList source = new LinkedList();
        // Sampling without replacement: each draw removes one value, so every index appears
        // exactly once. size 0 gives an empty array.
        for (int i = 0; i < size; ++i) {
            source.add(Integer.valueOf(i));
        }
        // Math.random() * fill is below fill, so each cast index lies in 0..fill-1.
        int[] order = new int[size];

        // draw from relevant source indices
        int fill = size;

        // start with first entry in order array
        for (int pos = 0; pos < order.length; ++pos) {

            // draw index
            order[pos] = ((Integer) source.remove((int) (Math.random() * fill))).intValue();
            --fill;
        }

        return order;
    }

}
