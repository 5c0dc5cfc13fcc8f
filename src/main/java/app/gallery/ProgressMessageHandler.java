package app.gallery;

/**
 * Receives current and total counts. Mode 0 reports copying, and any other mode reports moving.
 */
public final class ProgressMessageHandler implements kotlin.jvm.functions.Function2 {
    public final int mode;
    public final String label;
    public final GalleryViewModel viewModel;

    public ProgressMessageHandler(GalleryViewModel galleryViewModel, String str, int i) {
        this.mode = i;
        this.viewModel = galleryViewModel;
        this.label = str;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int iIntValue = (Integer) obj;
        int iIntValue2 = (Integer) obj2;
        switch (this.mode) {
            case 0:
                kotlinx.coroutines.flow.MutableStateFlow mutableStateFlow = this.viewModel.operationState;
                // The message is built from the two counts, the fixed fragments and label, then
                // handed to operationState.
                OperationProgress operationProgress = new OperationProgress(iIntValue, iIntValue2, 16, "Copying Files", androidx.compose.ui.platform.i_2.n(androidx.compose.foundation.contextmenu.a_2.s(iIntValue, iIntValue2, "Copying ", " of ", " files to "), this.label, "..."));
                mutableStateFlow.setValue(operationProgress);
                return kotlin.Unit.INSTANCE;
            default:
                kotlinx.coroutines.flow.MutableStateFlow mutableStateFlow2 = this.viewModel.operationState;
                OperationProgress operationProgress2 = new OperationProgress(iIntValue, iIntValue2, 16, "Moving Files", androidx.compose.ui.platform.i_2.n(androidx.compose.foundation.contextmenu.a_2.s(iIntValue, iIntValue2, "Moving ", " of ", " files to "), this.label, "..."));
                mutableStateFlow2.setValue(operationProgress2);
                return kotlin.Unit.INSTANCE;
        }
    }
}
