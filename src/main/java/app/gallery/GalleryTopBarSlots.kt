package app.gallery

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Color
import app.compression.model.AppColors
import app.editor.ComposableContentLambda
import dashboard.Slot
import dashboard.body2
import dashboard.body3

/*
 * The gallery top bar's title, navigation icon, actions and search field as the lambda classes that
 * GalleryTopBarContent builds, each forwarding to its composable (colors as their raw Long) in the
 * body form a Java slot calls.
 */
class GalleryTitle(private val color: Long, private val colors: AppColors, private val selectionActive: State<Boolean>, private val selectedItems: State<Set<*>>) : Function2<Composer, Int, Unit> {
    private val body = body2 { GalleryTitle(Color(color.toULong()), colors, selectionActive, selectedItems) }
    override fun invoke(composer: Composer, changed: Int) = body(composer, changed)
}

/** Clear selection (ComposableContentLambda 3) while selecting; otherwise Back out of an open folder. */
class GalleryNavigationIcon(private val viewModel: GalleryViewModel, private val selecting: State<Boolean>) : Function2<Composer, Int, Unit> {
    private val body = body2 {
        if (selecting.value) Slot(ComposableContentLambda(3, viewModel, selecting))
        else if (viewModel.folderIdState.collectAsState().value != null) IconButton(onClick = GalleryActionHandler(viewModel, 8)) { Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back") }
    }
    override fun invoke(composer: Composer, changed: Int) = body(composer, changed)
}

class GalleryTopBarActions(
    private val viewModel: GalleryViewModel,
    private val color: Long,
    private val selectionMode: State<Boolean>,
    private val menuExpanded: MutableState<Boolean>,
    private val selectedItems: State<Set<String>>,
    private val isRefreshing: State<Boolean>,
) : Function3<RowScope, Composer, Int, Unit> {
    private val body = body3<RowScope> { GalleryTopBarActions(viewModel, Color(color.toULong()), selectionMode, menuExpanded, selectedItems, isRefreshing) }
    override fun invoke(scope: RowScope, composer: Composer, changed: Int) = body(scope, composer, changed)
}

class SearchFieldContent(private val theme: AppColors, private val color: Long, private val focusRequester: FocusRequester, private val viewModel: GalleryViewModel, private val queryState: State<String>) : Function2<Composer, Int, Unit> {
    private val body = body2 { SearchFieldContent(theme, Color(color.toULong()), focusRequester, viewModel, queryState) }
    override fun invoke(composer: Composer, changed: Int) = body(composer, changed)
}
