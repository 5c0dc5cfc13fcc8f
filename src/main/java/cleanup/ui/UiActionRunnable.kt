/*
 * Bundles many small UI callbacks into one invokable type: id picks a branch, and target and value
 * carry that branch's receiver and argument, cast on every call. Most branches write a state or
 * forward value to a view model or callback and return Unit. Ids 9 and 16 instead compute a
 * section key and a progress fraction. Each id must be paired with matching target and value
 * types, since a mismatch surfaces only at invocation as a ClassCastException.
 */
package cleanup.ui

import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Rect
import androidx.lifecycle.viewModelScope
import app.media.OrientationLock
import app.editor.AspectRatio
import app.editor.ColorMode
import app.editor.ImageEditorViewModel
import app.editor.OutputResolution
import app.editor.FitMode
import app.editor.VideoEditorViewModel
import app.gallery.CreateDocumentDialogState
import app.gallery.DateHeader
import app.gallery.DocumentFilter
import app.gallery.ListItem
import app.gallery.MediaFilter
import app.gallery.MediaItem2
import app.gallery.SearchSectionLabel
import app.gallery.MonthHeader
import app.model.MediaFolder
import app.model.PptSlideShape
import app.model.RibbonTab
import app.viewer.DocumentViewModel
import app.viewer.DocumentViewModel2
import app.viewer.PdfViewerUiState
import app.viewer.PptViewerUiState
import app.viewer.PptWorkspaceCallbacks
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Anonymous implementation of () -> Any?, shared by several click handlers and value providers.
 */
internal class UiActionRunnable : () -> Any? {
    val id: Int
    val target: Any?
    val value: Any?

    constructor(id: Int, target: Any?, value: Any?) {
        this.id = id
        this.target = target
        this.value = value
    }

    /**
     * Shortcut for id 2: invoking writes value into the given string state.
     */
    constructor(target: MutableState<String>, value: String) {
        id = 2
        this.value = value
        this.target = target
    }

    override fun invoke(): Any? {
        when (id) {
            0 -> {
                val viewModel = target as BatchCleanupViewModel
                val month = value as String
                // Month cluster loading runs on the IO dispatcher in the view model's scope, so
                // invoke returns Unit without waiting.
                viewModel.viewModelScope.launch(Dispatchers.IO) {
                    viewModel.loadMonthClusters(month)
                }
            }
            // Roles are swapped here: value is the state and target is the folder whose id gets
            // stored.
            1 -> {
                (value as MutableState<String>).value = (target as MediaFolder).id
            }
            2 -> {
                (target as MutableState<String>).value = value as String
            }
            3 -> {
                // Applies the current crop rectangle, then resets the state to the fixed inset
                // rectangle ready for the next crop.
                val cropState = value as MutableState<Rect>
                val cropRect = cropState.value
                (target as ImageEditorViewModel).applyCrop(cropRect)
                cropState.value = Rect(0.05f, 0.05f, 0.95f, 0.95f)
            }
            4 -> {
                val videoEditor = target as VideoEditorViewModel
                val mode = value as ColorMode
                // The preset and its four tone values are written together so the individual tone
                // states match the chosen mode.
                videoEditor.presetState.value = mode
                videoEditor.brightnessState.value = mode.brightness
                videoEditor.contrastState.value = mode.contrast
                videoEditor.gammaState.value = mode.gamma
                videoEditor.hueState.value = mode.hue
            }
            5 -> {
                (target as VideoEditorViewModel).exportFormatState.value = value as AspectRatio
            }
            6 -> {
                (target as VideoEditorViewModel).outputResolutionState.value = value as OutputResolution
            }
            7 -> {
                (target as VideoEditorViewModel).scaleModeState.value = value as FitMode
            }
            8 -> {
                // The supplied action runs only while no creation is in progress.
                if (!(target as CreateDocumentDialogState).isCreating) {
                    (value as () -> Unit).invoke()
                }
            }
            9 -> {
                val items = target as List<*>
                val visibleItems = (value as LazyGridState).layoutInfo.visibleItemsInfo
                // An empty visibleItemsInfo yields null, and an index past the list end also gives
                // null through getOrNull.
                val firstIndex = visibleItems.firstOrNull()?.index
                var sectionKey: String? = null
                // Section key of the first visible grid item, if any.
                if (items.isNotEmpty() && firstIndex != null) {
                    // Headers and media items report their month key, while search labels and
                    // missing items give null; for example, a first visible index of 7 landing on
                    // a DateHeader returns that header's monthKey.
                    sectionKey = when (val item = items.getOrNull(firstIndex) as ListItem?) {
                        is MonthHeader -> item.monthKey
                        is DateHeader -> item.monthKey
                        is MediaItem2 -> item.monthKey
                        is SearchSectionLabel -> null
                        null -> null
                    }
                }
                return sectionKey
            }
            10 -> {
                (target as (List<*>) -> Unit).invoke(value as List<*>)
            }
            11 -> {
                (target as (DocumentFilter) -> Unit).invoke(value as DocumentFilter)
            }
            12 -> {
                (target as (MediaFilter) -> Unit).invoke(value as MediaFilter)
            }
            13 -> {
                // The current page is read from the PDF state at invoke time and handed to the
                // document view model for clamping.
                val page = ((value as State<*>).value as PdfViewerUiState).currentPage
                (target as DocumentViewModel2).clampPdfPageIndex(page)
            }
            14 -> {
                (target as PptWorkspaceCallbacks).onDeleteShape((value as PptSlideShape).shapeId)
            }
            15 -> {
                val currentPage = (value as PagerState).currentPage
                (target as (Int) -> Unit).invoke(currentPage)
            }
            16 -> {
                val pagerState = target as PagerState
                // Returns the one-based page over the page count, with the count floored at 1 to
                // avoid division by zero: page index 2 of 5 gives 3/5 = 0.6, and an empty list
                // gives currentPage + 1.
                val progress = pagerState.currentPage + 1f
                val forms = (value as List<*>).size
                return progress / (if (forms >= 1) forms else 1)
            }
            17 -> {
                (target as PptWorkspaceCallbacks).onSelectRibbonTab(value as RibbonTab)
            }
            18 -> {
                (target as (String) -> Unit).invoke((value as PptSlideShape).shapeId)
            }
            19 -> {
                // The selected slide is read at invoke time, so scrolling targets the latest state
                // value.
                val slideIndex = ((value as State<*>).value as PptViewerUiState).selectedSlideIndex
                (target as DocumentViewModel).scrollToSlide(slideIndex)
            }
            else -> {
                // Acts as a toggle: a locked orientation is unlocked, and otherwise the action
                // supplied in value runs.
                val orientationLockManager = target as OrientationLock
                if (orientationLockManager.isLocked) {
                    orientationLockManager.unlockOrientation()
                } else {
                    (value as () -> Unit).invoke()
                }
            }
        }
        // Every branch except 9 and 16 ends here, so callers of the other ids receive Unit.
        return Unit
    }
}
