/*
 * Draws a vertically centered bar waveform from an observable list of amplitudes, acting as a
 * DrawScope callback. Each call reads the list's current value, and an empty list draws a faint
 * midline instead of bars. Grayscale swaps the green accent for dimmer gray.
 */
package app.editor

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.unit.dp

internal class WaveformDrawer(
    private val amplitudes: MutableState<List<Float>>,
    private val grayscale: Boolean
) : (DrawScope) -> Unit {
    override fun invoke(drawScope: DrawScope) {
        if (amplitudes.value.isEmpty()) {
            val y = drawScope.size.height / 2f
            drawScope.drawLine(
                color = if (grayscale) Color.Gray.copy(alpha = 0.3f) else Color(0xFF10B981).copy(alpha = 0.4f),
                start = Offset(0f, y),
                end = Offset(drawScope.size.width, y),
                strokeWidth = with(drawScope) { 1.dp.toPx() }
            )
            return
        }

        val count = amplitudes.value.size
        // Each bar gets an equal slot of the width, at least 1px. For example, 300px over 150
        // amplitudes gives 2px slots, drawn as 1.5px bars.
        var barWidth = drawScope.size.width / count
        if (barWidth < 1f) barWidth = 1f
        val drawWidth = barWidth * 0.75f
        val safeDrawWidth = if (drawWidth < 1f) 1f else drawWidth
        val color = if (grayscale) Color.Gray.copy(alpha = 0.35f) else Color(0xFF10B981).copy(alpha = 0.85f)

        var i = 0
        // Each amplitude scales the full height and is clamped to between 2dp and that height, so
        // a 0.5 at 100px gives a 50px bar.
        amplitudes.value.forEach { amp ->
            val h = (amp * drawScope.size.height).coerceIn(
                with(drawScope) { 2.dp.toPx() },
                drawScope.size.height
            )
            val startX = i * barWidth
            // Centers the bar, so a 50px bar at 100px height starts at 25.
            val startY = (drawScope.size.height - h) / 2f
            drawScope.drawRoundRect(
                color = color,
                topLeft = Offset(startX, startY),
                size = Size(safeDrawWidth, h),
                cornerRadius = CornerRadius(with(drawScope) { 1.dp.toPx() })
            )
            i++
        }
    }
}
