/*
 * Emits a document editor's dropdown menu entries inside a column scope, and each entry appears
 * only when the current UI state meets its condition. Every click handler receives the shared
 * menuExpanded state and is cached with remember, keyed on the values it captures, so
 * recomposition reuses it until those change. Text and icons for all five entries come from shared
 * composable singletons.
 */
package app.viewer

import android.content.Context
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import app.editor.DialogResetAction
import app.gallery.DismissThenCallback
import kotlinx.coroutines.CoroutineScope

class DocumentEditorMenu(
    private val enabled: Boolean,
    private val actions: DocumentEditorViewModel,
    private val onMenuAction: () -> Unit,
    private val uiState: State<DocumentEditorUiState>,
    private val menuExpanded: MutableState<Boolean>,
    private val context: Context,
    private val scope: CoroutineScope,
    private val snackbarHostState: SnackbarHostState,
    private val selectedItem: MutableState<ViewerMenuItem?>,
) {
    @Composable
    operator fun invoke(scope: ColumnScope) {
        val uiState = uiState
        val actions = actions
        val enabled = enabled
        val menuExpanded = menuExpanded
        // The first entry needs the menu to be enabled and at least one slide in pptSlides; with
        // no slides it is left out.
        if (enabled && uiState.value.pptSlides.isNotEmpty()) {
            val onClick = remember(actions) { ActionClickHandler(actions, menuExpanded, 0) }
            DropdownMenuItem(
                text = ViewerComposableSingletons2.ViewerLambda2,
                onClick = onClick,
                leadingIcon = ViewerComposableSingletons2.ViewerLambda3,
            )
        }
        // This entry shows only after loading has finished without an error and a file is present.
        if (uiState.value.errorMessage == null && !uiState.value.isLoading && uiState.value.file != null) {
            val onMenuAction = onMenuAction
            // Keyed on onMenuAction, so passing a different callback builds a fresh handler rather
            // than keeping the old one.
            val onClick2 = remember(onMenuAction) { DismissThenCallback(onMenuAction, menuExpanded, 6) }
            DropdownMenuItem(
                text = ViewerComposableSingletons2.ViewerLambda4,
                onClick = onClick2,
                leadingIcon = ViewerComposableSingletons2.ViewerLambda5,
            )
        }
        // Needs an editable document that was either restored from a local auto-save or has
        // unsaved edits; hasUnsavedEdits is evaluated only when the restore flag is false.
        if (uiState.value.isEditable && (uiState.value.isRestoredFromLocalAutoSave || uiState.value.hasUnsavedEdits())) {
            val onClick3 = remember(actions) { ActionClickHandler(actions, menuExpanded, 1) }
            DropdownMenuItem(
                text = ViewerComposableSingletons2.ViewerLambda6,
                onClick = onClick3,
                leadingIcon = ViewerComposableSingletons2.ViewerLambda7,
            )
        }
        // The file is read once into a local so that the null check smart-casts it for the handler
        // and both entries below.
        val file = uiState.value.file
        if (file != null) {
            val context = context
            val scope = this.scope
            // Rebuilt whenever context, file or scope changes, so the runnable does not keep
            // acting on a previously shown file.
            val onClick4 = remember(context, file, scope) {
                DocumentActionRunnable(
                    context,
                    file,
                    menuExpanded,
                    scope,
                    snackbarHostState,
                    0,
                )
            }
            DropdownMenuItem(
                text = ViewerComposableSingletons2.ViewerLambda8,
                onClick = onClick4,
                leadingIcon = ViewerComposableSingletons2.ViewerLambda9,
            )
            // With no keys, remember keeps the first instance for as long as this entry stays in
            // composition.
            val onClick5 = remember { DialogResetAction(menuExpanded, selectedItem, 2) }
            DropdownMenuItem(
                text = ViewerComposableSingletons2.ViewerLambda10,
                onClick = onClick5,
                leadingIcon = ViewerComposableSingletons2.ViewerLambda11,
            )
        }
    }
}
