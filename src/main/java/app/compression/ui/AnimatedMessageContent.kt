/*
 * Shows compression progress together with the name of the file that the progress fraction points
 * at.
 */
package app.compression.ui

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import app.model.MediaFile

@Composable
internal fun AnimatedVisibilityScope.AnimatedMessageContent(
    items: List<MediaFile>,
    progressState: State<Float>
) {
    val currentProgress = progressState.value
    // For example, 4 items at progress 0.6 give index 2, while 1.0 gives 4, so getOrNull returns
    // null and the name is empty.
    val currentFileIndex = (currentProgress * items.size).toInt()

    val mediaFile = items.getOrNull(currentFileIndex)
    ModernCompressionProgress(currentProgress, mediaFile?.name ?: "")
}
