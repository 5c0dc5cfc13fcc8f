/*
 * Draws the video screen's top app bar inside an animated-visibility block. The bar is translucent
 * black and padded below the status bar. Its title, back navigation and toolbar actions are each
 * supplied by a separate content object built from this class's constructor values.
 */
package app.viewer

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import app.editor.ComposableContentLambda
import app.model.MediaFile
import app.media.OrientationLock

class VideoTopBarContent(
    val state: State<MediaFile?>,
    val viewModel: OrientationLock,
    val onBack: () -> Unit,
    val onAction: (String) -> Unit,
    val menuState: ExcelViewerViewModel,
    val showMenu: MutableState<Boolean>,
) {
    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    operator fun invoke(scope: AnimatedVisibilityScope) {
        val statusBarsPadding = Modifier.statusBarsPadding()
        // Black at 70% alpha lets the video show through behind the white title text.
        val colors =
            TopAppBarDefaults.topAppBarColors(
                containerColor = Color.Black.copy(alpha = 0.7f),
                titleContentColor = Color.White,
            )
        // The actions slot wraps ToolbarActionsLambda in a lambda so the RowScope receiver that
        // TopAppBar supplies can be passed to it.
        TopAppBar(
            title = TitleTextComposable2(state).asContent(),
            modifier = statusBarsPadding,
            navigationIcon = ComposableContentLambda(5, viewModel, onBack).asContent(),
            actions = { ToolbarActionsLambda(state, onAction, menuState, showMenu, 1)(this) },
            colors = colors,
        )
    }
}
