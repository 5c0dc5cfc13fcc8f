/*
 * Singleton empty sequence: its iterator yields nothing, and take or drop with any count returns
 * the same instance, so slicing chains end without allocating.
 */
package app.sequence;

import kotlin.collections.EmptyIterator;

import kotlin.sequences.Sequence;

import java.util.Iterator;

public final class EmptySequence implements Sequence, SliceableSequence {
    public static final EmptySequence EMPTY = new EmptySequence();

    @Override public Sequence take(int n) { return EMPTY; }

    @Override public Sequence drop(int n) { return EMPTY; }

    @Override public Iterator iterator() {
        return EmptyIterator.INSTANCE;
    }
}
