/*
 * Replays a TintedIcon call from the captured icon, description, modifier, tint and two flag words
 * whenever its scope restarts. The untyped invoke only casts its arguments and forwards them to
 * the Composer overload.
 */
package app.compression.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.vector.ImageVector;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/** Restarts {@code CompressionComposables.TintedIcon} with the captured arguments. */
public final class IconContentLambda implements Function2 {
    public final long $tint;

    public final int $$changed;
    public final String $contentDescription;
    public final ImageVector $icon;
    public final Modifier $modifier;
    public final int $$default;

    /**
     * The constructor takes the default mask before the changed flags, whereas TintedIcon receives
     * changed first and $$default last, so keep the two orders apart when editing.
     */
    public IconContentLambda(ImageVector imageVector, String str, Modifier modifier, long j, int i, int i2) {
        this.$icon = imageVector;
        this.$contentDescription = str;
        this.$modifier = modifier;
        this.$tint = j;
        this.$$default = i;
        this.$$changed = i2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        invoke((Composer) obj, ((Number) obj2).intValue());
        return Unit.INSTANCE;
    }

    public final void invoke(Composer composer, int i) {
        // Same bit-0 step as the other restart lambdas; the incoming i is not used.
        int changed = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
        CompressionComposables.TintedIcon(this.$icon, this.$contentDescription, this.$modifier, this.$tint, composer, changed, this.$$default);
    }
}
