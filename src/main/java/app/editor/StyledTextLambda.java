/*
 * Restart lambda that replays EditorControls.LabeledSlider with the captured text, float, range
 * and change callback, the composer given by the runtime, and the saved flags with bit 1 set.
 */
package app.editor;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.ranges.ClosedFloatingPointRange;
import kotlin.Unit;

// Re-invokes EditorControls.SliderWithLabel with updated changed flags.
public final class StyledTextLambda implements kotlin.jvm.functions.Function2 {

  public final float fontSize;

  public final ClosedFloatingPointRange textStyle;

  public final String text;

  public final kotlin.jvm.functions.Function1 onValueChange;

  public final int changedFlags;

  public StyledTextLambda(float fontSize, ClosedFloatingPointRange textStyle, String text, kotlin.jvm.functions.Function1 onValueChange, int changedFlags) {
    this.fontSize = fontSize;
    this.textStyle = textStyle;
    this.text = text;
    this.onValueChange = onValueChange;
    this.changedFlags = changedFlags;
  }

  @Override
  public Object invoke(Object composer, Object changedArg) {
    Integer changed = (Integer) changedArg;
    final int updatedChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
    // Arguments are reordered for the call: text comes first, then fontSize, the range held in
    // textStyle, and onValueChange.
    EditorControls.LabeledSlider(text, fontSize, textStyle, onValueChange, (Composer) composer, updatedChangedFlags);
    return Unit.INSTANCE;
  }
}
