/*
 * Captures the full argument list for DocumentEditorCalls.wordDocumentEditWorkspace and replays
 * that call when invoked with a Composer. The workspace is redrawn with the same state, palette,
 * elevation and callbacks. The fields are only read after construction. invoke derives fresh masks
 * and forwards everything in order, returning Unit.
 */
package app.viewer;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function4;
import kotlin.jvm.functions.Function0;
import kotlin.Unit;

public final class PdfScreenWrapper implements Function2 {

    public final DocumentEditorUiState viewModel;
    public final WordViewerPalette theme;
    public final boolean enabled;
    public final long elevation;
    public final Function3 onClick;
    public final Function4 onLongClick;
    public final Function2 content;
    public final Function0 onAction1;
    public final Function0 onAction2;
    public final Function0 onAction3;
    public final Function0 onAction4;
    public final Function0 onAction5;
    public final Function0 onAction6;
    public final Function0 onAction7;
    public final Function0 onAction8;
    public final Function1 onAction9;
    /**
     * Masks stored with the arguments; invoke passes them through updateChangedFlags instead of
     * forwarding them directly.
     */
    public final int changedFlags;
    public final int changedFlags2;

   public PdfScreenWrapper(DocumentEditorUiState viewModel, WordViewerPalette theme, boolean enabled, long elevation, Function3 onClick, Function4 onLongClick, Function2 content, Function0 onAction1, Function0 onAction2, Function0 onAction3, Function0 onAction4, Function0 onAction5, Function0 onAction6, Function0 onAction7, Function0 onAction8, Function1 onAction9, int changedFlags, int changedFlags2) {
      this.viewModel = viewModel;
      this.theme = theme;
      this.enabled = enabled;
      this.elevation = elevation;
      this.onClick = onClick;
      this.onLongClick = onLongClick;
      this.content = content;
      this.onAction1 = onAction1;
      this.onAction2 = onAction2;
      this.onAction3 = onAction3;
      this.onAction4 = onAction4;
      this.onAction5 = onAction5;
      this.onAction6 = onAction6;
      this.onAction7 = onAction7;
      this.onAction8 = onAction8;
      this.onAction9 = onAction9;
      this.changedFlags = changedFlags;
      this.changedFlags2 = changedFlags2;
   }

   @Override // functions.Function2
   public final Object invoke(Object composer, Object changed) {
      Composer it = (Composer) composer;
      ((Integer) changed).intValue();
      // The changed argument is unboxed and dropped. The first mask gets its lowest bit forced on
      // so Compose runs the callee instead of skipping it.
      int changedFlags_ = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
      int changedFlags2_ = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags2);
      // Order must match the callee: the eight Function0 actions, then the Function1, then the
      // Composer and both masks. Moving any argument would send a callback to the wrong slot.
      app.ui.DocumentEditorCalls.wordDocumentEditWorkspace(this.viewModel, this.theme, this.enabled, this.elevation, this.onClick, this.onLongClick, this.content, this.onAction1, this.onAction2, this.onAction3, this.onAction4, this.onAction5, this.onAction6, this.onAction7, this.onAction8, this.onAction9, it, changedFlags_, changedFlags2_);
      return Unit.INSTANCE;
   }
}
