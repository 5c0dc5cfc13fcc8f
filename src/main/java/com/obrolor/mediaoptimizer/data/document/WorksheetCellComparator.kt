package com.obrolor.mediaoptimizer.data.document

import app.model.o_2

internal class WorksheetCellComparator<T> : Comparator<o_2> {
    /**
     * compareValues places a null key before any non-null one.
     */
    override fun compare(a: o_2, b: o_2): Int = compareValues(a.a.g, b.a.g)
}
