/*
 * Jumps the pager without animation to pageIndex's value, only when that index is a valid slide
 * position and differs from the shown page.
 */
package app.viewer

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.State
import app.model.PptSlide

internal suspend inline fun syncPagerToIndex(
    pagerState: PagerState?,
    pages: State<List<PptSlide>>?,
    pageIndex: State<Int>?
) {
    var index: Int = 0
    val pagesRef = pages!!
    if (pagesRef.value.isEmpty()) return
    index = pageIndex!!.value
    val count = pages.value.size
    // With 5 slides, only indexes 0 to 4 pass; -1 or 5 leaves the pager untouched.
    val inRange = index >= 0 && index < count
    if (inRange) {
        val current = pagerState!!.currentPage
        val changed = current != pageIndex.value
        if (changed) {
            val target = pageIndex.value
            pagerState.scrollToPage(target)
        }
    }
    return
}
