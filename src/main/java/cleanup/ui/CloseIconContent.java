/*
 * Draws the Close icon from the default Material icon set, labelled "Close" for accessibility and
 * tinted with the onSurface colour of the AppColors it captures. DialogButtonContent uses it in
 * mode 0 as the icon content of the close button.
 */
package cleanup.ui;

import app.ui.ComposeCalls;

public final class CloseIconContent implements kotlin.jvm.functions.Function2 {
    public final app.compression.model.AppColors state;

    public CloseIconContent(app.compression.model.AppColors appColors) {
        this.state = appColors;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerArg;
        int changed = ((Number) changedArg).intValue();
        // When both the change flags and the composer allow skipping, the earlier output is kept
        // and the icon is not emitted again.
        if ((changed & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            final app.compression.model.AppColors appColors = this.state;
            // Trace start and trace end each sit behind the same check, so a trace section is
            // opened and closed only while tracing is active.
            if (androidx.compose.runtime.ComposerKt.isTraceInProgress()) {
                androidx.compose.runtime.ComposerKt.traceEventStart(-1852151843, changed, -1, "com.obrolor.mediaoptimizer.presentation.cleanup.BatchCleanupScreen.<anonymous>.<anonymous>.<anonymous>.<anonymous> (BatchCleanupScreen.kt:149)");
            }
            ComposeCalls.Icon_ww6aTOc(androidx.compose.material.icons.filled.CloseKt.getClose(androidx.compose.material.icons.Icons.INSTANCE.getDefault()), "Close", (androidx.compose.ui.Modifier) null, app.ui.AppColorsCalls.getTextPrimary_0d7_KjU(appColors), composer, 48, 4);
            if (androidx.compose.runtime.ComposerKt.isTraceInProgress()) {
                androidx.compose.runtime.ComposerKt.traceEventEnd();
            }
        }
        return kotlin.Unit.INSTANCE;
    }
}
