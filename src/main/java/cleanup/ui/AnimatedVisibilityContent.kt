/*
 * Renders one of two content bodies inside an animated-visibility block, chosen by which
 * constructor built it. The batch-cleanup path shows a delete action bar labelled with the current
 * selection count. The gallery path shows a document sub-filter section. selectedKeys holds a set
 * in the first case and a DocumentFilter in the second.
 */
package cleanup.ui

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.gallery.DocumentFilter
import app.gallery.GalleryCallback
import app.gallery.GalleryViewModel
import app.gallery.documentSubFilterSection
import cleanup.ui.BatchCleanupUi.batchDeleteActionBar

/**
 * Anonymous implementation of AnimatedVisibilityScope.() -> Unit.
 */
internal class AnimatedVisibilityContent : @Composable (AnimatedVisibilityScope) -> Unit {
    /**
     * Set to 0 by the BatchCleanupViewModel constructor and 1 by the GalleryViewModel one; invoke
     * casts selectedKeys and viewModel according to this value.
     */
    val id: Int
    val tint: Long
    val selectedKeys: State<*>
    val viewModel: ViewModel

    constructor(tint: Long, selectedKeys: State<*>, viewModel: BatchCleanupViewModel) {
        id = 0
        this.tint = tint
        this.selectedKeys = selectedKeys
        this.viewModel = viewModel
    }

    constructor(tint: Long, selectedKeys: State<*>, viewModel: GalleryViewModel) {
        id = 1
        this.tint = tint
        this.selectedKeys = selectedKeys
        this.viewModel = viewModel
    }

    @Composable
    override fun invoke(animatedVisibilityScope: AnimatedVisibilityScope) {
        when (id) {
            0 -> {
                // The count shown comes from selectedKeys, but the delete action reads the view
                // model's own selectedFilesState at click time.
                val size = (selectedKeys.value as Set<*>).size
                // Keyed on viewModel so one lambda survives recomposition; the delete runs on the
                // IO dispatcher inside viewModelScope.
                val actions = remember(viewModel) { (viewModel as BatchCleanupViewModel).let { vm -> { vm.viewModelScope.launch(Dispatchers.IO) { vm.requestOrPerformDelete(vm.selectedFilesState.value.toList()) }; Unit } } }
                batchDeleteActionBar(size, tint, actions)
            }
            else -> {
                val docFilter = selectedKeys.value as DocumentFilter
                val actions = remember(viewModel) { GalleryCallback(viewModel as GalleryViewModel, 12) }
                documentSubFilterSection(docFilter, actions, tint)
            }
        }
    }
}
