/*
 * Zero-argument action that steps the PDF viewer's zoom scale. Direction 0 lowers the scale by
 * 0.25 with a floor of 1.0; any other direction raises it by 0.25 with a ceiling of 4.0. Each step
 * rewrites the view model's state flow through a compare-and-set loop that copies every other
 * field unchanged.
 */
package app.viewer;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.flow.MutableStateFlow;

public final class ZoomStepAction implements Function0 {
    /**
     * Its uiStateFlow is read again on every pass of the loop.
     */
    public final DocumentViewModel2 viewerState;
    public final int direction;

    public ZoomStepAction(DocumentViewModel2 viewerState, int direction) {
        this.direction = direction;
        this.viewerState = viewerState;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.direction) {
            case 0: {
                MutableStateFlow state;
                Object current;
                PdfViewerUiState pdfViewerUiState;
                float f;
                // If another writer changed the flow between the read and compareAndSet, the step
                // is recomputed from the fresh state, so that concurrent change is not
                // overwritten.
                do {
                    state = this.viewerState.uiStateFlow;
                    current = state.getValue();
                    pdfViewerUiState = (PdfViewerUiState) current;
                    // Example: a scale of 1.1 minus 0.25 gives 0.85, which is stored as 1.0. From
                    // 1.0 the scale stays at 1.0.
                    f = pdfViewerUiState.getZoomScale() - 0.25f;
                } while (!state.compareAndSet(current, pdfViewerUiState.copy(pdfViewerUiState.isLoading(), pdfViewerUiState.getFile(), pdfViewerUiState.getPageCount(), pdfViewerUiState.getCurrentPage(), f < 1.0f ? 1.0f : f, pdfViewerUiState.isDownloading(), pdfViewerUiState.getToastMessage(), pdfViewerUiState.getSnackbarMessage(), pdfViewerUiState.getErrorMessage(), pdfViewerUiState.isPasswordProtected(), pdfViewerUiState.getPageRenderVersion())));
                return Unit.INSTANCE;
            }
            default: {
                MutableStateFlow state;
                Object current;
                PdfViewerUiState pdfViewerUiState;
                float f;
                do {
                    state = this.viewerState.uiStateFlow;
                    current = state.getValue();
                    pdfViewerUiState = (PdfViewerUiState) current;
                    // Example: a scale of 3.9 plus 0.25 gives 4.15, which is stored as 4.0. At 4.0
                    // further steps change nothing.
                    f = pdfViewerUiState.getZoomScale() + 0.25f;
                } while (!state.compareAndSet(current, pdfViewerUiState.copy(pdfViewerUiState.isLoading(), pdfViewerUiState.getFile(), pdfViewerUiState.getPageCount(), pdfViewerUiState.getCurrentPage(), f > 4.0f ? 4.0f : f, pdfViewerUiState.isDownloading(), pdfViewerUiState.getToastMessage(), pdfViewerUiState.getSnackbarMessage(), pdfViewerUiState.getErrorMessage(), pdfViewerUiState.isPasswordProtected(), pdfViewerUiState.getPageRenderVersion())));
                return Unit.INSTANCE;
            }
        }
    }
}
