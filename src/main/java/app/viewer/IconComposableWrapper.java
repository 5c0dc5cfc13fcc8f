/*
 * Restart body for gestureLevelChip. It keeps the icon, the int tint, the modifier and the changed
 * mask from the first call. When Compose calls it again with a Composer, it repeats that call with
 * the mask's low bit set through updateChangedFlags, ignoring the mask passed in.
 */
package app.viewer;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.vector.ImageVector;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class IconComposableWrapper implements Function2 {
    public final int changed;
    public final ImageVector icon;
    public final Modifier modifier;
    public final int tint;

    public IconComposableWrapper(ImageVector icon, int tint, Modifier modifier, int changed) {
        this.icon = icon;
        this.tint = tint;
        this.modifier = modifier;
        this.changed = changed;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerArg, Object changedArg) {
        VideoPlayerScreenKt.gestureLevelChip(this.icon, this.tint, this.modifier, (Composer) composerArg, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
        return Unit.INSTANCE;
    }
}
