/*
 * Restart lambda that calls PptCalls.MiniActionIcon again with the icon, label, enabled flag, tint
 * and click handler saved from the previous composition, so the icon can be recomposed on its own.
 */
package app.viewer;

import app.ui.PptCalls;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.graphics.vector.ImageVector;

public final class ImageVectorWrapper implements kotlin.jvm.functions.Function2 {
    public final boolean $enabled;
    public final int $extraFlags;
    public final ImageVector $icon;
    public final String $label;
    public final kotlin.jvm.functions.Function0 $onClick;
    public final int $changed;
    public final long $tint;

    public ImageVectorWrapper(ImageVector imageVector, String str, boolean z, long tint, kotlin.jvm.functions.Function0 onClick, int i, int extraFlags) {
        this.$icon = imageVector;
        this.$label = str;
        this.$enabled = z;
        this.$tint = tint;
        this.$onClick = onClick;
        this.$changed = i;
        this.$extraFlags = extraFlags;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ((Integer) obj2).intValue();
        // The force bit is OR-ed into the saved changed flags so the icon re-executes. $extraFlags
        // is passed through untouched as the final argument.
        int iUpdateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.$changed | 1);
        PptCalls.MiniActionIcon(this.$icon, this.$label, this.$enabled, this.$tint, this.$onClick, (Composer) obj, iUpdateChangedFlags, this.$extraFlags);
        return kotlin.Unit.INSTANCE;
    }
}
