/*
 * Checks that a queue of capacity 3 fills its slots in order and that the fourth add replaces slot
 * 0, which holds the oldest item.
 */
package de.zalronix.indy.services.common;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;

public class CircularQueueTest {

    @Test
    public void theAddAfterSizeItemsOverwritesTheOldest() {
        CircularQueue queue = new CircularQueue(3);
        queue.add("a");
        queue.add("b");
        queue.add("c");
        assertEquals(Arrays.asList("a", "b", "c"), queue.items);
        queue.add("d");
        assertEquals(Arrays.asList("d", "b", "c"), queue.items);
    }
}
