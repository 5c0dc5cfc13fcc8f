/*
 * Builds the content of a row of two text buttons 8 dp apart, each wired to a callback object
 * remembered across recompositions.
 */
package app.viewer

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.unit.dp
import app.gallery.DismissThenCallback

fun NavButtonRowContent(
    onPrevious: () -> Unit,
    pageIndex: MutableState<Int>,
): @Composable () -> Unit = {
    Row(
        horizontalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        // This is keyed only on onPrevious, so a new pageIndex state alone does not rebuild this
        // callback.
        val previous = remember(onPrevious) {
            DismissThenCallback(onPrevious, pageIndex, 8)
        }
        TextButton(
            onClick = previous,
            content = ComposableSingletons2.primaryButtonContent,
        )
        val dismiss = remember {
            // With no keys, the pageIndex from the first composition is kept for as long as this
            // stays composed.
            StateToggleAction(pageIndex, 6)
        }
        TextButton(
            onClick = dismiss,
            content = ComposableSingletons2.singleton17,
        )
    }
}
