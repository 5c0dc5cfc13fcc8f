package app.viewer;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

public final class ThreeActionsLambda implements Z1.e_2 {
    public final ThemeColors2 $colors;
    public final float $elevationSpec;
    public final Z1.a_2 $onFitLongPress;
    public final Z1.a_2 $onZoomIn;
    public final Z1.a_2 $onZoomOut;
    public final int $$changed;

    /**
     * The constructor order differs from the call. Here the flags come second and colors last,
     * while zoomControlPill takes colors right after elevationSpec.
     */
    public ThreeActionsLambda(float elevationSpec, int changed, Z1.a_2 onZoomOut, Z1.a_2 onZoomIn, Z1.a_2 onFitLongPress, ThemeColors2 colors) {
        this.$elevationSpec = elevationSpec;
        this.$colors = colors;
        this.$onZoomOut = onZoomOut;
        this.$onZoomIn = onZoomIn;
        this.$onFitLongPress = onFitLongPress;
        this.$$changed = changed;
    }

    @Override
    public final Object invoke(Object composerObject, Object changedObject) {
        Composer composer = (Composer) composerObject;
        ((Number) changedObject).intValue();
        // Bit 0 is set on the captured flags before they are normalised.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
        DocumentEditorScreenKt.zoomControlPill(this.$elevationSpec, this.$colors, this.$onZoomOut, this.$onZoomIn, this.$onFitLongPress, composer, updateChangedFlags);
        return L1.q_2.a;
    }
}
