/*
 * Lays out a slide workspace inside a BoxWithConstraints, choosing between a row and a column from
 * the width the scope reports. Every value it draws with is a constructor field, and `invoke` only
 * routes these fields to the stage, the animated side panel and the thumbnail strip. Both layouts
 * pass the stage the same arguments, so a change to one stage call usually needs the same change
 * in the other.
 */
package app.viewer

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandHorizontally
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkHorizontally
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.viewer.PptWorkspaceUi.PptMainStageArea
import app.viewer.PptWorkspaceUi.ThumbnailStripContainer

/**
 * The fields are private vals, so a changed page list, page index or flag needs a new instance for
 * the layout to see it.
 */
internal class BoxWithConstraintsContent(
    private val visible: Boolean,
    private val pages: List<*>,
    private val currentPage: Int,
    private val showControls: Boolean,
    private val enabled: Boolean,
    private val progress: Float,
    private val state: PptWorkspaceCallbacks,
    private val title: String?,
    private val interactive: Boolean,
    private val minHeight: Float,
    private val maxHeight: Float,
) {
    /**
     * Takes the scope only to read `maxWidth`; the comparison is inclusive, so 600.dp gives the
     * row and 599.dp gives the column.
     */
    @Composable
    operator fun invoke(
        scope: BoxWithConstraintsScope,
    ) {
        // Wide layouts show the thumbnail strip beside the stage, narrow ones below it
        if (scope.maxWidth >= 600.dp) {
            Row(
                modifier = Modifier.fillMaxSize(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // When `visible` turns false, the panel shrinks to zero width while fading, and
                // the weighted stage box takes over the freed width.
                AnimatedVisibility(
                    visible = visible,
                    enter = expandHorizontally() + fadeIn(),
                    exit = shrinkHorizontally() + fadeOut()
                ) {
                    AnimatedWorkspaceContent(
                        pages = pages,
                        currentPage = currentPage,
                        showControls = showControls,
                        enabled = enabled,
                        progress = progress,
                        state = state
                    )
                }
                // `weight(1f)` gives the stage all the width left after the animated panel is
                // measured.
                Box(
                    modifier = Modifier.weight(1f).fillMaxHeight(),
                    contentAlignment = Alignment.TopStart
                ) {
                    // Controls reach the stage only when both flags are true; for example,
                    // `showControls` true with `enabled` false passes false. Note that `maxHeight`
                    // goes in as `stageScale`.
                    PptMainStageArea(
                        pages = pages,
                        currentPage = currentPage,
                        showControls = showControls && enabled,
                        enabled = enabled,
                        title = title,
                        interactive = interactive,
                        minHeight = minHeight,
                        thumbnailStripVisible = visible,
                        thumbnailProgress = progress,
                        stageScale = maxHeight,
                        state = state
                    )
                }
            }
        } else {
            // In the narrow layout the strip is not wrapped in AnimatedVisibility. It receives
            // `visible` and `progress` directly instead.
            Column(
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                    // Compose measures the unweighted strip first, so this weighted box gets
                    // whatever height the strip leaves.
                    Box(
                        modifier = Modifier.fillMaxWidth().weight(1f),
                        contentAlignment = Alignment.TopStart
                    ) {
                        PptMainStageArea(
                            pages = pages,
                            currentPage = currentPage,
                            showControls = showControls && enabled,
                            enabled = enabled,
                            title = title,
                            interactive = interactive,
                            minHeight = minHeight,
                            thumbnailStripVisible = visible,
                            thumbnailProgress = progress,
                            stageScale = maxHeight,
                            state = state
                        )
                    }
                    // The add-slide lambda is remembered with `state` as key, so it keeps its
                    // identity across recompositions until a different `state` arrives. It always
                    // calls `onAddSlide` with 1.
                    ThumbnailStripContainer(
                        pages = pages,
                        currentPage = currentPage,
                        visible = visible,
                        showControls = showControls && enabled,
                        progress = progress,
                        onToggleThumbnails = state.onToggleThumbnailStrip,
                        onSelectSlide = state.onSelectSlide,
                        onAddSlide = remember(state) { { state.onAddSlide(1) } },
                        onMoveSlide = state.onMoveSlide
                    )
                }
            }
        }
}
