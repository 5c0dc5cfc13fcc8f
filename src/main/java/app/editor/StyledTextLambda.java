package app.editor;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import range.BitrateRange;
import kotlin.Unit;

// Re-invokes EditorControls.SliderWithLabel with updated changed flags.
public final class StyledTextLambda implements PositionAction {

  public final float fontSize;

  public final BitrateRange textStyle;

  public final String text;

  public final ValueAction onValueChange;

  public final int changedFlags;

  /**
   * These fields are handed to SliderWithLabel in the same order they are declared.
   */
  public StyledTextLambda(float fontSize, BitrateRange textStyle, String text, ValueAction onValueChange, int changedFlags) {
    this.fontSize = fontSize;
    this.textStyle = textStyle;
    this.text = text;
    this.onValueChange = onValueChange;
    this.changedFlags = changedFlags;
  }

  @Override
  public Object invoke(Object composer, Object changedArg) {
    Integer changed = (Integer) changedArg;
    // Bit 0 forces recomposition. The changed argument is ignored, so each call reuses the flags
    // captured at construction.
    final int updatedChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
    EditorControls.SliderWithLabel(fontSize, textStyle, text, onValueChange, (Composer) composer, updatedChangedFlags);
    return Unit.INSTANCE;
  }
}
