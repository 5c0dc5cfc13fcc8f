/*
 * Renders one page of the viewer pager, choosing a video page or an image page from the media item
 * at that index.
 */
package app.viewer

import androidx.compose.foundation.pager.PagerScope
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import app.model.MediaFile

/** Composable invoked per page of the viewer's `HorizontalPager`. */
internal class ImagePagerPage(
    val pagerState: PagerState,
    val actions: ExcelViewerViewModel,
    val images: State<List<MediaFile>>,
) {
    @Composable
    operator fun invoke(pageScope: PagerScope, page: Int) {
        // page must be a valid index into the current list. isCurrent is true only for the pager's
        // current page.
        val item = images.value[page]
        val isCurrent = page == pagerState.currentPage
        if (item.isVideo()) {
            // Each branch remembers its own RefreshAction per view model, with a different index
            // constant for videos and for images.
            VideoPageInViewer(item, isCurrent, remember(actions) { RefreshAction(actions, VIDEO_INDEX) })
        } else {
            ImagePage(item, remember(actions) { RefreshAction(actions, IMAGE_INDEX) })
        }
    }

    private companion object {
        const val VIDEO_INDEX = 0
        const val IMAGE_INDEX = 1
    }
}
