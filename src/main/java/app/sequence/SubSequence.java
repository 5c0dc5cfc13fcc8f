/*
 * Half-open index window from startIndex to endIndex over a source sequence. Calling take or drop
 * narrows the window arithmetically, and iteration delegates to a Kotlin SubSequence built on each
 * call.
 */
package app.sequence;

import kotlin.sequences.Sequence;

import java.util.Iterator;

public final class SubSequence implements Sequence, SliceableSequence {
    public final Sequence source;
    public final int startIndex;
    public final int endIndex;

    /**
     * Equal start and end are allowed and give an empty window.
     */
    public SubSequence(Sequence source, int startIndex, int endIndex) {
        this.source = source;
        this.startIndex = startIndex;
        this.endIndex = endIndex;
        if (startIndex < 0) {
            throw new IllegalArgumentException(("startIndex should be non-negative, but is " + startIndex).toString());
        }
        if (endIndex < 0) {
            throw new IllegalArgumentException(("endIndex should be non-negative, but is " + endIndex).toString());
        }
        if (endIndex < startIndex) {
            throw new IllegalArgumentException(("endIndex should be not less than startIndex, but was " + endIndex + " < " + startIndex).toString());
        }
    }

    @Override public Sequence take(int n) {
        // The window length is k. For a window from 2 to 7, take 3 gives 2 to 5, and take 5 or
        // more returns this.
        int k = this.endIndex - this.startIndex;
        return n >= k ? this : new SubSequence(this.source, this.startIndex,
                n + this.startIndex);
    }

    @Override public Sequence drop(int n) {
        // For a window from 2 to 7, drop 2 gives 4 to 7, and drop 5 or more returns the shared
        // empty sequence.
        int k = this.endIndex - this.startIndex;
        return n >= k ? EmptySequence.EMPTY :
                new SubSequence(this.source, this.startIndex + n, this.endIndex);
    }

    @Override public Iterator iterator() {
        return new kotlin.sequences.SubSequence(source, startIndex, endIndex).iterator();
    }
}
