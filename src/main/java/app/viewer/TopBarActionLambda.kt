/*
 * Draws a back-arrow icon button for a top bar row that calls onClick and tints the arrow with the
 * palette's chromePrimaryText colour.
 */
package app.viewer

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable

class TopBarActionLambda(
    val onClick: () -> Unit,
    val isProcessing: Boolean,
    val isCancelled: Boolean,
    val state: WordViewerPalette,
) {
    @Composable
    operator fun invoke(rowScope: RowScope) {
        // The button is enabled only while neither isProcessing nor isCancelled is true.
        IconButton(
            onClick = onClick,
            enabled = !isProcessing && !isCancelled,
            content = {
                Icon(
                    Icons.AutoMirrored.Filled.ArrowBack,
                    "Back",
                    tint = this@TopBarActionLambda.state.chromePrimaryText,
                )
            },
        )
    }
}
