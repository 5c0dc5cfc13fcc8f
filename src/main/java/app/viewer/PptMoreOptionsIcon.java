/*
 * Draws the same white "More options" vertical-dots icon as MoreOptionsIcon, but kept as its own
 * shared stateless Function2 instance.
 */
package app.viewer;

import app.ui.ColorCalls;
import app.ui.ComposeCalls;

import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.filled.MoreVertKt;
import androidx.compose.material3.IconKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.graphics.Color;

public final class PptMoreOptionsIcon implements kotlin.jvm.functions.Function2 {
    public static final PptMoreOptionsIcon instance = new PptMoreOptionsIcon();

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        int changed = ((Number) changedArg).intValue();
        // Skips only when the low two bits of changed equal 2 and the composer reports skipping;
        // otherwise the icon is drawn again.
        if ((changed & 3) != 2 || !composer.getSkipping()) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-530219729, changed, -1, "com.obrolor.mediaoptimizer.presentation.viewer.ComposableSingletons$PptViewerScreenKt.lambda-3.<anonymous> (PptViewerScreen.kt:281)");
            }
            // The arguments match MoreOptionsIcon exactly, so a visual change meant for both icons
            // has to be made in both classes.
            ComposeCalls.Icon_ww6aTOc(MoreVertKt.getMoreVert(Icons.INSTANCE.getDefault()), "More options", null, ColorCalls.getWhite_0d7_KjU(), composer, 3120, 4);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return kotlin.Unit.INSTANCE;
    }
}
