/*
 * Replays a call to PptWorkspaceUi.SlideImageBox with the captured slide media, the float
 * strokeWidth, a modifier and a changed mask. Whenever it is invoked with a composer, it forwards
 * them so the box is drawn with the arguments recorded at build time.
 */
package app.viewer;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import app.model.PptSlideMedia;

public final class ProgressIndicatorContent implements kotlin.jvm.functions.Function2 {
    public final PptSlideMedia state;
    public final float strokeWidth;

    public final Modifier modifier;

    public final int flags;

    public final int mode;

    public ProgressIndicatorContent(PptSlideMedia state, float strokeWidth, Modifier modifier, int flags, int mode) {
        this.mode = mode;
        this.state = state;
        this.strokeWidth = strokeWidth;
        this.modifier = modifier;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        int mode = this.mode;
        Composer composer2 = (Composer) composer;
        ((Integer) changed).getClass();
        switch (mode) {
            case 0:
                // Bit 0 is set on the stored mask, which updateChangedFlags then rewrites; the
                // same call is made whatever mode holds.
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
                PptWorkspaceUi.SlideImageBox(this.state, this.strokeWidth, this.modifier, composer2, updateChangedFlags);
                return kotlin.Unit.INSTANCE;
            default:
                int updateChangedFlags2 = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
                PptWorkspaceUi.SlideImageBox(this.state, this.strokeWidth, this.modifier, composer2, updateChangedFlags2);
                return kotlin.Unit.INSTANCE;
        }
    }
}
