package app.viewer;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import functions.ComposableContent3;
import functions.Function1;
import functions.Function2;
import functions.Function4;
import functions.NodeFactory;
import kotlin.Unit;

/**
 * Restart block that calls wordDocumentEditWorkspace again with the arguments captured at the
 * first call. Fields must stay in that function's parameter order.
 */
public final class PdfScreenWrapper implements Function2 {

    public final DocumentEditorUiState viewModel;
    public final WordViewerPalette theme;
    public final boolean enabled;
    public final long elevation;
    public final ComposableContent3 onClick;
    public final Function4 onLongClick;
    public final Function2 content;
    public final NodeFactory onAction1;
    public final NodeFactory onAction2;
    public final NodeFactory onAction3;
    public final NodeFactory onAction4;
    public final NodeFactory onAction5;
    public final NodeFactory onAction6;
    public final NodeFactory onAction7;
    public final NodeFactory onAction8;
    public final Function1 onAction9;
    public final int changedFlags;
    public final int changedFlags2;

   /**
    * Stores every callback unchecked, so a null in any slot reaches wordDocumentEditWorkspace
    * unchanged.
    */
   public PdfScreenWrapper(DocumentEditorUiState viewModel, WordViewerPalette theme, boolean enabled, long elevation, ComposableContent3 onClick, Function4 onLongClick, Function2 content, NodeFactory onAction1, NodeFactory onAction2, NodeFactory onAction3, NodeFactory onAction4, NodeFactory onAction5, NodeFactory onAction6, NodeFactory onAction7, NodeFactory onAction8, Function1 onAction9, int changedFlags, int changedFlags2) {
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
      // The changed value is unboxed but not used. The cast needs an Integer.
      Composer it = (Composer) composer;
      ((Integer) changed).intValue();
      // Bit 0 is set on the first flag word only. The second word is recalculated without it.
      int changedFlags_ = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
      int changedFlags2_ = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags2);
      // The nine action callbacks are passed in their numbered order. Swapping two fields would
      // silently rewire actions.
      DocumentEditorScreenKt.wordDocumentEditWorkspace(this.viewModel, this.theme, this.enabled, this.elevation, this.onClick, this.onLongClick, this.content, this.onAction1, this.onAction2, this.onAction3, this.onAction4, this.onAction5, this.onAction6, this.onAction7, this.onAction8, this.onAction9, it, changedFlags_, changedFlags2_);
      return Unit.INSTANCE;
   }
}
