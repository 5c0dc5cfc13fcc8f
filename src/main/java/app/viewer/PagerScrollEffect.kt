/*
 * Jumps the pager, without animation, to currentPage when the list has items.
 */
package app.viewer

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.State
import kotlinx.coroutines.CoroutineScope

fun PagerScrollEffect(
    pagerState: PagerState,
    pageItems: State<List<*>>,
    currentPage: State<Int>,
): suspend CoroutineScope.() -> Unit = {
    if (pageItems.value.isNotEmpty()) {
        val size = pageItems.value.size
        // An index outside 0 until size, such as 7 with 5 items, is ignored, as is a page the
        // pager already shows.
        if (currentPage.value in 0 until size && pagerState.currentPage != currentPage.value) {
            pagerState.scrollToPage(currentPage.value)
        }
    }
}
