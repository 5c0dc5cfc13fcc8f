/*
 * Draws the default Material Close icon, labelled "Close", in fixed white rather than a theme
 * colour, so it looks the same whatever colours are active. Unlike CloseIconContent it captures
 * nothing, and it is used through its single shared instance.
 */
package cleanup.ui;

import app.ui.ColorCalls;
import app.ui.ComposeCalls;

public final class BatchViewCloseIconLambda implements kotlin.jvm.functions.Function2 {
    public static final BatchViewCloseIconLambda instance = new BatchViewCloseIconLambda();

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerArg;
        int changed = ((Number) changedArg).intValue();
        // When skipping is allowed, the icon from the last composition stays in place and nothing
        // is emitted again.
        if ((changed & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            if (androidx.compose.runtime.ComposerKt.isTraceInProgress()) {
                androidx.compose.runtime.ComposerKt.traceEventStart(-1302976576, changed, -1, "com.obrolor.mediaoptimizer.presentation.cleanup.ComposableSingletons$BatchViewComponentsKt.lambda-3.<anonymous> (BatchViewComponents.kt:489)");
            }
            ComposeCalls.Icon_ww6aTOc(androidx.compose.material.icons.filled.CloseKt.getClose(androidx.compose.material.icons.Icons.INSTANCE.getDefault()), "Close", (androidx.compose.ui.Modifier) null, app.ui.ColorCalls.getWhite_0d7_KjU(), composer, 3120, 4);
            if (androidx.compose.runtime.ComposerKt.isTraceInProgress()) {
                androidx.compose.runtime.ComposerKt.traceEventEnd();
            }
        }
        return kotlin.Unit.INSTANCE;
    }
}
