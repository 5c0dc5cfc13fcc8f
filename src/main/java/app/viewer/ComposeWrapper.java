/*
 * Replays one call to SlideThumbnailContentKt.SlideThumbnailCard with the arguments captured at
 * construction, so the composer can run it again as a plain (composer, changed) Function2.
 */
package app.viewer;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import app.model.PptSlide;

public final class ComposeWrapper implements kotlin.jvm.functions.Function2 {
    public final PptSlide style;
    public final boolean enabled;
    public final float alpha;
    public final kotlin.jvm.functions.Function0 onClick;
    public final Modifier modifier;
    public final int changedFlags;

    public ComposeWrapper(PptSlide style, boolean enabled, float alpha, kotlin.jvm.functions.Function0 onClick, Modifier modifier, int changedFlags) {
        this.style = style;
        this.enabled = enabled;
        this.alpha = alpha;
        this.onClick = onClick;
        this.modifier = modifier;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).getClass();
        // Sets the lowest bit of the captured flags and runs them through updateChangedFlags; 0f
        // and 32 are passed as constant arguments.
        SlideThumbnailContentKt.SlideThumbnailCard(this.style, this.enabled, this.alpha, this.onClick, this.modifier, 0f, composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1), 32);
        return kotlin.Unit.INSTANCE;
    }
}
