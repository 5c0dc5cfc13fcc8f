/*
 * Two-value callback whose kind picks its behavior: kind 0 moves one clip within the view model's
 * clip list, and any other kind passes two longs to the view model's trim-range setter.
 */
package app.editor;

import java.util.Collection;
import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.flow.MutableStateFlow;

public final class ListReorderHandler implements Function2 {
    public final int kind;
    public final VideoEditorViewModel viewModel;

    public ListReorderHandler(VideoEditorViewModel videoEditorViewModel, int i) {
        this.kind = i;
        this.viewModel = videoEditorViewModel;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                int fromIndex = ((Integer) obj).intValue();
                int toIndex = ((Integer) obj2).intValue();
                MutableStateFlow clipsFlow = this.viewModel.clipsState;
                // Works on a copy, so the list held by the flow is never changed in place.
                List mutableList = CollectionsKt.toMutableList((Collection) clipsFlow.getValue());
                // Indices that are out of range or equal leave the list as it is and emit nothing.
                if (fromIndex >= 0 && fromIndex < mutableList.size() && toIndex >= 0 && toIndex < mutableList.size() && fromIndex != toIndex) {
                    // Example: [A,B,C] moved from 0 to 2 first removes A to give [B,C], then
                    // inserts it at 2 for [B,C,A].
                    mutableList.add(toIndex, mutableList.remove(fromIndex));
                    clipsFlow.setValue(mutableList);
                }
                return Unit.INSTANCE;
            default:
                this.viewModel.setTrimRange(((Long) obj).longValue(), ((Long) obj2).longValue());
                return Unit.INSTANCE;
        }
    }
}
