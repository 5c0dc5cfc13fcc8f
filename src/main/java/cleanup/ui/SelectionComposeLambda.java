/*
 * A restart lambda that calls batchDeleteActionBar again with the captured int, long, callback and
 * flags. Bit 0 of the flags is set before they go through updateChangedFlags.
 */
package cleanup.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

/**
 * Composable lambda for batch delete action bar (via batchDeleteActionBar).
 */
public final class SelectionComposeLambda implements kotlin.jvm.functions.Function2 {

    public final int index;

    public final long seed;

    public final kotlin.jvm.functions.Function0 onSelect;

    public final int flags;

    public SelectionComposeLambda(int index, long seed, kotlin.jvm.functions.Function0 onSelect, int flags) {
        this.index = index;
        this.seed = seed;
        this.onSelect = onSelect;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        // The incoming integer was only unboxed, so a null throws. Recomposition uses the saved
        // flags instead of that value.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
        BatchCleanupUi.batchDeleteActionBar(this.index, this.seed, this.onSelect, composer, updateChangedFlags);
        return kotlin.Unit.INSTANCE;
    }
}
