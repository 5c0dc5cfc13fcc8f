/*
 * Cell position ordered by row first, then by column.
 */
package app.model

data class CellCoord(
    val row: Int,
    val col: Int
) : Comparable<CellCoord> {
    override fun compareTo(other: CellCoord): Int {
        // So (1,9) sorts before (2,0).
        if (row != other.row) return row.compareTo(other.row)
        return col.compareTo(other.col)
    }
}
