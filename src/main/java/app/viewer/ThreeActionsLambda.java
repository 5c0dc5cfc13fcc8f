/*
 * Restart body that replays zoomControlPill with the captured elevation, palette and the zoom-out,
 * zoom-in and fit callbacks. It forces the rerun by setting bit 0 of the first call's flags.
 */
package app.viewer;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

public final class ThreeActionsLambda implements kotlin.jvm.functions.Function2 {
    public final WordViewerPalette $colors;
    public final float $elevationSpec;
    public final kotlin.jvm.functions.Function0 $onFitLongPress;
    public final kotlin.jvm.functions.Function0 $onZoomIn;
    public final kotlin.jvm.functions.Function0 $onZoomOut;
    public final int $$changed;

    /**
     * The constructor takes the flags second and the palette last, while the call passes the
     * palette second and the flags last. Keep both orders in step when either signature changes.
     */
    public ThreeActionsLambda(float elevationSpec, int changed, kotlin.jvm.functions.Function0 onZoomOut, kotlin.jvm.functions.Function0 onZoomIn, kotlin.jvm.functions.Function0 onFitLongPress, WordViewerPalette colors) {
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
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
        // Callbacks are forwarded in zoom-out, zoom-in, fit order after the elevation and palette.
        DocumentEditorScreenKt.zoomControlPill(this.$elevationSpec, this.$colors, this.$onZoomOut, this.$onZoomIn, this.$onFitLongPress, composer, updateChangedFlags);
        return kotlin.Unit.INSTANCE;
    }
}
