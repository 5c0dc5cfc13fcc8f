/*
 * Replays one of two composable calls with captured arguments: variant 0 calls
 * ModeSegmentKt.ModeSegment and variant 1 calls VideoOrientationController.OrientationFab. The
 * constructor chosen sets the variant, and the two constructors differ only in where the boolean
 * sits, so swapping selected and callback at a call site changes which composable runs.
 */
package app.viewer;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.graphics.vector.ImageVector;
import app.media.VideoOrientationController;

public final class IconLambda implements kotlin.jvm.functions.Function2 {
    public final int variant;
    public final ImageVector imageVector;
    public final String label;
    public final kotlin.jvm.functions.Function0 callback;
    public final boolean selected;
    public final int changedFlags;

    /**
     * Boolean before callback selects variant 0, the ModeSegment path.
     */
    public IconLambda(ImageVector imageVector, String label, boolean selected, kotlin.jvm.functions.Function0 callback, int changedFlags) {
        this.variant = 0;
        this.imageVector = imageVector;
        this.label = label;
        this.selected = selected;
        this.callback = callback;
        this.changedFlags = changedFlags;
    }

    /**
     * Callback before boolean selects variant 1, the OrientationFab path.
     */
    public IconLambda(ImageVector imageVector, String label, kotlin.jvm.functions.Function0 callback, boolean selected, int changedFlags) {
        this.variant = 1;
        this.imageVector = imageVector;
        this.label = label;
        this.callback = callback;
        this.selected = selected;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        int i = this.variant;
        kotlin.jvm.functions.Function0 callback = this.callback;
        String label = this.label;
        ImageVector imageVector = this.imageVector;
        switch (i) {
            case 0:
                Composer composer = (Composer) composerArg;
                ((Integer) changedArg).intValue();
                // Passes selected and callback in ModeSegment's order, with the lowest bit of
                // changedFlags set and passed through updateChangedFlags; changedArg's value is
                // not forwarded.
                ModeSegmentKt.ModeSegment(imageVector, label, this.selected, callback, composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
                return kotlin.Unit.INSTANCE;
            // Any variant other than 0 takes this branch, and the constructors only ever set 0 or
            // 1.
            default:
                Composer composer2 = (Composer) composerArg;
                ((Integer) changedArg).intValue();
                VideoOrientationController.OrientationFab(imageVector, label, callback, this.selected, composer2, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
                return kotlin.Unit.INSTANCE;
        }
    }
}
