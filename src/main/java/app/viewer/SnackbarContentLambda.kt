/*
 * Renders each snackbar with a fixed dark container, white content and 12.dp rounded corners, as a
 * singleton that fits a SnackbarHost's snackbar slot. The message and action come from the
 * SnackbarData passed in.
 */
package app.viewer

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Snackbar
import androidx.compose.material3.SnackbarData
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

internal object SnackbarContentLambda : @Composable (SnackbarData) -> Unit {
    @Composable
    override fun invoke(p1: SnackbarData) {
        Snackbar(
            snackbarData = p1,
            containerColor = Color(0xFF2D2D2D),
            contentColor = Color.White,
            shape = RoundedCornerShape(12.dp)
        )
    }
}
