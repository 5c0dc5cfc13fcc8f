package app.viewer;

import androidx.compose.runtime.MutableState;

import app.model.MediaFile;

/**
 * Click action shared by two buttons. Both branches hide the captured visibility state before
 * doing anything else.
 */
public final class ToggleAndRunAction implements kotlin.jvm.functions.Function0 {
    public final int classId;
    public final DocumentViewModel $viewModel;
    public final MutableState $visible$delegate;

    public ToggleAndRunAction(DocumentViewModel documentViewModel, MutableState mutableState, int classId) {
        this.classId = classId;
        this.$viewModel = documentViewModel;
        this.$visible$delegate = mutableState;
    }

    @Override
    public final Object invoke() {
        // classId selects which of the two actions this instance runs
        switch (this.classId) {
            case  0:
                PptViewerComponents.setStateValue(this.$visible$delegate, false);
                // Returns the view to the first slide.
                this.$viewModel.scrollToSlide( 0);
                return kotlin.Unit.INSTANCE;
            default:
                PptViewerComponents.setStateValue(this.$visible$delegate, false);
                DocumentViewModel documentViewModel = this.$viewModel;
                MediaFile mediaFile = ((PptViewerUiState) documentViewModel.uiState.getValue()).file;
                // With no file loaded, only the hide happens.
                if (mediaFile != null) {
                    i2.n0_2 currentJob = documentViewModel.job;
                    // The earlier job is cancelled first so it is not left running beside the new
                    // revert.
                    if (currentJob != null) {
                        currentJob.cancel(null);
                    }
                    app.coroutines.A_2.x(androidx.lifecycle.L_2.i(documentViewModel), null, null, new RevertEditsCoroutine(documentViewModel, mediaFile, null), 3);
                }
                return kotlin.Unit.INSTANCE;
        }
    }
}
