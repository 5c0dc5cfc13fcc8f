/*
 * Renders the image viewer's top app bar inside an animated visibility scope. The title is built
 * from the current MediaFile state, and the navigation icon is a button wired to onBack. The
 * actions row is assembled from the share callback, the view model and the showMenu state, all
 * shown over a black bar at 70% alpha with a white title.
 */
package app.viewer

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.graphics.Color
import app.editor.ActionButtonContent
import app.model.MediaFile

class ImageViewerTopBar(
    private val uiState: State<MediaFile?>,
    private val onBack: () -> Unit,
    private val onShare: (String) -> Unit,
    private val viewModel: ExcelViewerViewModel,
    private val showMenu: MutableState<Boolean>,
) {
    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    operator fun invoke(scope: AnimatedVisibilityScope) {
        val uiState = uiState
        val onBack = onBack
        val viewModel = viewModel
        val onShare = onShare
        val showMenu = showMenu
        val defaults = TopAppBarDefaults
        val companion = Color.Companion
        TopAppBar(
            title = TitleTextComposable(uiState).asContent(),
            navigationIcon = ActionButtonContent(7, onBack).asContent(),
            actions = { ToolbarActionsLambda(uiState, onShare, viewModel, showMenu, 0)(this) },
            // Semi-transparent black bar with white title over the image
            colors = defaults.topAppBarColors(
                containerColor = companion.Black.copy(alpha = 0.7f),
                titleContentColor = companion.White,
            ),
        )
    }
}
