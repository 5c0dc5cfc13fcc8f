/*
 * Drag callback for a pointer gesture: it consumes each change and hands the change position's x,
 * along with the captured states, longs and label, to NleTimeline.snapToEdge.
 */
package app.editor;

import app.ui.OffsetCalls;

import androidx.compose.runtime.State;
import androidx.compose.ui.geometry.Offset;
import androidx.compose.ui.input.pointer.PointerInputChange;

import kotlin.Unit;

// Consumes the pointer change, then snaps using the change position's x.
public final class PointerDragCallback implements kotlin.jvm.functions.Function2 {

  public final State leftState;

  public final State topState;

  public final State rightState;

  public final long startOffset;

  public final long endOffset;

  public final String label;

  public final long startValue;

  public final long endValue;

  public final State clickState;

  public PointerDragCallback(
      State leftState, State topState, State rightState,
      long startOffset, long endOffset,
      String label, long startValue, long endValue, State onDragEnd) {
    this.leftState = leftState;
    this.topState = topState;
    this.rightState = rightState;
    this.startOffset = startOffset;
    this.endOffset = endOffset;
    this.label = label;
    this.startValue = startValue;
    this.endValue = endValue;
    this.clickState = onDragEnd;
  }

  @Override
  public Object invoke(Object changeValue, Object offsetValue) {
    PointerInputChange change = (PointerInputChange) changeValue;
    Offset offset = (Offset) offsetValue;
    // Consuming first marks the event as handled, so other pointer handlers in the chain see it as
    // consumed.
    change.consume();
    // x is read from the change's own position, not from the offset argument, so the snap uses
    // where the pointer is; for example, a pointer at (300, 12) passes 300.
    final float x = OffsetCalls.getX_impl(OffsetCalls.getPosition_F1C5BW0(change));
    NleTimeline.snapToEdge(leftState, topState, rightState,
      startOffset, endOffset, label,
      startValue, endValue, clickState, x);
    return Unit.INSTANCE;
  }
}
