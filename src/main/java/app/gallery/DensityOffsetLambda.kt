/*
 * Returns an IntOffset with x 0 and y the captured float truncated toward zero; the Density
 * argument is ignored.
 */
package app.gallery

import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntOffset

class DensityOffsetLambda(
    private val density: Float,
) : (Density) -> IntOffset {
    override fun invoke(d: Density): IntOffset {
        return IntOffset(x = 0, y = density.toInt())
    }
}
