package app.viewer;

import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.filled.MoreVertKt;
import androidx.compose.material3.IconKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.graphics.Color;

/**
 * Stateless white more-options icon held as one shared instance. It is a separate class from
 * MoreOptionsIcon but draws the same icon.
 */
public final class PptMoreOptionsIcon implements Z1.e_2 {
    public static final PptMoreOptionsIcon instance = new PptMoreOptionsIcon();

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        int changed = ((Number) changedArg).intValue();
        // Skipped only when the change bits equal 2 and the composer can skip.
        if ((changed & 3) != 2 || !composer.getSkipping()) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-530219729, changed, -1, "com.obrolor.mediaoptimizer.presentation.viewer.ComposableSingletons$PptViewerScreenKt.lambda-3.<anonymous> (PptViewerScreen.kt:281)");
            }
            // No size modifier is applied here, unlike the 18 dp edit icons.
            IconKt.Icon_ww6aTOc(MoreVertKt.getMoreVert(Icons.INSTANCE.getDefault()), "More options", null, Color.Companion.getWhite_0d7_KjU(), composer, 3120, 4);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return L1.q_2.a;
    }
}
