/*
 * Restart lambda for two composables that take a long, a float and two objects: kind 0 replays the
 * doodle control panel and kind 1 a positioned slide text element, each with the composer handed
 * in and the saved flags. Each constructor fixes its kind, so the field types match the casts made
 * in invoke.
 */
package app.editor;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import app.model.PptSlideTextElement;
import app.viewer.PptWorkspaceUi;
import kotlin.Unit;

// kind=0: EditorControls.DoodleControlPanel
// kind=1: PptWorkspaceUi.PositionedTextElementView
public final class ComposableWrapperF implements kotlin.jvm.functions.Function2 {

  public final int kind;

  public final long value;

  public final float size;

  public final Object first;

  public final Object second;

  public final int changedFlags;

  /**
   * Kind 0: value and size go first, and the two Function1 callbacks are stored in first and
   * second in that order.
   */
  public ComposableWrapperF(long value, float size, kotlin.jvm.functions.Function1 third, kotlin.jvm.functions.Function1 fourth, int changedFlags) {
    this.kind = 0;
    this.value = value;
    this.size = size;
    this.first = third;
    this.second = fourth;
    this.changedFlags = changedFlags;
  }

  /**
   * Kind 1: the text element goes in first and the Modifier in second; size and value keep their
   * own positions in the call.
   */
  public ComposableWrapperF(PptSlideTextElement first, float size, long value, Modifier second, int changedFlags) {
    this.kind = 1;
    this.first = first;
    this.size = size;
    this.value = value;
    this.second = second;
    this.changedFlags = changedFlags;
  }

  @Override
  public Object invoke(Object composer, Object changedArg) {
    final int sourceKind = this.kind;
    final Composer anyComposer = (Composer) composer;
    final Integer changed = (Integer) changedArg;
    switch (sourceKind) {
      case 0: {
        // Bit 1 forces the restarted call to run; both branches compute the flags in the same way.
        final int updatedChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
        EditorControls.DoodleControlPanel(this.value, size, (kotlin.jvm.functions.Function1) this.first, (kotlin.jvm.functions.Function1) this.second, anyComposer, updatedChangedFlags);
        return Unit.INSTANCE;
      }
      default: {
        final int updatedChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
        app.ui.PptCalls.PositionedTextElementView((PptSlideTextElement) this.first, size, this.value, (Modifier) this.second, anyComposer, updatedChangedFlags);
        return Unit.INSTANCE;
      }
    }
  }
}
