/*
 * Turns a drag position into a grid item index and launches a coroutine that scrolls the grid
 * there. It reads the item count and the track height from Compose state, and it sets a scrolling
 * flag as soon as a valid drag arrives.
 */
package app.gallery;

import app.ui.OffsetCalls;

import androidx.compose.foundation.lazy.grid.LazyGridState;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import androidx.compose.ui.geometry.Offset;

public final class DragScrollHandler implements kotlin.jvm.functions.Function1 {
    public final LazyGridState $gridState;
    public final State<Integer> $itemCount$delegate;
    public final MutableState<Float> $maxHeight$delegate;
    public final MutableState<Boolean> $scrolling$delegate;
    public final kotlinx.coroutines.CoroutineScope $scope;

    public DragScrollHandler(kotlinx.coroutines.CoroutineScope coroutineScope, State state, MutableState mutableState, MutableState mutableState2, LazyGridState lazyGridState) {
        this.$scope = coroutineScope;
        this.$itemCount$delegate = state;
        this.$maxHeight$delegate = mutableState;
        this.$scrolling$delegate = mutableState2;
        this.$gridState = lazyGridState;
    }

    @Override
    public final Object invoke(Object obj) {
        Offset offset = (Offset) obj;
        int count = ((Number) this.$itemCount$delegate.getValue()).intValue();
        // Returns early when there are no items or the height is not positive. This avoids
        // dividing by zero and producing index -1 from count - 1.
        if (count <= 0 || ((Number) this.$maxHeight$delegate.getValue()).floatValue() <= 0.0f) {
            return kotlin.Unit.INSTANCE;
        }
        // The flag is set to true but never cleared in this handler.
        this.$scrolling$delegate.setValue(true);
        // The y offset divided by the height is clamped to the range 0 to 1. For example, y=300,
        // height=600 and count=101 give 0.5, so the index is (int)(0.5*100)=50. y=-20 gives index
        // 0, and y=900 gives index 100, the last item.
        float progress = kotlin.ranges.RangesKt.coerceIn(OffsetCalls.getY_impl(OffsetCalls.unbox_impl(offset)) / ((Number) this.$maxHeight$delegate.getValue()).floatValue(), 0.0f, 1.0f);
        // Every drag event launches a new scroll coroutine. Earlier launches are not cancelled
        // here.
        kotlinx.coroutines.BuildersKt.launch(this.$scope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new ScrollToGridItem(this.$gridState, (int) (progress * (count - 1)), null));
        return kotlin.Unit.INSTANCE;
    }
}
