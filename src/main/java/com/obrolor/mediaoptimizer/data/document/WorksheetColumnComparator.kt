/*
 * Orders map entries by ascending integer key and ignores their string values.
 */
package com.obrolor.mediaoptimizer.data.document

internal class WorksheetColumnComparator<T> : Comparator<Map.Entry<Int, String>> {
    override fun compare(a: Map.Entry<Int, String>, b: Map.Entry<Int, String>): Int = a.key.compareTo(b.key)
}
