/*
 * Replays a call to ExcelSheetTabsBar with the captured sheet list, selected index, selection
 * callback and two content lambdas. Whenever it is invoked with a composer, it forwards them along
 * with the stored changed mask.
 */
package app.viewer;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import java.util.List;

public final class ListContent implements kotlin.jvm.functions.Function2 {
    public final List items;
    /**
     * Not checked here against the size of items.
     */
    public final int selectedIndex;

    public final kotlin.jvm.functions.Function1 onSelect;

    public final kotlin.jvm.functions.Function0 leadingContent;

    public final kotlin.jvm.functions.Function0 trailingContent;

    public final int flags;

    public ListContent(List items, int selectedIndex, kotlin.jvm.functions.Function1 onSelect, kotlin.jvm.functions.Function0 leadingContent, kotlin.jvm.functions.Function0 trailingContent, int flags) {
        this.items = items;
        this.selectedIndex = selectedIndex;
        this.onSelect = onSelect;
        this.leadingContent = leadingContent;
        this.trailingContent = trailingContent;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        Composer composer2 = (Composer) composer;
        ((Integer) changed).intValue();
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
        ExcelViewerScreenKt.ExcelSheetTabsBar(this.items, this.selectedIndex, this.onSelect, this.leadingContent, this.trailingContent, composer2, updateChangedFlags);
        return kotlin.Unit.INSTANCE;
    }
}
