/*
 * Restart body for the video controls composable. It stores every argument of one call, with the
 * colors as packed longs and the elevation as a float. When Compose calls it again with a
 * Composer, it calls VideoPlayerScreenKt.videoControls with the same values. The changed mask
 * passed to invoke is ignored; the captured mask is forwarded with its low bit set.
 */
package app.viewer;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ContextBarWrapper implements Function2 {
    /**
     * Mask from the first call, reused on every restart.
     */
    public final int changed;
    public final long containerColor;
    public final long contentColor;
    public final float elevation;
    public final boolean enabled;
    public final Function0 onClick;
    public final Function1 onLeft;
    public final Function1 onRight;

    public ContextBarWrapper(boolean enabled, long containerColor, long contentColor, float elevation, Function0 onClick, Function1 onLeft, Function1 onRight, int changed) {
        this.enabled = enabled;
        this.containerColor = containerColor;
        this.contentColor = contentColor;
        this.elevation = elevation;
        this.onClick = onClick;
        this.onLeft = onLeft;
        this.onRight = onRight;
        this.changed = changed;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerArg, Object changedArg) {
        boolean enabled = this.enabled;
        long containerColor = this.containerColor;
        long contentColor = this.contentColor;
        float elevation = this.elevation;
        Function0 onClick = this.onClick;
        Function1 onLeft = this.onLeft;
        Function1 onRight = this.onRight;
        // All values are final, so every restart repeats the first call exactly, apart from the
        // adjusted flags.
        VideoPlayerScreenKt.videoControls(enabled, containerColor, contentColor, elevation, onClick, onLeft, onRight, (Composer) composerArg, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
        return Unit.INSTANCE;
    }
}
