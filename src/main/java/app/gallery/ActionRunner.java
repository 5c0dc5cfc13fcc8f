/*
 * Runs one of three click actions chosen by kind, reading the captured action, context and flag in
 * invoke. Kind 0 clears a dialog flag and then runs a callback. Kind 1 prints or previews a
 * document from an editor view model. Any other kind runs an action only while no download is in
 * progress.
 */
package app.gallery;

import android.content.Context;

import androidx.compose.runtime.MutableState;

import app.media.DocumentPrintPayload;
import app.media.DocumentPrinter;
import app.media.PaperSize;
import app.update.AvailableState;
import app.viewer.DocumentEditorUiState;
import app.viewer.DocumentEditorViewModel;
import app.viewer.ItemsLoader2;
import app.viewer.ViewModelActionHandler;

import kotlinx.coroutines.Job;
import kotlinx.coroutines.flow.MutableStateFlow;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ActionRunner implements Function0<kotlin.Unit> {
    /**
     * Selects the branch in invoke; the three-argument constructor always sets 2, which falls to
     * the default branch.
     */
    public final int kind;
    public final boolean enabled;
    /**
     * Holds a Function0 for kinds 0 and 2 but a DocumentEditorViewModel for kind 1, so its cast
     * depends on kind.
     */
    public final Object action;
    /**
     * Holds a MutableState for kind 0, an android Context for kind 1 and an AvailableState for the
     * default branch.
     */
    public final Object context;

    public ActionRunner(int kind, Object action, boolean enabled, Object context) {
        this.kind = kind;
        this.enabled = enabled;
        this.action = action;
        this.context = context;
    }

    /**
     * Fixes kind to 2 and stores the state as context, so invoke's default branch checks its
     * download status.
     */
    public ActionRunner(boolean enabled, AvailableState state, Function0 action) {
        this.kind = 2;
        this.enabled = enabled;
        this.context = state;
        this.action = action;
    }

    @Override
    public final kotlin.Unit invoke() {
        Unit unit = Unit.INSTANCE;
        Object action = this.action;
        Object context = this.context;
        boolean flag = this.enabled;
        switch (kind) {
            case 0: {
                if (flag) {
                    // The flag is cleared before the action runs, so the state is already false
                    // even if the action throws.
                    GalleryScreenKt.setStateFlag((MutableState) context, false);
                    ((Function0) action).invoke();
                }
                return unit;
            }
            case 1: {
                DocumentEditorViewModel viewModel = (DocumentEditorViewModel) action;
                if (flag) {
                    // A null payload means nothing to print, and the branch ends without calling
                    // the printer.
                    DocumentPrintPayload payload = viewModel.buildPrintRequest();
                    if (payload != null) {
                        DocumentPrinter printer = DocumentPrinter.INSTANCE;
                        // Printing uses the printer's ISO A4 size, and this handler wrapping the
                        // view model is passed as the print callback.
                        ViewModelActionHandler callback = new ViewModelActionHandler(viewModel, 20);
                        printer.print((Context) context, payload, printer.getISO_A4(), callback);
                    }
                } else {
                    // The payload is built here only to check that it is non-null; the preview
                    // call below does not receive it.
                    DocumentPrintPayload payload = viewModel.buildPrintRequest();
                    if (payload != null) {
                        // The view model's own preview opening: it cancels any earlier load, marks the
                        // preview visible and loading, and stores the new load job.
                        viewModel.showPdfPreview();
                    }
                }
                return unit;
            }
            default: {
                // Here a false flag is what lets the action run; with flag true, or with a
                // download under way, the call does nothing.
                if (!flag && !((AvailableState) context).isDownloading()) {
                    ((Function0) action).invoke();
                }
                return unit;
            }
        }
    }
}
