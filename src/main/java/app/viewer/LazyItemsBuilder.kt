package app.viewer

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.State
import androidx.compose.runtime.internal.composableLambdaInstance

class LazyItemsBuilder(
    private val itemCountState: State<PdfViewerUiState>,
    private val title: String,
    private val index: Int,
    private val items: PdfViewerController,
) : (LazyListScope) -> Unit {

    /**
     * The item count is read from pageCount each time this runs, so a new page count changes the
     * number of items.
     */
    override fun invoke(scope: LazyListScope) {
        val state = itemCountState
        scope.items(
            count = state.value.pageCount,
            key = PageKeyFunction(title, 1),
            itemContent = composableLambdaInstance(
                435205623,
                true,
                PdfPageItem(
                    index,
                    items,
                    state,
                ),
            )
        )
    }
}
