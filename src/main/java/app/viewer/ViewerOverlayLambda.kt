/*
 * Renders the action controls of the document viewer screens, choosing one of three layouts by an
 * integer mode fixed at construction. Each invoke reads viewerState and casts its value to
 * PptViewerUiState in modes 0 and 1 or to PdfViewerUiState otherwise, so the holder must carry the
 * matching type. Mode 1 draws top bar icon buttons plus an overflow button whose DropdownMenu
 * builds a mode-0 instance over the same shared states, so the overflow items and that button
 * share one menuOpen flag. Click handlers are separate action objects built from the shared
 * context, scope, snackbar state and flags.
 */
package app.viewer

import android.content.Context
import androidx.compose.foundation.layout.Box
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.IconButton
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import app.gallery.ClickCallback
import app.compression.ui.PdfActionRunner
import kotlinx.coroutines.CoroutineScope
import app.editor.DialogResetAction
import cleanup.ui.UiActionRunnable

/**
 * The primary constructor is private: the first secondary constructor pairs mode 2 with a String
 * callback as controller, and the second takes a DocumentViewModel, which is what the PPT branches
 * cast controller to.
 */
class ViewerOverlayLambda private constructor(
    val mode: Int,
    val controller: Any,
    val viewerState: State<Any>,
    val menuOpen: MutableState<Boolean>,
    val context: Context,
    val fileOpener: CoroutineScope,
    val snackbarState: SnackbarHostState,
    val flagState: MutableState<Boolean>
) {
    // Mode 0: PPT overflow menu items, mode 1: PPT top bar actions, otherwise: PDF overflow menu items
    @Composable
    operator fun invoke(scope: Any) {
        when (mode) {
            0 -> {
                val uiState = viewerState.value as PptViewerUiState
                // An empty slide list hides only the first item; the modified-state check below is
                // independent, so that item can still appear with no slides.
                if (uiState.slides().isEmpty()) {
                    // No action shown
                } else {
                    DropdownMenuItem(
                        text = PreviewComposables.singleton04,
                        onClick = ToggleAndRunAction(
                            controller as DocumentViewModel,
                            menuOpen,
                            0
                        ),
                        leadingIcon = PreviewComposables.singleton05
                    )
                }
                if ((viewerState.value as PptViewerUiState).isModified) {
                    DropdownMenuItem(
                        text = PreviewComposables.singleton06,
                        onClick = ToggleAndRunAction(
                            controller as DocumentViewModel,
                            menuOpen,
                            1
                        ),
                        leadingIcon = PreviewComposables.singleton07
                    )
                }
                // Every item from here on needs a file; with file null this menu shows at most the
                // two items above.
                val selectedPath = (viewerState.value as PptViewerUiState).file
                if (selectedPath != null) {
                    val uri = (viewerState.value as PptViewerUiState).editedContent
                    // This item additionally needs edited content, and PdfActionRunner gets the
                    // file and that content together.
                    if (uri != null) {
                        DropdownMenuItem(
                            text = PreviewComposables.singleton08,
                            onClick = PdfActionRunner(
                                selectedPath,
                                uri,
                                context,
                                menuOpen,
                                fileOpener,
                                snackbarState,
                                3
                            ),
                            leadingIcon = PreviewComposables.singleton09
                        )
                    }
                    DropdownMenuItem(
                        text = PreviewComposables.singleton10,
                        onClick = DocumentActionRunnable(
                            context,
                            selectedPath,
                            menuOpen,
                            fileOpener,
                            snackbarState,
                            4
                        ),
                        leadingIcon = PreviewComposables.singleton11
                    )
                    // The reset action receives both menuOpen and flagState, the same flag object
                    // the other layouts get through the constructors.
                    DropdownMenuItem(
                        text = PreviewComposables.singleton12,
                        onClick = DialogResetAction(
                            menuOpen,
                            flagState,
                            8
                        ),
                        leadingIcon = PreviewComposables.singleton13
                    )
                }
            }
            1 -> {
                val uiState = viewerState.value as PptViewerUiState
                // No slides, or loading or an error, each suppress the three icon buttons, but the
                // overflow Box below sits outside this chain and is drawn in every mode-1
                // composition.
                if (uiState.slides().isEmpty()) {
                    // No action shown
                } else if (uiState.isLoading || uiState.error != null) {
                    // No action shown
                } else {
                    IconButton(
                        onClick = UiActionRunnable(
                            19,
                            controller as DocumentViewModel,
                            viewerState
                        ),
                        content = PreviewComposables.singleton02
                    )
                    // The icon content gets the whole state holder, so it reads the current value
                    // itself.
                    IconButton(
                        onClick = DocumentViewerAction(
                            controller as DocumentViewModel,
                            17
                        ),
                        content = ModeIconComposable(viewerState)
                    )
                    val previewUri = uiState.editedContent
                    if (previewUri != null) {
                        if (previewUri.isEditable) {
                            // Dirty is true when isModified is set or, if an original exists, when
                            // the edited text differs from it; with no original only the flag
                            // counts. For example isModified false, edited text "ab" and original
                            // "a" give true and the save button appears, while equal texts give
                            // false. The ?: false covers editedContent reading null on this second
                            // read of viewerState.value.
                            val dirty = (viewerState.value as PptViewerUiState).editedContent?.let { uri ->
                                val baseline = uiState.originalContent
                                if (baseline != null) {
                                    uiState.isModified || uri.text != baseline.text
                                } else {
                                    uiState.isModified
                                }
                            } ?: false
                            if (dirty) {
                                // Shown while dirty but disabled whenever isSaving is true, so it
                                // cannot be clicked during a save.
                                IconButton(
                                    onClick = DocumentViewerAction(
                                        controller as DocumentViewModel,
                                        18
                                    ),
                                    enabled = !(viewerState.value as PptViewerUiState).isSaving,
                                    content = SaveButtonComposable(viewerState)
                                )
                            }
                        }
                    }
                }
                Box(
                    contentAlignment = Alignment.TopStart
                ) {
                    IconButton(
                        onClick = StateToggleAction(
                            menuOpen,
                            23
                        ),
                        content = PreviewComposables.singleton03
                    )
                    // Expansion follows menuOpen, and the same flag goes to both the dismiss
                    // action and the nested mode-0 instance, so its item actions work on the one
                    // flag the button above is given.
                    DropdownMenu(
                        expanded = menuOpen.value,
                        onDismissRequest = StateToggleAction(menuOpen, 24),
                        content = {
                            ViewerOverlayLambda(
                                controller as DocumentViewModel,
                                viewerState,
                                menuOpen,
                                context,
                                fileOpener,
                                snackbarState,
                                flagState,
                                0
                            )(this)
                        }
                    )
                }
            }
            else -> {
                // Nothing is shown when file is null.
                val uiState = viewerState.value as PdfViewerUiState
                val selectedPath = uiState.file
                if (selectedPath != null) {
                    DropdownMenuItem(
                        text = PdfViewerComposables.singleton05,
                        onClick = PdfActionRunner(
                            context,
                            selectedPath,
                            menuOpen,
                            viewerState,
                            fileOpener,
                            snackbarState
                        ),
                        leadingIcon = PdfViewerComposables.singleton06
                    )
                    // Its label is built from the state holder and the item is disabled while
                    // isProcessing is true; the click hands controller, cast to a String callback,
                    // the selected file.
                    DropdownMenuItem(
                        text = PageMenuLambda(viewerState, 2),
                        onClick = ClickCallback(
                            controller as (String) -> Unit,
                            selectedPath,
                            menuOpen,
                            1
                        ),
                        enabled = !uiState.isProcessing,
                        leadingIcon = PdfViewerComposables.singleton07
                    )
                    DropdownMenuItem(
                        text = PdfViewerComposables.singleton08,
                        onClick = DocumentActionRunnable(
                            context,
                            selectedPath,
                            menuOpen,
                            fileOpener,
                            snackbarState,
                            2
                        ),
                        leadingIcon = PdfViewerComposables.singleton09
                    )
                    // Separates the first three items from the last two.
                    HorizontalDivider()
                    DropdownMenuItem(
                        text = PdfViewerComposables.singleton10,
                        onClick = DocumentActionRunnable(
                            context,
                            selectedPath,
                            menuOpen,
                            fileOpener,
                            snackbarState,
                            3
                        ),
                        leadingIcon = PdfViewerComposables.singleton11
                    )
                    DropdownMenuItem(
                        text = PdfViewerComposables.singleton12,
                        onClick = DialogResetAction(
                            menuOpen,
                            flagState,
                            7
                        ),
                        leadingIcon = PdfViewerComposables.singleton13
                    )
                }
            }
        }
    }

    /**
     * Fixes mode 2 and stores the String callback as controller, matching the cast in the else
     * branch of invoke.
     */
    constructor(
        viewerState: State<Any>,
        context: Context,
        fileOpener: CoroutineScope,
        controller: (String) -> Unit,
        menuOpen: MutableState<Boolean>,
        snackbarState: SnackbarHostState,
        flagState: MutableState<Boolean>
    ) : this(2, controller, viewerState, menuOpen, context, fileOpener, snackbarState, flagState)

    /**
     * Here the mode comes last while the primary constructor takes it first; mode 1 uses this
     * constructor with 0 to build its overflow menu.
     */
    constructor(
        controller: DocumentViewModel,
        viewerState: State<Any>,
        menuOpen: MutableState<Boolean>,
        context: Context,
        fileOpener: CoroutineScope,
        snackbarState: SnackbarHostState,
        flagState: MutableState<Boolean>,
        mode: Int
    ) : this(mode, controller, viewerState, menuOpen, context, fileOpener, snackbarState, flagState)
}
