/*
 * Draws a one-color bar on a DrawScope's left edge, and can be passed wherever a (DrawScope) ->
 * Unit lambda is expected.
 */
package app.gallery

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.unit.dp

internal class BackgroundRectDrawer(
    private val color: Color,
) : (DrawScope) -> Unit {
    // Fills a 3dp-wide strip along the left edge.
    override fun invoke(drawScope: DrawScope) {
        // Keeps the scope's full height; only the width is replaced, converted to pixels through
        // the scope's density.
        drawScope.drawRect(
            color = color,
            topLeft = Offset.Zero,
            size = drawScope.size.copy(width = with(drawScope) { 3.dp.toPx() }),
        )
    }
}
