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
                this.$visible$delegate.setValue(Boolean.FALSE);
                // Returns the view to the first slide.
                this.$viewModel.scrollToSlide( 0);
                return kotlin.Unit.INSTANCE;
            default:
                this.$visible$delegate.setValue(Boolean.FALSE);
                // With no file loaded, only the hide happens; the earlier job is cancelled before the revert.
                this.$viewModel.revertToOriginal();
                return kotlin.Unit.INSTANCE;
        }
    }
}
