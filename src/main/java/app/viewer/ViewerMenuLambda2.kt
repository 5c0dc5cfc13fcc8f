/*
 * Renders one of two menu bodies chosen by variant, and reads every input from untyped holders
 * that are cast during composition. For the spreadsheet bar, each action is a handler object built
 * from an action code and cached with remember. For slides, each layout becomes a menu item whose
 * click runs a UiActionRunner, with a trailing checkmark that depends on the current slide.
 */
package app.viewer

import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.remember
import androidx.compose.ui.focus.FocusManager
import app.compression.ui.UiActionRunner
import app.model.PptSlide
import app.model.SlideLayout

/**
 * Variant 0 shows the Excel selection context bar, any other variant the
 * slide layout entries of the PowerPoint ribbon dropdown.
 */
class ViewerMenuLambda2(
    private val stateHolder: Any?,
    private val focusHolder: Any?,
    private val viewModelRef: Any?,
    private val variant: Int,
) {

    /**
     * The casts below depend on variant: 0 needs a State<ExcelViewerUiState>, a FocusManager and a
     * SheetViewModel; any other variant needs PptWorkspaceCallbacks, a MutableState<Boolean> (the menu's open flag)
     * and a PptSlide. Mismatched holders throw ClassCastException.
     */
    @Suppress("UNCHECKED_CAST")
    @Composable
    fun Content() {
            when (variant) {
                0 -> {
                    // Reading the State value here subscribes this composable, so it recomposes
                    // when the header selection changes.
                    val selection = (stateHolder as State<ExcelViewerUiState>).value.headerSelection
                    // With no header selection, variant 0 draws nothing.
                    if (selection != null) {
                        val focusManager = focusHolder as FocusManager
                        val viewModel = viewModelRef as SheetViewModel
                        ExcelSelectionContextBar(
                            selection = selection,
                            onDelete = remember(focusManager, viewModel) {
                                // Each handler gets its own code, 4 to 7, and remember reuses the
                                // same instance until the focus manager or the view model changes.
                                CellActionHandler(focusManager, viewModel, 4)
                            },
                            onInsertBefore = remember(focusManager, viewModel) {
                                CellActionHandler(focusManager, viewModel, 5)
                            },
                            onInsertAfter = remember(focusManager, viewModel) {
                                CellActionHandler(focusManager, viewModel, 6)
                            },
                            onClear = remember(focusManager, viewModel) {
                                CellActionHandler(focusManager, viewModel, 7)
                            },
                            onDismiss = remember(viewModel) { EditorActionHandler(viewModel, 8) }
                        )
                    }
                }
                else -> {
                    val callbacks = stateHolder as PptWorkspaceCallbacks
                    // One menu item is emitted for each SlideLayout entry, in declaration order.
                    for (layout in SlideLayout.entries) {
                        DropdownMenuItem(
                            text = { Text(layout.displayName) },
                            onClick = remember(callbacks, layout) {
                                // The runner gets the callbacks, the layout, the menu's open flag
                                // and code 16; remember keys it only on the callbacks and the
                                // layout, so the open-flag cast runs only when one of those
                                // changes. The outer lambda adapts the runner to onClick.
                                UiActionRunner(
                                    callbacks,
                                    layout,
                                    focusHolder as MutableState<Boolean>,
                                    16
                                ).let { r -> { r(); Unit } }
                            },
                            leadingIcon = null,
                            trailingIcon = { CheckmarkIcon(viewModelRef as PptSlide?, layout).invoke(currentComposer, 0) }
                        )
                    }
                }
            }
    }
}
