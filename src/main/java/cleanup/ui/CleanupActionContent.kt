/*
 * Builds two kinds of Compose content from one class: a top-bar text button for the batch cleanup
 * screen, chosen from the selection state, and the list of paper-size dropdown items. Each
 * constructor fills only the fields its content needs and sets the rest to null. The RowScope
 * invoke therefore works only on instances from the first constructor, and the ColumnScope invoke
 * only on instances from the second; otherwise the non-null assertions throw NullPointerException.
 * Clicks go to remembered handler objects that receive either the view model or the paper
 * callback.
 */
package cleanup.ui

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import app.compression.ui.UiActionRunner
import app.media.DocumentPrinter
import app.media.PaperSize
import app.viewer.CheckIconComposable
import app.viewer.SheetLabelContent
import app.viewer.WordViewerPalette
import androidx.compose.runtime.currentComposer

/**
 * Serves two roles depending on the constructor used: the top bar actions of the
 * batch cleanup screen, or the items of the paper size dropdown menu.
 */
class CleanupActionContent {
    /**
     * Null when built for the dropdown menu.
     */
    private val viewModel: BatchCleanupViewModel?
    private val selectedIds: State<Set<*>>?
    private val selectedFiles: State<Set<*>>?
    private val primaryColor: Color
    /**
     * Only its emptiness is read, and it decides whether Select All is offered.
     */
    private val files: State<List<*>>?
    private val selectedPaper: PaperSize?
    private val onPaperSelected: ((PaperSize) -> Unit)?
    private val themeColors: WordViewerPalette?
    private val menuExpanded: MutableState<Boolean>?

    constructor(
        viewModel: BatchCleanupViewModel,
        selectedIds: State<Set<*>>,
        selectedFiles: State<Set<*>>,
        primaryColor: Color,
        files: State<List<*>>
    ) {
        this.viewModel = viewModel
        this.selectedIds = selectedIds
        this.selectedFiles = selectedFiles
        this.primaryColor = primaryColor
        this.files = files
        this.selectedPaper = null
        this.onPaperSelected = null
        this.themeColors = null
        this.menuExpanded = null
    }

    constructor(
        selectedPaper: PaperSize,
        onPaperSelected: (PaperSize) -> Unit,
        primaryColor: Color,
        themeColors: WordViewerPalette,
        menuExpanded: MutableState<Boolean>
    ) {
        this.viewModel = null
        this.selectedIds = null
        this.selectedFiles = null
        this.files = null
        this.selectedPaper = selectedPaper
        this.onPaperSelected = onPaperSelected
        this.primaryColor = primaryColor
        this.themeColors = themeColors
        this.menuExpanded = menuExpanded
    }

    /**
     * Shows Clear when either selection set is non-empty, Select All when both are empty and files
     * exist, and nothing when all three are empty. For example, empty selectedIds with
     * selectedFiles {a} gives Clear. Reading the State values here makes the button switch on
     * recomposition.
     */
    @Composable
    operator fun invoke(scope: RowScope) {
        val viewModel = this.viewModel!!
        if (this.selectedIds!!.value.isEmpty()) {
            if (this.selectedFiles!!.value.isEmpty()) {
                if (!this.files!!.value.isEmpty()) {
                    // Action 1 selects every file
                    val onClick = remember(viewModel) { CleanupActionHandler(viewModel, 1) }
                    TextButton(onClick = onClick) {
                        SelectAllLabelContent(primaryColor)(this)
                    }
                    return
                }
                // With no files there is nothing to select, so the bar shows no action.
                return
            }
        }
        // Action 0 clears the current selection
        val onClick = remember(viewModel) { CleanupActionHandler(viewModel, 0) }
        TextButton(onClick = onClick) {
            ClearLabelContent(primaryColor)(this)
        }
    }

    /**
     * Emits one DropdownMenuItem per entry of DocumentPrinter.ALL_PAPERS, in that order.
     */
    @Composable
    operator fun invoke(scope: ColumnScope) {
        for (paper in DocumentPrinter.ALL_PAPERS) {
            // Compared by name, not by instance, so a different PaperSize object with the same
            // name still counts as selected.
            val isSelected = paper.name == this.selectedPaper!!.name
            // Only the currently selected paper shows a check mark
            val checkIcon: (@Composable () -> Unit)? = if (isSelected) {
                { CheckIconComposable(primaryColor.value.toLong()).invoke(currentComposer, 0) }
            } else {
                null
            }
            val onSelect = this.onPaperSelected!!
            // Remembered per callback and paper, so each item keeps its own runner across
            // recompositions.
            val onClick = remember(onSelect, paper) { UiActionRunner(onSelect, paper, menuExpanded!!, 11) }
            DropdownMenuItem(
                text = { SheetLabelContent(paper, isSelected, themeColors!!) },
                onClick = { onClick() },
                trailingIcon = checkIcon
            )
        }
    }
}
