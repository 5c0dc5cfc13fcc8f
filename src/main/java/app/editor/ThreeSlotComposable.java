/*
 * Restart lambda that replays EditorControls.AdjustmentsControlPanel with three captured floats,
 * three captured Function1 callbacks, the runtime's composer and the saved changed flags.
 */
package app.editor;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;

// Re-invokes EditorControls.AdjustmentsControlPanel with updated changed flags.
public final class ThreeSlotComposable implements kotlin.jvm.functions.Function2 {
  public final float leftPadding;
  public final float topPadding;
  public final float spacing;
  public final kotlin.jvm.functions.Function1 content;
  public final kotlin.jvm.functions.Function1 header;
  public final kotlin.jvm.functions.Function1 footer;
  public final int changedFlags;

  public ThreeSlotComposable(float leftPadding, float topPadding, float spacing,
      kotlin.jvm.functions.Function1 content, kotlin.jvm.functions.Function1 header, kotlin.jvm.functions.Function1 footer, int changedFlags) {
    this.leftPadding = leftPadding;
    this.topPadding = topPadding;
    this.spacing = spacing;
    this.content = content;
    this.header = header;
    this.footer = footer;
    this.changedFlags = changedFlags;
  }

  @Override
  public Object invoke(Object composer, Object changedArg) {
    Integer changed = (Integer) changedArg;
    // Bit 1 is set so the restarted panel runs its body; the six captures are passed in the order
    // the constructor received them, which must match the panel's parameter order.
    final int updatedChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
    EditorControls.AdjustmentsControlPanel(leftPadding, topPadding, spacing,
        content, header, footer, (Composer) composer, updatedChangedFlags);
    return Unit.INSTANCE;
  }
}
