/*
 * Draws a selection outline and, when a fill plan exists, its source and target ranges. Column
 * edges come from values, where values[c] and values[c+1] are the left and right edges of column
 * c. Rows sit at row times cellSize. Both are shifted by origin and padding into view coordinates.
 */
package app.viewer

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.dp
import app.model.ExcelFillPlan

class SelectionOverlay(
    private val left: Float,
    private val top: Float,
    private val right: Float,
    private val bottom: Float,
    private val highlight: ExcelFillPlan?,
    private val values: List<Float>,
    private val origin: Float,
    private val cellSize: Float,
    private val padding: Float
) : (DrawScope) -> Unit {
    override fun invoke(scope: DrawScope) {
        val strokePx = with(scope) { 2.dp.toPx() }
        // The outline is a 2dp stroke, and width and height are kept at no less than 1px so an
        // empty selection stays visible.
        scope.drawRect(color = ExcelColors.brandGreen, topLeft = Offset(left, top),
            size = androidx.compose.ui.geometry.Size((right - left).coerceAtLeast(1f), (bottom - top).coerceAtLeast(1f)),
            style = Stroke(strokePx))
        // Without a fill plan only the outline is drawn.
        val plan = highlight ?: return
        val xMid = plan.sourceRange
        // The source range gets a translucent fill. Rows 2 to 4 with cellSize 20 and padding 5
        // give top 35 and height 60. values needs at least maxCol + 2 entries.
        scope.drawRect(color = ExcelColors.brandGreen.copy(alpha = 0.14f),
            topLeft = Offset(values[xMid.minCol] - origin, xMid.minRow * cellSize - padding),
            size = androidx.compose.ui.geometry.Size(
                (values[xMid.maxCol + 1] - origin - (values[xMid.minCol] - origin)).coerceAtLeast(1f),
                ((xMid.maxRow + 1) * cellSize - padding - (xMid.minRow * cellSize - padding)).coerceAtLeast(1f)))
        val xEff = plan.targetRange
        // The target range gets a dashed outline: 10px drawn, 8px gap.
        scope.drawRect(color = ExcelColors.brandGreen,
            topLeft = Offset(values[xEff.minCol] - origin, xEff.minRow * cellSize - padding),
            size = androidx.compose.ui.geometry.Size(
                (values[xEff.maxCol + 1] - origin - (values[xEff.minCol] - origin)).coerceAtLeast(1f),
                ((xEff.maxRow + 1) * cellSize - padding - (xEff.minRow * cellSize - padding)).coerceAtLeast(1f)),
            style = Stroke(strokePx,
                pathEffect = androidx.compose.ui.graphics.PathEffect.dashPathEffect(floatArrayOf(10f, 8f))))
    }
}
