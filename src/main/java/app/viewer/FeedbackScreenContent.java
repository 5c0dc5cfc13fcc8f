/*
 * Captures the full argument list for DocumentEditorCalls.pdfExportPreviewScreen and replays that
 * call when invoked with a Composer. The replayed call receives the print payload, paper size,
 * selection, item list, column count, loading and enabled flags, palette, elevation, snackbar host
 * and six callbacks. The fields are only read after construction. invoke derives fresh masks and
 * forwards everything in order, returning Unit.
 */
package app.viewer;

import androidx.compose.material3.SnackbarHostState;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import app.media.DocumentPrintPayload;
import app.media.PaperSize;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function0;
import kotlin.Unit;

import java.util.List;

public final class FeedbackScreenContent implements Function2 {

    public final DocumentPrintPayload model;
    public final PaperSize uiState;
    public final int selectedIndex;
    public final List items;
    public final int columns;
    public final boolean isLoading;
    public final boolean isEnabled;
    public final WordViewerPalette theme;
    public final long elevation;
    public final SnackbarHostState snackbarState;
    public final Function1 onSelect;
    public final Function1 onDismiss;
    public final Function1 onAction;
    public final Function0 onLongPress;
    public final Function0 onRefresh;
    public final Function0 onBack;
    /**
     * Masks stored with the arguments; invoke recomputes them through updateChangedFlags instead
     * of forwarding them unchanged.
     */
    public final int changedFlags;
    public final int changedFlags2;

   public FeedbackScreenContent(DocumentPrintPayload model, PaperSize uiState, int selectedIndex, List items, int columns, boolean isLoading, boolean isEnabled, WordViewerPalette theme, long elevation, SnackbarHostState snackbarState, Function1 onSelect, Function1 onDismiss, Function1 onAction, Function0 onLongPress, Function0 onRefresh, Function0 onBack, int changedFlags, int changedFlags2) {
      this.model = model;
      this.uiState = uiState;
      this.selectedIndex = selectedIndex;
      this.items = items;
      this.columns = columns;
      this.isLoading = isLoading;
      this.isEnabled = isEnabled;
      this.theme = theme;
      this.elevation = elevation;
      this.snackbarState = snackbarState;
      this.onSelect = onSelect;
      this.onDismiss = onDismiss;
      this.onAction = onAction;
      this.onLongPress = onLongPress;
      this.onRefresh = onRefresh;
      this.onBack = onBack;
      this.changedFlags = changedFlags;
      this.changedFlags2 = changedFlags2;
   }

   @Override // functions.Function2
   public final Object invoke(Object composer, Object changed) {
      Composer it = (Composer) composer;
      ((Integer) changed).intValue();
      // The incoming changed value is unboxed and discarded. Setting the lowest bit of the first
      // mask tells Compose to run the callee rather than skip it.
      int changedFlags_ = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
      int changedFlags2_ = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags2);
      // Order must match the callee: the long elevation and SnackbarHostState come before the
      // three Function1 and three Function0 callbacks, and the Composer and masks come last.
      app.ui.DocumentEditorCalls.pdfExportPreviewScreen(this.model, this.uiState, this.selectedIndex, this.items, this.columns, this.isLoading, this.isEnabled, this.theme, this.elevation, this.snackbarState, this.onSelect, this.onDismiss, this.onAction, this.onLongPress, this.onRefresh, this.onBack, it, changedFlags_, changedFlags2_);
      return Unit.INSTANCE;
   }
}
