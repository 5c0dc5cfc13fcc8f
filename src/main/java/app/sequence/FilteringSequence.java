package app.sequence;

import kotlin.jvm.functions.Function1;

import app.sequence.i_2;

import java.util.Iterator;

/**
 * The constructor only stores its arguments. Filtering runs in a new FilteringIterator for each
 * iterator() call.
 */
public final class FilteringSequence implements i_2 {
    public final i_2 source;
    public final boolean inclusive;
    public final Function1 predicate;

    public FilteringSequence(i_2 source, boolean inclusive, Function1 predicate) {
        this.source = source;
        this.inclusive = inclusive;
        this.predicate = predicate;
    }

    @Override public Iterator iterator() {
        return new FilteringIterator(this);
    }
}
