/*
 * Lets one class restart either of two slider composables. The class id chosen at construction
 * picks ModernQualitySlider for 0 and TargetBitrateSlider for any other value, and both get the
 * same captured boolean, callback and int.
 */
package app.compression.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/** Restart lambda for the two sliders; the class id selects which one is called. */
public final class IntSwitchLambda implements Function2 {
    public final int $$changed;
    public final Function1 $content;
    public final boolean $padding;
    public final int $primaryContent;
    public final int $r8$classId;

    /**
     * Arguments arrive as int, callback, boolean, but the slider calls take boolean, callback,
     * int, so the constructor order differs from the call order.
     */
    public IntSwitchLambda(int i, Function1 function1, boolean z, int i2, int i3) {
        this.$r8$classId = i3;
        this.$primaryContent = i;
        this.$content = function1;
        this.$padding = z;
        this.$$changed = i2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Both branches are identical; the id only matters in the typed overload.
        switch (this.$r8$classId) {
            case 0:
                invoke((Composer) obj, ((Number) obj2).intValue());
                return Unit.INSTANCE;
            default:
                invoke((Composer) obj, ((Number) obj2).intValue());
                return Unit.INSTANCE;
        }
    }

    public final void invoke(Composer composer, int i) {
        int changed;
        switch (this.$r8$classId) {
            case 0:
                // Bit 0 is set on the captured flags before normalising, and the incoming i is not
                // used.
                changed = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
                CompressionComposables.ModernQualitySlider(this.$padding, this.$content, this.$primaryContent, composer, changed);
                return;
            default:
                changed = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
                CompressionComposables.TargetBitrateSlider(this.$padding, this.$content, this.$primaryContent, composer, changed);
                return;
        }
    }
}
