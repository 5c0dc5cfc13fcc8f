/*
 * Wraps a stored long and a one-argument callback into a no-argument action; invoking it hands the
 * callback either a Color built from the long or the long shifted down by 10000.
 */
package app.editor;

import app.ui.ColorCalls;

import androidx.compose.ui.graphics.Color;

import kotlin.Unit;

// kind=0: callback.invoke(Color.box-impl value)
// kind=1: callback.invoke(value - 10000, not below 0)
public final class ColorOrLongCallback implements kotlin.jvm.functions.Function0 {

  public final int kind;

  public final kotlin.jvm.functions.Function1 callback;

  public final long value;

  public ColorOrLongCallback(long value, int kind, kotlin.jvm.functions.Function1 callback) {
    this.kind = kind;
    this.callback = callback;
    this.value = value;
  }

  @Override
  public Object invoke() {
    switch (kind) {
      case 0: {
        final Color box = ColorCalls.box_impl(value);
        callback.invoke(box);
        return Unit.INSTANCE;
      }
      default: {
        final long pos = value - 10000;
        // Worked numbers: value 15000 passes 5000, value 10000 passes 0, and value 2500 gives
        // -7500, which is floored to 0.
        final Long coerced = pos < 0 ? 0L : Long.valueOf(pos);
        callback.invoke(coerced);
        return Unit.INSTANCE;
      }
    }
  }
}
