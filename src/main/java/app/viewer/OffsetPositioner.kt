/*
 * Maps to a pixel offset whose x is anchorX minus offsetX, rounded (10.6 - 3 gives 8). The Density
 * argument is never read.
 */
package app.viewer

import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntOffset
import kotlin.math.roundToInt

class OffsetPositioner(
    private val anchorX: Float,
    private val offsetX: Float,
    private val offsetY: Float
) : (Density) -> IntOffset {
    override fun invoke(offset: Density): IntOffset =
        IntOffset((anchorX - offsetX).roundToInt(), (offsetY - offsetX).roundToInt())
}
