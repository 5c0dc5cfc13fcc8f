package app.viewer

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.internal.composableLambdaInstance
import common.StringIndexer
import cleanup.ui.ListIndexAccessor

/**
 * Builds one lazy item per entry and passes the layout options and the header, item and footer
 * content to each item.
 */
class LazyListBuilder(
    private val entries: List<Any?>,
    private val columns: Int,
    private val showHeader: Boolean,
    private val spacing: Float,
    private val headerContent: (Any?) -> Unit,
    private val itemContent: (Any?, Any?) -> Unit,
    private val footerContent: (Any?) -> Unit,
) : (LazyListScope) -> Unit {

    override fun invoke(scope: LazyListScope) {
        val selector = i2.t(14)
        val list = entries
        // Count, keys, content types and item content all read the same list, so an index means
        // the same entry in each.
        scope.items(
            count = list.size,
            key = StringIndexer(14, selector, list),
            contentType = ListIndexAccessor(list, 12),
            itemContent = composableLambdaInstance(
                -1091073711,
                true,
                SlideListItemContent(
                    list,
                    columns,
                    showHeader,
                    spacing,
                    headerContent,
                    itemContent,
                    list,
                    footerContent,
                ),
            )
        )
    }
}
