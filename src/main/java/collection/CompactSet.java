/*
 * LinkedHashSet created with an initial capacity; iteration follows insertion order.
 */
package collection;

import java.util.LinkedHashSet;

/**
 * A set sized for the elements it is about to take, keeping their order.
 */
public final class CompactSet<E> extends LinkedHashSet<E> {

    public CompactSet(int capacity) {
        super(capacity);
    }
}
