/*
 * Feeds the slide's notes and visibility into SpeakerNotesPane, along with a SlideFieldUpdater
 * built for this slide with the value 2.
 */
package app.viewer

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import app.model.PptSlide

/** Speaker notes pane for the slide at [index]. */
@Composable
fun AnimatedVisibilityScope.PageStageAnimatedContent(
    item: PptSlide,
    visible: Boolean,
    handler: PptWorkspaceCallbacks,
    index: Int,
) {
    // remember rebuilds the updater only when handler or index changes.
    SpeakerNotesPane(item.notes, visible, remember(handler, index) { SlideFieldUpdater(handler, index, 2) })
}
