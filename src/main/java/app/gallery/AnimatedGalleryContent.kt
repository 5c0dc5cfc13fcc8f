/*
 * Wraps the gallery action bar in AnimatedVisibility, shown or hidden by visibleState. The other
 * states are handed by reference to GalleryActionBarContent, so the caller still owns them and
 * sees every change the bar makes to the pending action, selection or error message.
 */
package app.gallery

import android.content.Context
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

internal class AnimatedGalleryContent(
    private val visibleState: State<Boolean>,
    private val viewModel: GalleryViewModel,
    private val contentState: State<GalleryContent>,
    private val context: Context,
    private val pendingAction: MutableState<FileActionRequest?>,
    private val selectedItems: MutableState<Set<String>>,
    private val errorMessage: MutableState<String?>,
) : @Composable () -> Unit {
    /**
     * visibleState.value is read during composition, so a change recomposes and animates. The { it
     * } offsets equal the bar's full height: a 56px bar slides in from 56px below and leaves the
     * same way.
     */
    @Composable
    override fun invoke() { AnimatedVisibility(visible = visibleState.value, enter = slideInVertically { it }, exit = slideOutVertically { it },
                content = GalleryActionBarContent(viewModel, contentState, context, pendingAction, selectedItems, errorMessage)) }
}
