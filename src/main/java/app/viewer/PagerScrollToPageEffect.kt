package app.viewer

import androidx.compose.foundation.pager.PagerState
import app.model.ExcelSheet
import kotlinx.coroutines.CoroutineScope

/**
 * pages must be non-empty. With lastIndex at -1, coerceIn throws for the empty range.
 */
internal fun pagerScrollToPageEffect(
    targetPage: Int,
    pages: List<ExcelSheet>,
    pagerState: PagerState
): suspend CoroutineScope.() -> Unit = {
    val safeTarget = targetPage.coerceIn(0, pages.lastIndex)
    // Nếu người dùng đang ở đúng trang → bỏ qua (không nhảy thừa).
    if (pagerState.currentPage != safeTarget) {
        pagerState.animateScrollToPage(safeTarget)
    }
}
