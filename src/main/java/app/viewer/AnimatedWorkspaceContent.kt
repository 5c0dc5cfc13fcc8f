/*
 * Shows the tablet thumbnail sidebar inside an animated visibility transition and passes the
 * slides, selection, drag offset and workspace callbacks straight through. The extension function
 * takes the older layout's untyped page list, keeps only the PptSlide entries, then builds the
 * class and invokes it with its own scope. The sidebar's add entry is an AddSlideAction that
 * forwards to the workspace's add callback.
 */
package app.viewer

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import app.model.PptSlide

/** Content of the animated thumbnail-sidebar transition. */
internal class AnimatedWorkspaceContent(
    private val items: List<PptSlide>,
    private val count: Int,
    private val visible: Boolean,
    private val enabled: Boolean,
    private val offset: Float,
    private val state: PptWorkspaceCallbacks,
) {
    @Composable
    operator fun invoke(scope: AnimatedVisibilityScope) {
        // The add entry appears only when the controls are visible and editing is enabled. The
        // AddSlideAction is remembered per callbacks object, so recomposition reuses the same
        // instance.
        PptWorkspaceUi.TabletThumbnailSidebar(
            items = items,
            selectedIndex = count,
            showAddSlide = visible && enabled,
            dragOffset = offset,
            onSlideSelected = state.onSlideSelected,
            onAddSlide = remember(state) { AddSlideAction(ADD, state) },
            onDeleteSlide = state.onDeleteSlide,
            onMoveSlide = state.onMoveSlide,
            onCloseStrip = state.onToggleThumbnailStrip,
        )
    }

    private companion object {
        const val ADD = 2
    }
}

/** The thumbnail sidebar in the words of the older workspace's layout (BoxWithConstraintsContent). */
@Composable
internal fun AnimatedVisibilityScope.AnimatedWorkspaceContent(
    pages: List<*>, currentPage: Int, showControls: Boolean, enabled: Boolean, progress: Float, state: PptWorkspaceCallbacks,
) = AnimatedWorkspaceContent(
    items = pages.filterIsInstance<PptSlide>(), count = currentPage, visible = showControls, enabled = enabled, offset = progress, state = state,
)(this)

/** The sidebar's add entry: kind 2 adds a title-and-content slide after the current one. */
internal class AddSlideAction(private val kind: Int, private val callbacks: PptWorkspaceCallbacks) : () -> Unit {
    // Requests the title-and-content layout from the workspace's add callback.
    override fun invoke() = callbacks.onAddSlide.invoke(app.model.SlideLayout.TITLE_AND_CONTENT)
}
