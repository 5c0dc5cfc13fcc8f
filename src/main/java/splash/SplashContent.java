/*
 * Restart lambda that replays one SplashScreenKt.StatusSection call with the stored text, ready
 * and visible flags, and content callback.
 */
package splash;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

public final class SplashContent implements kotlin.jvm.functions.Function2 {
    public final int changed;
    public final int changed1;
    public final boolean ready;
    public final String text;
    public final kotlin.jvm.functions.Function0 content;
    public final boolean visible;

    public SplashContent(String text, boolean ready, boolean visible, kotlin.jvm.functions.Function0 content, int changed, int changed1) {
        this.text = text;
        this.ready = ready;
        this.visible = visible;
        this.content = content;
        this.changed = changed;
        this.changed1 = changed1;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        // The stored changed word gets bit 1 ORed in (4 becomes 5) before updateChangedFlags.
        // changed1 is passed raw, and invoke's own changed argument is ignored.
        SplashScreenKt.StatusSection(this.text, this.ready, this.visible, this.content, (Composer) composerArg, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1), this.changed1);
        return kotlin.Unit.INSTANCE;
    }
}
