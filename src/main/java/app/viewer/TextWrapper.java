/*
 * Restart lambda that redraws ExcelViewerScreenKt.HeaderActionOptionCard with the title, subtitle,
 * enabled flag and click handler saved from the previous composition.
 */
package app.viewer;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

public final class TextWrapper implements kotlin.jvm.functions.Function2 {
    public final boolean $enabled;
    public final int $extraFlags;
    public final kotlin.jvm.functions.Function0 $onClick;
    public final String $subtitle;
    public final String $title;
    public final int $changed;

    public TextWrapper(String str, String str2, boolean z, kotlin.jvm.functions.Function0 onClick, int i, int i2) {
        this.$title = str;
        this.$subtitle = str2;
        this.$enabled = z;
        this.$onClick = onClick;
        this.$changed = i;
        this.$extraFlags = i2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ((Integer) obj2).intValue();
        // The force bit is OR-ed into the saved flags so the card re-executes, while $extraFlags
        // is passed through unchanged as the last argument.
        int iUpdateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.$changed | 1);
        ExcelViewerScreenKt.HeaderActionOptionCard(this.$title, this.$subtitle, this.$enabled, this.$onClick, (Composer) obj, iUpdateChangedFlags, this.$extraFlags);
        return kotlin.Unit.INSTANCE;
    }
}
