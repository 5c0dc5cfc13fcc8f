/*
 * Emits the label of a Prev button: a 16 dp navigate-before icon, then the word Prev in the
 * theme's medium label style, in that order so the icon comes first.
 */
package app.viewer

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.NavigateBefore
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

object ButtonLabelContent2 {
    @Composable
    operator fun invoke(rowScope: RowScope) {
        // No content description is given, so accessibility services read only the Prev text
        // beside the icon.
        Icon(
            Icons.AutoMirrored.Filled.NavigateBefore,
            contentDescription = null,
            modifier = Modifier.size(16.dp),
        )
        Text(
            "Prev",
            style = MaterialTheme.typography.labelMedium,
        )
    }
}
