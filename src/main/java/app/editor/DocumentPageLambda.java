/*
 * Restart lambda that replays either the crop control panel or a Word page-break separator, with
 * the composer supplied by the runtime and freshly updated changed flags. The constructor used
 * fixes kind, and kind decides how the untyped slice and callback fields are cast in invoke.
 */
package app.editor;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.obrolor.mediaoptimizer.data.document.DocumentPageSlice;

import app.viewer.WordViewerPalette;
import kotlin.Unit;

// kind=0: EditorControls.CropControlPanel
// kind=1: DocumentEditorScreenKt.wordPageBreakSeparator
public final class DocumentPageLambda implements kotlin.jvm.functions.Function2 {

  public final int kind;

  /**
   * Float passed as the first argument in kind 0 and as the second in kind 1.
   */
  public final float scale;

  public final Object slice;

  public final Object callback;

  public final int changedFlags;

  /**
   * For kind 0, slice holds the slider kotlin.jvm.functions.Function1 and callback holds the undo kotlin.jvm.functions.Function0,
   * whatever the field names suggest.
   */
  public DocumentPageLambda(float scale, kotlin.jvm.functions.Function1 sliderLabel, kotlin.jvm.functions.Function0 undoLabel, int changedFlags) {
    this.kind = 0;
    this.scale = scale;
    this.slice = sliderLabel;
    this.callback = undoLabel;
    this.changedFlags = changedFlags;
  }

  /**
   * Kind 1: the page slice and the palette are stored as typed, and scale sits between them in the
   * call.
   */
  public DocumentPageLambda(DocumentPageSlice slice, float scale, WordViewerPalette colors, int changedFlags) {
    this.kind = 1;
    this.slice = slice;
    this.scale = scale;
    this.callback = colors;
    this.changedFlags = changedFlags;
  }

  @Override
  public Object invoke(Object composer, Object changedArg) {
    final int sourceKind = this.kind;
    final Composer anyComposer = (Composer) composer;
    final Integer changed = (Integer) changedArg;
    switch (sourceKind) {
      case 0: {
        // OR-ing in bit 1 forces the restarted composable to execute rather than skip; the other
        // flag bits come from the original call.
        final int updatedChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
        EditorControls.CropControlPanel(scale, (kotlin.jvm.functions.Function1) this.slice, (kotlin.jvm.functions.Function0) this.callback, anyComposer, updatedChangedFlags);
        return Unit.INSTANCE;
      }
      default: {
        final int updatedChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
        // These casts hold because only the kind 1 constructor stores a page slice and a palette.
        app.ui.DocumentEditorCalls.wordPageBreakSeparator((DocumentPageSlice) this.slice, scale, (WordViewerPalette) this.callback, anyComposer, updatedChangedFlags);
        return Unit.INSTANCE;
      }
    }
  }
}
