/*
 * Supplies an empty composable slot. When it is not skipped, it emits no UI and only opens and
 * closes a trace section while tracing is active. BatchCleanupSingletons wraps this shared
 * instance as lambda3.
 */
package cleanup.ui;

public final class BatchCleanupPlaceholderContent implements kotlin.jvm.functions.Function2 {
    /**
     * The class holds no state, so this one shared instance serves every use.
     */
    public static final BatchCleanupPlaceholderContent instance = new BatchCleanupPlaceholderContent();

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerArg;
        int changed = ((Number) changedArg).intValue();
        if ((changed & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            // Emits no content
            if (androidx.compose.runtime.ComposerKt.isTraceInProgress()) {
                androidx.compose.runtime.ComposerKt.traceEventStart(64876726, changed, -1, "com.obrolor.mediaoptimizer.presentation.cleanup.ComposableSingletons$BatchCleanupScreenKt.lambda-3.<anonymous> (BatchCleanupScreen.kt:577)");
            }
            if (androidx.compose.runtime.ComposerKt.isTraceInProgress()) {
                androidx.compose.runtime.ComposerKt.traceEventEnd();
            }
        }
        return kotlin.Unit.INSTANCE;
    }
}
