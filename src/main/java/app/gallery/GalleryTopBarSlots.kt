package app.gallery

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Color
import app.compression.model.AppColors

/*
 * The gallery top bar's title, actions and search field as the lambda classes that
 * GalleryTopBarContent builds, each forwarding to its composable (colors as their raw Long).
 */
class GalleryTitle(private val color: Long, private val colors: AppColors, private val selectionActive: State<Boolean>, private val selectedItems: State<Set<*>>) : @Composable () -> Unit {
    @Composable override fun invoke() = GalleryTitle(Color(color.toULong()), colors, selectionActive, selectedItems)
}

class GalleryTopBarActions(
    private val viewModel: GalleryViewModel,
    private val color: Long,
    private val selectionMode: State<Boolean>,
    private val menuExpanded: MutableState<Boolean>,
    private val selectedItems: State<Set<String>>,
    private val isRefreshing: State<Boolean>,
) : @Composable (RowScope) -> Unit {
    @Composable override fun invoke(p1: RowScope) = p1.GalleryTopBarActions(viewModel, Color(color.toULong()), selectionMode, menuExpanded, selectedItems, isRefreshing)
}

class SearchFieldContent(private val theme: AppColors, private val color: Long, private val focusRequester: FocusRequester, private val viewModel: GalleryViewModel, private val queryState: State<String>) : @Composable () -> Unit {
    @Composable override fun invoke() = SearchFieldContent(theme, Color(color.toULong()), focusRequester, viewModel, queryState)
}
