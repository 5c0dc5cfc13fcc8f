/*
 * Draws one pager page of a media list. Video pages show the player view only on the current page,
 * and image pages go to the in-player image page with a refresh action built from the view model.
 * The list is read from a State, so a change to it recomposes the page.
 */
package app.viewer

import android.view.View
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.pager.PagerScope
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.viewinterop.AndroidView
import androidx.media3.exoplayer.ExoPlayer
import app.model.MediaFile

internal class VideoPagerPage(
    private val pagerState: PagerState,
    private val player: ExoPlayer,
    private val callbacks: ExcelViewerViewModel,
    private val items: State<List<MediaFile>>
) {
    @Composable
    operator fun PagerScope.invoke(page: Int) {
        // The page index must lie within the current list, or the lookup throws.
        val item = items.value[page]
        // Only the current page hosts the player view, and other video pages show a plain black
        // box.
        val active = page == pagerState.currentPage
        if (item.isVideo()) {
            if (active) {
                val modifier = Modifier.fillMaxSize()
                // The factory and update objects are remembered per player, so they are rebuilt
                // only when the player instance changes.
                val factory = remember(player) { PlayerViewFactory(player, 5) }
                val update = remember(player) { PlayerViewFactory(player, 6) }
                AndroidView(
                    factory = { factory(it) as View },
                    modifier = modifier,
                    update = { update(it) }
                )
            } else {
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(Color.Black)
                )
            }
        } else {
            // The refresh action is remembered per view model instance, so it is not recreated on
            // every recomposition.
            val refresh = remember(callbacks) { RefreshAction(callbacks, 2) }
            imagePageInPlayer(item, refresh)
        }
    }
}
