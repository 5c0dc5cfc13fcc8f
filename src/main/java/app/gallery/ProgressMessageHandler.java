/*
 * Turns a (done, total) progress callback into an OperationProgress pushed to the view model's
 * operationState. The title and wording describe copying in mode 0 and moving in any other mode.
 */
package app.gallery;

public final class ProgressMessageHandler implements kotlin.jvm.functions.Function2<Integer, Integer, kotlin.Unit> {
    public final int mode;
    public final String label;
    public final GalleryViewModel viewModel;

    public ProgressMessageHandler(GalleryViewModel galleryViewModel, String str, int i) {
        this.mode = i;
        this.viewModel = galleryViewModel;
        this.label = str;
    }

    @Override
    public final kotlin.Unit invoke(Integer obj, Integer obj2) {
        // Auto-unboxing throws on a null Integer, so both counts must be present.
        int iIntValue = (Integer) obj;
        int iIntValue2 = (Integer) obj2;
        switch (this.mode) {
            case 0:
                kotlinx.coroutines.flow.MutableStateFlow mutableStateFlow = this.viewModel.operationState;
                // For example, done 3, total 10 and label "Camera" give "Copying 3 of 10 files to
                // Camera..."; both trailing flags are false.
                OperationProgress operationProgress = new OperationProgress("Copying Files", "Copying " + iIntValue + " of " + iIntValue2 + " files to " + this.label + "...", iIntValue, iIntValue2, false, false);
                mutableStateFlow.setValue(operationProgress);
                return kotlin.Unit.INSTANCE;
            default:
                kotlinx.coroutines.flow.MutableStateFlow mutableStateFlow2 = this.viewModel.operationState;
                OperationProgress operationProgress2 = new OperationProgress("Moving Files", "Moving " + iIntValue + " of " + iIntValue2 + " files to " + this.label + "...", iIntValue, iIntValue2, false, false);
                mutableStateFlow2.setValue(operationProgress2);
                return kotlin.Unit.INSTANCE;
        }
    }
}
