/*
 * Pairs a column limit with a lines-per-page limit; both must be supplied.
 */
package com.obrolor.mediaoptimizer.data.document

data class DocumentPageMetrics(
    val maxColumns: Int,
    val maxLinesPerPage: Int,
)
