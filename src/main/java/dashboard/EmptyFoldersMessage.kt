/*
 * Shows a full-width, centred placeholder telling the user how to add custom folders. The text
 * colour comes from the injected AppColors.
 */
package dashboard

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.compression.model.AppColors

/**
 * Shown when the custom folder list is empty.
 */
internal class EmptyFoldersMessage(private val resources: AppColors) {
    @Composable
    operator fun invoke() {
        // fillMaxWidth lets TextAlign.Center centre each line across the whole row. The 24 dp
        // padding keeps the hint off the edges.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(24.dp),
            contentAlignment = Alignment.Center,
        ) {
            // The embedded newline splits the message into a heading line and an instruction line.
            Text(
                text =
                    "No custom folders yet.\n" +
                        "Tap Add location to load an images/videos folder, or group files from the gallery.",
                color = resources.textSecondary,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.bodyMedium,
            )
        }
    }
}
