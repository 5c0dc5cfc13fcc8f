/*
 * Orders entry names by the number between the first "slide" and ".xml", so "slide3.xml" sorts
 * before "slide12.xml".
 */
package com.obrolor.mediaoptimizer.data.document

internal class SlideEntryKeyComparator<T> : Comparator<String> {
    override fun compare(a: String, b: String): Int {
        // A name without "slide" or a numeric part maps to Int.MAX_VALUE and sorts last.
        val aValue = a.substringAfter("slide", "").substringBefore(".xml").toIntOrNull() ?: Int.MAX_VALUE
        val bValue = b.substringAfter("slide", "").substringBefore(".xml").toIntOrNull() ?: Int.MAX_VALUE
        return aValue.compareTo(bValue)
    }
}
