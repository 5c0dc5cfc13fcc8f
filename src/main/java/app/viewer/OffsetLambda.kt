/*
 * Supplies an IntOffset built from the stored x and y values as a density-based offset function;
 * the density argument is never read.
 */
package app.viewer

import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntOffset

class OffsetLambda(
    private val offsetX: Int,
    private val offsetY: Int,
    private val variant: Int,
) : (Density) -> IntOffset {
    override fun invoke(density: Density): IntOffset =
        when (variant) {
            0 -> IntOffset(offsetX.toInt(), offsetY.toInt())
            1 -> IntOffset(offsetX.toInt(), offsetY.toInt())
            2 -> IntOffset(offsetX.toInt(), offsetY.toInt())
            else -> IntOffset(offsetX.toInt(), offsetY.toInt())
        }
}
