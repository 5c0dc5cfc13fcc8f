/*
 * Draws a snackbar for the SnackbarData a host supplies, in a dark container with 10dp rounded
 * corners and white content. The content field wraps invoke so the same drawing can be passed
 * around as a plain composable lambda.
 */
package app.viewer

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Snackbar
import androidx.compose.material3.SnackbarData
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

internal object ExcelSnackbarLambda {
    /** The snackbar as the screen's ComposableSingletons entry (lambda 14) hands it to SnackbarHost. */
    @JvmField val content: @Composable (SnackbarData) -> Unit = { invoke(it) }

    @Composable
    operator fun invoke(data: SnackbarData) {
        Snackbar(
            snackbarData = data,
            shape = RoundedCornerShape(10.dp),
            containerColor = Color(0xFF2D2D2D),
            contentColor = Color.White
        )
    }
}
