/*
 * Restarts bottomActionBar with the navigation, search, select-all, delete, compress, move and
 * share callbacks, the sort callback and the selected ids captured at its first call, whenever
 * Compose invokes it with a composer.
 */
package app.gallery;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import java.util.Set;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function0;
import kotlin.Unit;

public final class ToolbarComposable implements Function2 {
    public final Function0 onNavigateBack;
    public final Function0 onSearchOpen;
    public final Function0 onSelectAll;
    public final Function0 onDelete;
    public final Function0 onCompress;
    public final Function0 onMove;
    public final Function0 onShare;
    public final Function1 onSortChange;
    /**
     * Passed to bottomActionBar as captured; this class does not read it.
     */
    public final Set selectedIds;
    public final int changedFlags;

    public ToolbarComposable(Function0 onNavigateBack, Function0 onSearchOpen,
                      Function0 onSelectAll, Function0 onDelete,
                      Function0 onCompress, Function0 onMove,
                      Function0 onShare, Function1 onSortChange,
                      Set selectedIds, int changedFlags) {
        this.onNavigateBack = onNavigateBack;
        this.onSearchOpen = onSearchOpen;
        this.onSelectAll = onSelectAll;
        this.onDelete = onDelete;
        this.onCompress = onCompress;
        this.onMove = onMove;
        this.onShare = onShare;
        this.onSortChange = onSortChange;
        this.selectedIds = selectedIds;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).getClass();
        // bottomActionBar takes a single flags word, built from the stored flags with the low bit
        // set and normalised.
        int i = RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1);
        Function1 sortAction = onSortChange;
        Set ids = selectedIds;
        // The callbacks are all Function0, so their order here must match bottomActionBar's
        // parameters exactly.
        GalleryScreenKt.bottomActionBar(onNavigateBack, onSearchOpen, onSelectAll,
                onDelete, onCompress, onMove, onShare, sortAction, ids, composer, i);
        return Unit.INSTANCE;
    }
}
