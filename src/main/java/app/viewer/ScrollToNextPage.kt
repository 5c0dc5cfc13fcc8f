/*
 * Animates the pager to the page after pageIndex's value, not after its current page.
 */
package app.viewer

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.State

internal suspend inline fun scrollToNextPage(
    pagerState: PagerState?,
    pageIndex: State<Int>?
) {
    val page = pageIndex!!
    pagerState!!.animateScrollToPage(page.value + 1)
    return
}
