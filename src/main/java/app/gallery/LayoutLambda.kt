/*
 * Builds a result chosen by the captured index, casting the captured context to the type that
 * branch needs.
 */
package app.gallery

import android.app.Activity
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import app.viewer.BrightnessRestorer

class LayoutLambda(
    private val context: Any,
    private val dragY: Float,
    private val index: Int
) : (Any) -> Any {
    override fun invoke(receiver: Any): Any {
        // Index 0 needs a Density context and any other index an Activity; a mismatch throws
        // ClassCastException. The receiver is never used.
        return when (index) {
            // Shifts left by 150dp, measured with the captured density
            0 -> IntOffset(-with(context as Density) { 150.dp.roundToPx() }, dragY.toInt())
            else -> BrightnessRestorer(context as Activity, dragY)
        }
    }
}
