/*
 * Supplies a snackbar with rounded corners, a fixed dark container color and white text; the
 * content field wraps invoke in a lambda so a host can take it as a plain composable function
 * value.
 */
package app.viewer

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Snackbar
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

object SnackbarLambda2 {
    /** The snackbar as the PPT screen's SnackbarHost takes it (PptViewerScreen.kt:178). */
    @JvmField val content: @androidx.compose.runtime.Composable (androidx.compose.material3.SnackbarData) -> Unit = { invoke(it) }

    @androidx.compose.runtime.Composable
    operator fun invoke(data: androidx.compose.material3.SnackbarData) {
        Snackbar(
            snackbarData = data,
            shape = RoundedCornerShape(10.dp),
            containerColor = Color(0xFF2D2D2D),
            contentColor = Color.White
        )
    }
}
