package settings

import androidx.compose.material3.Snackbar
import androidx.compose.material3.SnackbarData
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/** The settings screen's snackbar: the material snackbar in the screen's container colour. */
class SettingsSnackbarContent(private val containerColor: Long) : @Composable (SnackbarData) -> Unit {
    @Composable
    override fun invoke(p1: SnackbarData) { Snackbar(snackbarData = p1, containerColor = Color(containerColor.toULong())) }
}
