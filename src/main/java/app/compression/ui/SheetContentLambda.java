/*
 * Restart lambda that re-invokes CompressionComposables.RealtimeSavingsCard with the arguments
 * captured at construction, so the card can be recomposed on its own.
 */
package app.compression.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.jvm.functions.Function2;
import kotlin.Unit;

public final class SheetContentLambda implements Function2 {
    public final long primaryColor;
    public final long secondaryColor;
    public final long accentColor;
    public final int count;
    public final boolean enabled;
    /**
     * The changed mask from the original call, reused unchanged for every re-run.
     */
    public final int changedFlags;

    public SheetContentLambda(long primaryColor, long secondaryColor, long accentColor, int count, boolean enabled, int changedFlags) {
        this.primaryColor = primaryColor;
        this.secondaryColor = secondaryColor;
        this.accentColor = accentColor;
        this.count = count;
        this.enabled = enabled;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        // The lowest bit is set on the captured mask before
        // RecomposeScopeImplKt.updateChangedFlags adjusts it, marking the call as a forced
        // recomposition.
        CompressionComposables.RealtimeSavingsCard(this.primaryColor, this.secondaryColor, this.accentColor, this.count, this.enabled, composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
        return Unit.INSTANCE;
    }
}
