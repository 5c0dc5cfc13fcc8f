/*
 * Reads a LazyGridState on demand: kind 0 returns a Boolean telling whether the grid has content
 * to scroll through, and any other kind returns a Float scroll fraction between 0 and 1. Each call
 * reads the current layout info, so the result follows the grid as it scrolls.
 */
package app.gallery;

import androidx.compose.foundation.lazy.grid.LazyGridItemInfo;
import androidx.compose.foundation.lazy.grid.LazyGridLayoutInfo;
import androidx.compose.foundation.lazy.grid.LazyGridState;

import java.util.List;

import kotlin.jvm.functions.Function0;
import kotlin.ranges.RangesKt;

public final class GridScrollProbe implements Function0<Object> {
    public final int kind;

    public final LazyGridState gridState;

    public GridScrollProbe(LazyGridState gridState, int kind) {
        this.kind = kind;
        this.gridState = gridState;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0: {
                // Whether the grid has more items than fit on screen
                LazyGridState state = gridState;
                LazyGridLayoutInfo layoutInfo = state.getLayoutInfo();
                int totalCount = layoutInfo.getTotalItemsCount();
                int visibleCount = layoutInfo.getVisibleItemsInfo().size();
                boolean canScrollForward = state.getCanScrollForward();
                boolean canScrollBackward = state.getCanScrollBackward();
                // Both counts must be positive, so an empty layout gives false; 30 items with 30
                // visible and no scrolling possible either way also gives false, while 100 items
                // with 20 visible gives true.
                return totalCount > 0 && visibleCount > 0 && (canScrollForward || canScrollBackward || totalCount > visibleCount);
            }
            default: {
                // Scroll progress between 0 and 1
                LazyGridState state = gridState;
                List<LazyGridItemInfo> visibleItems = state.getLayoutInfo().getVisibleItemsInfo();
                // An empty visible list returns 0 rather than going on to divide by a zero count.
                if (visibleItems.isEmpty()) return 0.0f;
                int firstIndex = state.getFirstVisibleItemIndex();
                int totalCount = state.getLayoutInfo().getTotalItemsCount();
                int visibleCount = visibleItems.size();
                // When every item fits on screen the grid counts as being at the top.
                if (totalCount <= visibleCount) return 0.0f;
                int hiddenCount = totalCount - visibleCount;
                // Keeps the divisor at least 1.
                int i = hiddenCount < 1 ? 1 : hiddenCount;
                // The first visible index is divided by the number of items that can be off
                // screen; 100 items, 20 visible and first index 40 give 40 / 80 = 0.5, and the
                // last page reaches 80 / 80 = 1.0.
                return RangesKt.coerceIn((float) firstIndex / (float) i, 0.0f, 1.0f);
            }
        }
    }
}
