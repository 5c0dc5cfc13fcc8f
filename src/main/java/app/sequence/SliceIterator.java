/*
 * Walks one source iterator for a LimitedSequence, counting down remaining. In drop mode, the
 * first hasNext or next call discards the leading elements. In take mode, it stops returning
 * elements once remaining reaches zero, whether or not the source has more.
 */
package app.sequence;

import kotlin.jvm.internal.markers.KMappedMarker;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Iterator over a {@link LimitedSequence}: mode 0 skips the first elements, mode 1 stops after them.
 */
public final class SliceIterator implements Iterator, KMappedMarker {
    public final int mode;
    public final Iterator iterator;
    public int remaining;

    // the byte parameter only selects the take-mode constructor
    public SliceIterator(LimitedSequence sequence, byte taking) {
        this.mode = 1;
        this.remaining = sequence.count;
        this.iterator = sequence.source.iterator();
    }

    @Override
    public final boolean hasNext() {
        switch (this.mode) {
            case 0:
                // Skips until remaining reaches zero or the source runs out, so later calls skip
                // nothing. For example, with count 2 over a, b, c, the first hasNext consumes a
                // and b and then reports c.
                while (this.remaining > 0) {
                    if (!this.iterator.hasNext()) {
                        break;
                    }
                    this.iterator.next();
                    this.remaining--;
                }
                // Returns false when the source held no more than count elements.
                return this.iterator.hasNext();
            default:
                // Checking remaining first means the source is never read past count elements.
                return this.remaining > 0 && this.iterator.hasNext();
        }
    }

    @Override
    public final Object next() {
        switch (this.mode) {
            case 0:
                while (this.remaining > 0) {
                    if (!this.iterator.hasNext()) {
                        break;
                    }
                    this.iterator.next();
                    this.remaining--;
                }
                // After skipping, an exhausted source makes its own next throw.
                return this.iterator.next();
            default:
                // In take mode, once count elements have been returned, next throws even if the
                // source has more.
                if (this.remaining == 0) {
                    throw new NoSuchElementException();
                }
                this.remaining--;
                return this.iterator.next();
        }
    }

    @Override
    public final void remove() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    /**
     * Drop-mode constructor; skipping is deferred until the first hasNext or next call.
     */
    public SliceIterator(LimitedSequence sequence) {
        this.mode = 0;
        this.iterator = sequence.source.iterator();
        this.remaining = sequence.count;
    }
}
