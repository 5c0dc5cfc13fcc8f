/*
 * Builds the action icons of the document editor's top app bar from the current
 * DocumentEditorUiState. The class holds the view model, the context, the colors and caller-owned
 * MutableStates. Its RowScope invoke operator reads uiState on each composition and adds buttons
 * by condition: slide navigation, print in reading mode, a save and reading-mode pair or a pen
 * toggle for editable documents, and an overflow menu that is always shown. Clicks go to runner
 * objects built with the view model and a numeric code. The menu's open state lives in
 * menuExpanded, which the caller owns and the menu content also receives.
 */
package app.viewer

import android.content.Context
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.IconButton
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import cleanup.ui.UiActionRunnable
import app.gallery.ActionRunner
import kotlinx.coroutines.CoroutineScope
import app.compression.model.AppColors

/**
 * TopAppBar actions of the document editor screen.
 */
class DocumentTopBarActions(
    private val isEditing: Boolean,
    private val viewModel: DocumentEditorViewModel,
    private val context: Context,
    private val uiState: State<DocumentEditorUiState>,
    private val isExpanded: Boolean,
    private val palette: ThemeColors2,
    private val callbacks: AppColors,
    private val contentColor: Long,
    private val menuExpanded: MutableState<Boolean>,
    private val coroutineScope: CoroutineScope,
    private val snackbarHostState: SnackbarHostState,
    private val dialogState: MutableState<DialogState?>
) {
    /**
     * Member extension on RowScope, so it can only be called where both this instance and a row
     * receiver are in scope; the buttons land in that row in the order written.
     */
    @Composable
    operator fun RowScope.invoke() {
        // Reading the State through the delegate during composition subscribes this block, so any
        // new uiState value recomposes the buttons.
        val state by uiState
        // Shared by the print icon and the overflow menu
        val printAction = ActionRunner(1, viewModel, isEditing, context)

        // Next/Previous Slide (Top Right)
        if (isEditing && state.pptSlides.isNotEmpty() && state.errorMessage == null && !state.isLoading) {
            // Requires editing mode, at least one slide, no error and no loading; while loading or
            // after an error the button is absent rather than disabled.
            IconButton(
                onClick = UiActionRunnable(13, viewModel, uiState)
            ) {
                SlideNavigationIcon()
            }
        }

        // Print icon — shown in reading mode (not editing mode)
        if (!isEditing && !state.isEditMode && state.errorMessage == null && !state.isLoading && state.file != null) {
            // Uses the same printAction instance that is handed to the overflow menu, so the icon
            // and the menu entry run one runner.
            IconButton(
                onClick = printAction
            ) {
                PrintIconComposable(isExpanded = isExpanded, palette = palette, callbacks = callbacks)
            }
        }

        // Edit / Save / Reading Mode Toggle (Top Right)
        // Shown for any editable document
        if (state.isEditable && state.errorMessage == null && !state.isLoading) {
            // Edit mode shows the save and reading-mode pair; otherwise only the pen is shown, so
            // the two states never appear together.
            if (state.isEditMode) {
                // Save icon
                IconButton(
                    onClick = ClipDragHandler(viewModel, 18)::invoke,
                    enabled = !state.isSaving
                ) {
                    // Both buttons in this branch are disabled while state.isSaving is true, so no
                    // second save or mode switch can start during a save.
                    SaveFileIcon(
                        isEditing = isEditing,
                        isExpanded = isExpanded,
                        palette = palette,
                        callbacks = callbacks
                    )
                }

                // Reading Mode icon (Eye)
                val hasEdits = !state.isSaving && state.hasUnsavedEdits()
                // Enabled whenever no save is running.
                IconButton(
                    onClick = ClipDragHandler(viewModel, 19)::invoke,
                    enabled = !state.isSaving
                ) {
                    // Takes uiState itself rather than the current snapshot, so the icon reads the
                    // state on its own.
                    ReadingModeIconComposable(
                        isEditing = isEditing,
                        contentColor = contentColor,
                        callbacks = callbacks,
                        uiState = uiState
                    )
                }
            } else {
                // Edit Toggle (Pen)
                IconButton(
                    onClick = ClipDragHandler(viewModel, 20)::invoke
                ) {
                    EditIconComposable(
                        isEditing = isEditing,
                        contentColor = contentColor
                    )
                }
            }
        }

        // More Options Menu (Management actions)
        Box {
            // Opening only writes the caller's menuExpanded flag; the Box keeps the DropdownMenu
            // anchored to this button.
            IconButton(
                onClick = { menuExpanded.value = true }
            ) {
                MoreOptionsIconComposable(isEditing = isEditing, isExpanded = isExpanded, palette = palette, callbacks = callbacks)
            }

            // Dismissing by tapping outside or pressing back resets the same flag, which hides the
            // menu on the next recomposition.
            DropdownMenu(
                expanded = menuExpanded.value,
                onDismissRequest = { menuExpanded.value = false }
            ) {
                // Receives menuExpanded and printAction along with the scope, snackbar host and
                // dialogState, so menu items can close the menu, print and show feedback.
                DocumentEditorMenu(isEditing, viewModel, printAction, uiState, menuExpanded, context, coroutineScope, snackbarHostState, dialogState)
            }
        }
    }
}
