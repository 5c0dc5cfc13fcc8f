package app.sequence;

import app.sequence.i_2;

import java.util.Iterator;

public final class SubSequence implements i_2, SliceableSequence {
    public final i_2 source;
    public final int startIndex;
    public final int endIndex;

    public SubSequence(i_2 source, int startIndex, int endIndex) {
        this.source = source;
        this.startIndex = startIndex;
        this.endIndex = endIndex;
        // Together these checks keep the size endIndex - startIndex non-negative.
        if (startIndex < 0) {
            throw new IllegalArgumentException(androidx.compose.ui.platform.i_2.j("startIndex should be non-negative, but is ", startIndex).toString());
        }
        if (endIndex < 0) {
            throw new IllegalArgumentException(androidx.compose.ui.platform.i_2.j("endIndex should be non-negative, but is ", endIndex).toString());
        }
        if (endIndex < startIndex) {
            throw new IllegalArgumentException(androidx.compose.foundation.contextmenu.a_2.l(endIndex, startIndex, "endIndex should be not less than startIndex, but was ", " < ").toString());
        }
    }

    @Override public i_2 take(int n) {
        int k = this.endIndex - this.startIndex;
        // For example, 2..10 take 3 gives 2..5. This is only reached for n below the size, so the
        // end stays below endIndex and cannot overflow.
        return n >= k ? this : new SubSequence(this.source, this.startIndex,
                n + this.startIndex);
    }

    @Override public i_2 drop(int n) {
        int k = this.endIndex - this.startIndex;
        // For example, 2..10 drop 3 gives 5..10. n is below the size here too.
        return n >= k ? EmptySequence.EMPTY :
                new SubSequence(this.source, this.startIndex + n, this.endIndex);
    }

    @Override public Iterator iterator() {
        return new SubSequenceIterator(this);
    }
}
