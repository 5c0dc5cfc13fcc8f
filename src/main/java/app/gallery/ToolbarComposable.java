package app.gallery;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import java.util.Set;

import functions.Function1;
import functions.Function2;
import functions.NodeFactory;
import kotlin.Unit;

/**
 * Restart lambda for bottomActionBar. It keeps the seven action callbacks, the sort callback and
 * the current selected ids so the bar can be re-invoked with them.
 */
public final class ToolbarComposable implements Function2 {
    public final NodeFactory onNavigateBack;
    public final NodeFactory onSearchOpen;
    public final NodeFactory onSelectAll;
    public final NodeFactory onDelete;
    public final NodeFactory onCompress;
    public final NodeFactory onMove;
    public final NodeFactory onShare;
    public final Function1 onSortChange;
    public final Set selectedIds;
    public final int changedFlags;

    public ToolbarComposable(NodeFactory onNavigateBack, NodeFactory onSearchOpen,
                      NodeFactory onSelectAll, NodeFactory onDelete,
                      NodeFactory onCompress, NodeFactory onMove,
                      NodeFactory onShare, Function1 onSortChange,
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
        // The low bit forces the bar to recompose instead of skipping. The incoming changed
        // argument is ignored.
        int i = RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1);
        Function1 sortAction = onSortChange;
        Set ids = selectedIds;
        // The callbacks are all NodeFactory, so their order here must match bottomActionBar's
        // parameters exactly.
        GalleryScreenKt.bottomActionBar(onNavigateBack, onSearchOpen, onSelectAll,
                onDelete, onCompress, onMove, onShare, sortAction, ids, composer, i);
        return Unit.INSTANCE;
    }
}
