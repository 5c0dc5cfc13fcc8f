/*
 * Captures the progress value, the status text and the change flags of one
 * ModernCompressionProgress call so that Compose can rerun it. invoke ignores the incoming int and
 * replays the captured values.
 */
package app.compression.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/** Restarts {@code CompressionComposables.ModernCompressionProgress} with the captured arguments. */
public final class FloatTextLambda implements Function2 {
    public final float $progress;
    public final String $statusText;
    public final int $$changed;

    public FloatTextLambda(float f, String str, int i) {
        this.$progress = f;
        this.$statusText = str;
        this.$$changed = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        invoke((Composer) obj, ((Number) obj2).intValue());
        return Unit.INSTANCE;
    }

    public final void invoke(Composer composer, int i) {
        // Sets bit 0 before normalising; for example, captured flags of 6 become 7 ahead of
        // updateChangedFlags.
        int changed = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
        CompressionComposables.ModernCompressionProgress(this.$progress, this.$statusText, composer, changed);
    }
}
