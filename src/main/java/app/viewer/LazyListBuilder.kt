/*
 * Fills a lazy list with one item per slide, keyed by slide number. Each item is drawn by
 * SlideListItemContent, which gets the entries together with the column count, header flag,
 * spacing and the three content callbacks.
 */
package app.viewer

import androidx.compose.foundation.lazy.LazyListScope
import app.model.PptSlide
import cleanup.ui.ListIndexAccessor

class LazyListBuilder(
    private val entries: List<PptSlide>,
    private val columns: Int,
    private val showHeader: Boolean,
    private val spacing: Float,
    private val headerContent: (Int) -> Unit,
    private val itemContent: (Int, Int) -> Unit,
    private val footerContent: (Int) -> Unit,
) : (LazyListScope) -> Unit {

    override fun invoke(scope: LazyListScope) {
        // Lazy-list keys must be unique, so two slides with the same slideNumber in entries would
        // make Compose throw.
        val selector = { slide: PptSlide -> slide.slideNumber }
        val list = entries
        // The index-based key lambda reads list[index], so entries must not change between
        // building and lookup.
        scope.items(
            count = list.size,
            key = { index -> selector(list[index]) },
            contentType = ListIndexAccessor(list, 12),
            itemContent = { index ->
                SlideListItemContent(
                    list,
                    columns,
                    showHeader,
                    spacing,
                    headerContent,
                    itemContent,
                    list,
                    footerContent,
                )(this, index)
            }
        )
    }
}
