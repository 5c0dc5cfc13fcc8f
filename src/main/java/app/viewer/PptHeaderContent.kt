/*
 * Builds the two-line header of the PowerPoint viewer from observed UI state. The title is one
 * line showing the file's name, or PowerPoint when no file is set. Below it a dimmer subtitle
 * joins its parts with bullet separators. Because state.value is read inside the composable, any
 * state change recomposes both lines.
 */
package app.viewer

import androidx.compose.foundation.layout.Column
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import app.media.formatFileSize

class PptHeaderContent(val state: State<PptViewerUiState>) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Column {
            val file = state.value.file
            val title = file?.name ?: "PowerPoint"
            Text(
                title,
                color = Color.White,
                fontWeight = FontWeight.SemiBold,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = MaterialTheme.typography.titleMedium,
            )
            // Auto-save status shown after the document details
            val status = when (state.value.autoSaveState.ordinal) {
                // Labels follow the declaration order of the auto-save state's constants, so
                // reordering them changes the text. In the first state a label appears only for a
                // restored local save; otherwise the status part is left out.
                0 -> if (state.value.isRestoredFromLocalSave) "Saved locally" else null
                1 -> "Editing..."
                2 -> "Saving..."
                3 -> "Saved locally"
                4 -> "Save error"
                else -> throw NoWhenBranchMatchedException()
            }
            // For example, three slides, a file and state ordinal 2 give PowerPoint • 3 slides •
            // the formatted size • Saving.... With no slides, no file and a null status the
            // subtitle is just PowerPoint.
            val sb = StringBuilder("PowerPoint")
            if (state.value.slides.isNotEmpty()) {
                sb.append(" • ")
                sb.append("${state.value.slides.size} slide${if (state.value.slides.size == 1) "" else "s"}")
            }
            val currentFile = state.value.file
            if (currentFile != null) {
                sb.append(" • ")
                sb.append(formatFileSize(currentFile.size))
            }
            if (status != null) {
                sb.append(" • ")
                sb.append(status)
            }
            val subtitle = sb.toString()
            Text(
                subtitle,
                color = Color.White.copy(alpha = 0.88f),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = MaterialTheme.typography.labelSmall,
            )
        }
    }
}
