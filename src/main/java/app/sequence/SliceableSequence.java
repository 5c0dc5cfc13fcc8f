package app.sequence;

import app.sequence.i_2;

/**
 * Lets take and drop return a narrowed sequence; n counts elements.
 */
public interface SliceableSequence extends i_2 {
    i_2 take(int n);
    i_2 drop(int n);
}
