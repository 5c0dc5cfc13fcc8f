/*
 * Captures every argument of a MediaContent call so the gallery's main content can be recomposed
 * on its own. When Compose invokes it with a composer, it calls GalleryScreenKt.MediaContent again
 * with the same items, sections, selection state, query, expanded set, loading flag, grid state
 * and callbacks. The two change-flag words are stored at construction and re-derived on each
 * invoke, so the restarted call works from the flags of the call that created this object.
 */
package app.gallery;

import androidx.compose.foundation.lazy.grid.LazyGridState;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import java.util.List;
import java.util.Set;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;

public final class GalleryContentComposable implements Function2 {
    /**
     * Every field is set once in the constructor and handed back to MediaContent on each invoke
     * without modification.
     */
    public final List items;
    public final List sections;
    public final boolean isSelecting;
    public final Set selectedKeys;
    public final String query;
    public final Set expanded;
    public final boolean loading;
    public final LazyGridState gridState;
    public final Function1 onItemClick;
    public final Function1 onItemLongClick;
    public final Function1 onHeaderClick;
    public final Function1 onSearchChange;
    public final Function1 onSearchSubmit;
    public final Function1 onSort;
    public final Function1 onFilter;
    /**
     * MediaContent takes two change-flag words; changedFlags goes with the first and changedFlags2
     * with the second.
     */
    public final int changedFlags;
    public final int changedFlags2;

    public GalleryContentComposable(List items, List sections, boolean isSelecting,
                             Set selectedKeys, String query, Set expanded,
                             boolean loading, LazyGridState gridState,
                             Function1 onItemClick, Function1 onItemLongClick,
                             Function1 onHeaderClick, Function1 onSearchChange,
                             Function1 onSearchSubmit, Function1 onSort,
                             Function1 onFilter, int changedFlags,
                             int changedFlags2) {
        this.items = items;
        this.sections = sections;
        this.isSelecting = isSelecting;
        this.selectedKeys = selectedKeys;
        this.query = query;
        this.expanded = expanded;
        this.loading = loading;
        this.gridState = gridState;
        this.onItemClick = onItemClick;
        this.onItemLongClick = onItemLongClick;
        this.onHeaderClick = onHeaderClick;
        this.onSearchChange = onSearchChange;
        this.onSearchSubmit = onSearchSubmit;
        this.onSort = onSort;
        this.onFilter = onFilter;
        this.changedFlags = changedFlags;
        this.changedFlags2 = changedFlags2;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).getClass();
        // Only the first word gets its low bit set before normalising; the second is normalised as
        // it was stored.
        int i = RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1);
        int i2 = RecomposeScopeImplKt.updateChangedFlags(changedFlags2);
        LazyGridState state = gridState;
        Function1 sortAction = onSort;
        Function1 filterAction = onFilter;
        // Arguments must stay in the order MediaContent declares them, because several share the
        // type Function1 and a swap would still compile while wiring callbacks to the wrong
        // actions.
        GalleryScreenKt.MediaContent(items, sections, isSelecting,
                selectedKeys, query, expanded, loading, state,
                onItemClick, onItemLongClick, onHeaderClick,
                onSearchChange, onSearchSubmit, sortAction, filterAction,
                composer, i, i2);
        return Unit.INSTANCE;
    }
}
