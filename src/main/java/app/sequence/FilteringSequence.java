/*
 * Keeps a source, a flag and a predicate, and builds a fresh Kotlin FilteringSequence on each
 * iterator call. When inclusive is true, matching elements are kept; when it is false,
 * non-matching elements are kept. Nothing is evaluated before iteration.
 */
package app.sequence;

import kotlin.jvm.functions.Function1;

import kotlin.sequences.Sequence;

import java.util.Iterator;

public final class FilteringSequence implements Sequence {
    public final Sequence source;
    public final boolean inclusive;
    public final Function1 predicate;

    public FilteringSequence(Sequence source, boolean inclusive, Function1 predicate) {
        this.source = source;
        this.inclusive = inclusive;
        this.predicate = predicate;
    }

    @Override public Iterator iterator() {
        return new kotlin.sequences.FilteringSequence(source, inclusive, predicate).iterator();
    }
}
