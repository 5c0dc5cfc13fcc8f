package app.fill

import app.model.CellCoord
import app.model.CellRange
import app.model.ExcelFillPlan
import app.model.FillDirection
import kotlin.math.max

/**
 * The fill that dragging the handle of [source] to [target] makes: the cells between the source
 * and the target along the axis the drag went furthest, in a grid of [rowCount] by [columnCount].
 * Null when the target lies inside the source.
 */
fun buildFillPlan(source: CellRange, target: CellCoord, rowCount: Int, columnCount: Int): ExcelFillPlan? {
    val src = source.normalize()
    val row = target.row.coerceIn(0, max(rowCount - 1, 0))
    val col = target.col.coerceIn(0, max(columnCount - 1, 0))
    val down = row - src.maxRow
    val up = src.minRow - row
    val right = col - src.maxCol
    val left = src.minCol - col
    val vertical = max(down, up)
    val horizontal = max(right, left)
    if (vertical <= 0 && horizontal <= 0) return null
    val (direction, fill) = if (vertical >= horizontal) {
        if (down > 0) FillDirection.DOWN to CellRange(src.maxRow + 1, src.minCol, row, src.maxCol)
        else FillDirection.UP to CellRange(row, src.minCol, src.minRow - 1, src.maxCol)
    } else {
        if (right > 0) FillDirection.RIGHT to CellRange(src.minRow, src.maxCol + 1, src.maxRow, col)
        else FillDirection.LEFT to CellRange(src.minRow, col, src.maxRow, src.minCol - 1)
    }
    val combined = CellRange(
        minOf(src.minRow, fill.minRow), minOf(src.minCol, fill.minCol),
        maxOf(src.maxRow, fill.maxRow), maxOf(src.maxCol, fill.maxCol),
    )
    return ExcelFillPlan(src, fill, combined, direction)
}
