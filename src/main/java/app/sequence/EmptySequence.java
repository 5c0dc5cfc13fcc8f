package app.sequence;

import M1.B_2;

import app.sequence.i_2;

import java.util.Iterator;

public final class EmptySequence implements i_2, SliceableSequence {
    /**
     * Shared instance; take and drop on it return the same instance.
     */
    public static final EmptySequence EMPTY = new EmptySequence();

    @Override public i_2 take(int n) { return EMPTY; }

    @Override public i_2 drop(int n) { return EMPTY; }

    @Override public Iterator iterator() {
        return B_2.b;
    }
}
