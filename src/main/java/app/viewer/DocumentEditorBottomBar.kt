/*
 * Draws the document editor's bottom bar: a full-width row of two equal-width buttons, padded for
 * the bottom bar window insets and spaced 12dp apart. Because invoke reads uiState.value, the row
 * recomposes whenever the editor state changes. Both buttons are disabled while a save is running.
 * The filled button also needs hasUnsavedEdits() to be true. Each click handler is an
 * EditorActionLambda built from the view model and a numeric argument.
 */
package app.viewer

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.OutlinedButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/**
 * A Composable component that represents the bottom bar in the document editor.
 * 
 * @param viewModel The [DocumentEditorViewModel] managing the editor's state.
 * @param buttonColor The container color applied to the primary button.
 * @param uiState The current [DocumentEditorUiState] state of the editor.
 */
class DocumentEditorBottomBar(
    private val viewModel: DocumentEditorViewModel,
    private val buttonColor: Color,
    private val uiState: State<DocumentEditorUiState>,
) {
    @Composable
    operator fun invoke() {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .windowInsetsPadding(DocumentSafeArea.getBottomBarWindowInsets())
                .padding(horizontal = 16.dp, vertical = 10.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The remember keyed on viewModel keeps the same click lambda across recompositions
            // until a different view model is passed in. The button's content is the shared
            // ViewerComposableSingletons2.ViewerLambda12.rowSlot.
            OutlinedButton(
                onClick = remember(viewModel) { EditorActionLambda(viewModel, 21) },
                modifier = Modifier.weight(1f),
                enabled = !uiState.value.isSaving,
                content = ViewerComposableSingletons2.ViewerLambda12.rowSlot
            )
            
            // This button is enabled only when both conditions hold. For example, isSaving = false
            // with no unsaved edits leaves it disabled, and so does isSaving = true with edits.
            // Its content is built from uiState on each composition, while the container color
            // comes from buttonColor.
            Button(
                onClick = remember(viewModel) { EditorActionLambda(viewModel, 22) },
                modifier = Modifier.weight(1f),
                enabled = !uiState.value.isSaving && uiState.value.hasUnsavedEdits(),
                colors = ButtonDefaults.buttonColors(
                    containerColor = buttonColor
                ),
                content = { SaveButtonLambda(uiState).apply { invoke() } }
            )
        }
    }
}
