/*
 * Lazy drop or take view. Calling take or drop on it folds into a new LimitedSequence or
 * SubSequence over the same source, so wrappers are not stacked. Iteration uses SliceIterator in
 * the matching mode.
 */
package app.sequence;

import kotlin.sequences.Sequence;

import java.util.Iterator;

/**
 * Drops (mode 0) or takes (mode 1) the first {@code count} elements of the source sequence.
 */
public final class LimitedSequence implements Sequence, SliceableSequence {
    public final int mode;
    public final Sequence source;
    public final int count;

    /**
     * Count zero is allowed and means drop nothing or take nothing; only negative counts are
     * rejected, after the fields are already set.
     */
    public LimitedSequence(Sequence source, int count, int mode) {
        this.mode = mode;
        this.source = source;
        this.count = count;
        if (count >= 0) {
            return;
        }
        throw new IllegalArgumentException(("count must be non-negative, but was " + count + '.').toString());
    }

    @Override public Sequence take(int n) {
        switch (this.mode) {
            case 0: {
                // Dropping and then taking becomes an index window: drop 3 then take 2 gives
                // SubSequence(source, 3, 5), the elements at indices 3 and 4.
                int end = this.count + n;
                // a negative end means the sum overflowed
                return end < 0 ? new LimitedSequence(this, n, 1) : new SubSequence(this.source, this.count, end);
            }
            default:
                // Taking 2 from a take of 5 becomes a take of 2 on the source. Taking 5 or more
                // returns this unchanged.
                return n >= this.count ? this : new LimitedSequence(this.source, n, 1);
        }
    }

    @Override public Sequence drop(int n) {
        switch (this.mode) {
            case 0: {
                // Successive drops add up: drop 3 then drop 4 becomes a single drop of 7 on the
                // source.
                int total = this.count + n;
                // a negative total means the sum overflowed
                return total < 0 ? new LimitedSequence(this, n, 0) : new LimitedSequence(this.source, total, 0);
            }
            default:
                // Take 5 then drop 2 gives the window 2 to 5 of the source; dropping 5 or more
                // leaves nothing, so the shared empty sequence is returned.
                return n >= this.count ? EmptySequence.EMPTY : new SubSequence(this.source, n, this.count);
        }
    }

    @Override public Iterator iterator() {
        switch (this.mode) {
            case 0:
                return new SliceIterator(this);
            default:
                return new SliceIterator(this, (byte) 0);
        }
    }
}
