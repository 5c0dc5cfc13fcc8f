/*
 * Orders worksheet cells by column index alone, so cells in the same column compare as equal.
 */
package com.obrolor.mediaoptimizer.data.document

import app.model.ExcelCell

internal class WorksheetCellComparator<T> : Comparator<ExcelCell> {
    override fun compare(a: ExcelCell, b: ExcelCell): Int = compareValues(a.coord.col, b.coord.col)
}
