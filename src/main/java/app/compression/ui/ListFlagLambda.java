/*
 * Captures a list, a long, two booleans and the change flags of one FileStatsCard call, and
 * replays them in the same order when Compose restarts the scope.
 */
package app.compression.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/** Restarts {@code CompressionComposables.FileStatsCard} with the captured arguments. */
public final class ListFlagLambda implements Function2 {
    public final int $$changed;
    public final boolean $padding;
    public final boolean $showExpandedReplace;
    public final List $savedFiles;
    public final long $showCompressAndReplace;

    /**
     * Constructor arguments map one-to-one, in order, onto the FileStatsCard parameters; the long
     * is stored in the field named $showCompressAndReplace.
     */
    public ListFlagLambda(List list, long j, boolean z, boolean z2, int i) {
        this.$savedFiles = list;
        this.$showCompressAndReplace = j;
        this.$padding = z;
        this.$showExpandedReplace = z2;
        this.$$changed = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        invoke((Composer) obj, ((Number) obj2).intValue());
        return Unit.INSTANCE;
    }

    public final void invoke(Composer composer, int i) {
        // Bit 0 is set before normalising, and the incoming i is not used.
        int changed = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
        CompressionComposables.FileStatsCard(this.$savedFiles, this.$showCompressAndReplace, this.$padding, this.$showExpandedReplace, composer, changed);
    }
}
