/*
 * Animates the pager to initialPage, clamped to the pages list's index range, and skips the
 * animation when the pager is already there.
 */
package app.viewer

import androidx.compose.foundation.pager.PagerState

internal class ScrollToPageAction(
    private val initialPage: Int,
    private val pages: List<Any>,
    private val pagerState: PagerState,
) {
    suspend operator fun invoke() {
        val target = initialPage.coerceIn(0, pages.lastIndex)
        if (pagerState.currentPage != target) pagerState.animateScrollToPage(target)
    }
}
