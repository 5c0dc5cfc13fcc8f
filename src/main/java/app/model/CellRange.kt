package app.model

import app.util.MathUtils

/**
 * Rectangular cell range. Start and end may be given in any order;
 * the min/max accessors and [normalize] sort them.
 */
data class CellRange(
    val startRow: Int,
    val startCol: Int,
    val endRow: Int,
    val endCol: Int
) {
    val minRow: Int get() = minOf(startRow, endRow)
    val maxRow: Int get() = maxOf(startRow, endRow)
    val minCol: Int get() = minOf(startCol, endCol)
    val maxCol: Int get() = maxOf(startCol, endCol)

    val isSingleCell: Boolean get() = minRow == maxRow && minCol == maxCol

    /**
     * Both ends are inclusive, whatever order start and end were given in.
     */
    fun contains(coord: CellCoord): Boolean =
        coord.row in minRow..maxRow && coord.col in minCol..maxCol

    /**
     * Rows are zero-based, so row 0 prints as 1. A single cell prints without a colon.
     */
    fun toA1Reference(): String {
        val start = "${MathUtils.columnLetters(minCol)}${minRow + 1}"
        val end = "${MathUtils.columnLetters(maxCol)}${maxRow + 1}"
        return if (start == end) start else "$start:$end"
    }

    /**
     * Data class equality compares raw corners, so only normalized ranges compare reliably.
     */
    fun normalize(): CellRange =
        CellRange(minRow, minCol, maxRow, maxCol)
}
