/*
 * Sequence that applies take and drop itself, returning a new Sequence.
 */
package app.sequence;

import kotlin.sequences.Sequence;

public interface SliceableSequence extends Sequence {
    Sequence take(int n);
    Sequence drop(int n);
}
