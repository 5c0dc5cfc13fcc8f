/*
 * Gesture callback that receives an Offset, fires the current drag-start action, then passes the
 * offset's x together with the captured states and values to NleTimeline.snapToEdge.
 */
package app.editor;

import app.ui.OffsetCalls;

import androidx.compose.runtime.State;
import androidx.compose.ui.geometry.Offset;

import kotlin.Unit;

// Invokes the drag-start action, then snaps using the offset's x.
public final class OffsetDragCallback implements kotlin.jvm.functions.Function1 {

  /**
   * Holds a Function0 rather than the action itself, so each call runs whatever action the state
   * holds at that moment.
   */
  public final State onDragStartState;

  public final State leftState;

  public final State topState;

  public final State rightState;

  public final long startColor;

  public final long endColor;

  public final String label;

  public final long startOffset;

  public final long endOffset;

  public final State clickState;

  public OffsetDragCallback(State onDragStart,
      State leftState, State topState,
      State rightState, long startColor, long endColor,
      String label, long startOffset,
      long endOffset, State onDragEnd) {
    this.onDragStartState = onDragStart;
    this.leftState = leftState;
    this.topState = topState;
    this.rightState = rightState;
    this.startColor = startColor;
    this.endColor = endColor;
    this.label = label;
    this.startOffset = startOffset;
    this.endOffset = endOffset;
    this.clickState = onDragEnd;
  }

  @Override
  public Object invoke(Object positionValue) {
    Offset offset = (Offset) positionValue;
    ((kotlin.jvm.functions.Function0) onDragStartState.getValue()).invoke();
    // The Offset is unboxed to its packed long before x is read; for example, a position of (120,
    // 40) passes 120.
    final float x = OffsetCalls.getX_impl(OffsetCalls.unbox_impl(offset));
    NleTimeline.snapToEdge(leftState, topState, rightState, startColor, endColor,
        label, startOffset, endOffset,
        clickState, x);
    return Unit.INSTANCE;
  }

}
