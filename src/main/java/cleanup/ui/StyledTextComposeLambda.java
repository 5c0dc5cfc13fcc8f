/*
 * A restart lambda that calls batchCleanupStatBadges again with the three int values, two long
 * values and the Modifier.Companion captured from the first call, in the same order.
 */
package cleanup.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

public final class StyledTextComposeLambda implements kotlin.jvm.functions.Function2 {

    public final int firstCount;

    public final int secondCount;

    public final long firstSize;

    public final int thirdCount;

    public final long size;

    public final Modifier.Companion modifier;

    public final int flags;

    /**
     * The constructor takes its arguments in the order batchCleanupStatBadges expects: int, int,
     * long, int, long, the modifier, and then the flags.
     */
    public StyledTextComposeLambda(int i, int i2, long j, int i3, long size, Modifier.Companion companion, int i4) {
        this.firstCount = i;
        this.secondCount = i2;
        this.firstSize = j;
        this.thirdCount = i3;
        this.size = size;
        this.modifier = companion;
        this.flags = i4;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        // Bit 0 is set on the saved flags before updateChangedFlags. The incoming integer is only
        // null-checked.
        int iUpdateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
        long j = this.size;
        Modifier.Companion tag = this.modifier;
        BatchCleanupUi.batchCleanupStatBadges(this.firstCount, this.secondCount, this.firstSize, this.thirdCount, j, tag, composer, iUpdateChangedFlags);
        return kotlin.Unit.INSTANCE;
    }
}
