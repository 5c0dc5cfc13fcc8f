/*
 * Click callback for a dialog of DocumentEditorViewModel. Every branch first hides the dialog by
 * setting its flag state to false. Kind 0 then applies choice 0 through the view model. Any other
 * kind restarts loading for the file held in the current UI state: it cancels any running load and
 * save jobs, drops the cached content and state, and launches ReloadDocumentCoroutine in the view
 * model's scope.
 */
package app.viewer;

import androidx.compose.runtime.MutableState;
import app.model.MediaFile;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ActionClickHandler implements Function0 {
    /**
     * 0 selects the applyChoice branch, and every other value selects the reload branch.
     */
    public final int kind;
    public final DocumentEditorViewModel viewModel;
    public final MutableState dialogState;

    public ActionClickHandler(DocumentEditorViewModel viewModel, MutableState dialogState, int kind) {
        this.kind = kind;
        this.viewModel = viewModel;
        this.dialogState = dialogState;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                DocumentEditorScreenKt.setFlagValue(this.dialogState, false);
                this.viewModel.applyChoice(0);
                break;
            default:
                DocumentEditorScreenKt.setFlagValue(this.dialogState, false);
                DocumentEditorViewModel documentEditorViewModel = this.viewModel;
                MediaFile mediaFile = ((DocumentEditorUiState) documentEditorViewModel.state.getValue()).file;
                // When the UI state holds no file, nothing is reloaded, but the dialog has already
                // been closed.
                if (mediaFile != null) {
                    i2.n0_2 loadJob = documentEditorViewModel.loadJob;
                    if (loadJob != null) {
                        loadJob.cancel(null);
                    }
                    i2.n0_2 saveJob = documentEditorViewModel.saveJob;
                    if (saveJob != null) {
                        saveJob.cancel(null);
                    }
                    // Both caches are cleared after the jobs are cancelled and before the launch,
                    // so the reload starts with no content or state left from the previous load.
                    documentEditorViewModel.cachedContent = null;
                    documentEditorViewModel.cachedState = null;
                    // Load the current file again from the start
                    app.coroutines.A_2.x(androidx.lifecycle.L_2.i(documentEditorViewModel), null, null, new ReloadDocumentCoroutine(documentEditorViewModel, mediaFile, null), 3);
                }
                break;
        }
        return Unit.INSTANCE;
    }
}
