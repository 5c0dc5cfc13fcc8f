/*
 * Supplies a SnackbarHost renderer that draws each SnackbarData as a Material 3 Snackbar with 12dp
 * corners.
 */
package app.viewer

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Snackbar
import androidx.compose.material3.SnackbarData
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/**
 * The container color is fixed and the content is white, so the snackbar does not follow the theme
 * colors.
 */
val snackbar: @Composable (SnackbarData) -> Unit = { data ->
    Snackbar(
        snackbarData = data,
        shape = RoundedCornerShape(12.dp),
        containerColor = Color(0xFF2D2D2D),
        contentColor = Color.White
    )
}
