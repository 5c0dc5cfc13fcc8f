/*
 * Composes the large top app bar of the batch cleanup screen from values captured at construction.
 * invoke builds three remembered child lambdas: the title from BatchCleanupContent, the navigation
 * icon from DialogButtonContent in mode 0 with the back action, and the actions from TopBarActions
 * with the view model. It passes them, with colours taken from the theme, to LargeTopAppBar. The
 * State objects are only forwarded, so this method never reads their values itself.
 */
package cleanup.ui;

import app.ui.ComposeCalls;

public final class CleanupTopAppBar implements kotlin.jvm.functions.Function2 {
    /**
     * Source of the surface and onSurface colours used for the bar and its icons.
     */
    public final app.compression.model.AppColors theme;
    public final long contentColor;
    public final androidx.compose.runtime.State titleState;
    public final long titleColor;
    public final long subtitleColor;
    /**
     * The same State object goes to both the title and the actions content, so both see the same
     * selected count.
     */
    public final androidx.compose.runtime.State selectedCountState;
    /**
     * Also forwarded to both the title and the actions content.
     */
    public final androidx.compose.runtime.State sizeState;
    public final kotlin.jvm.functions.Function0 onBack;
    public final BatchCleanupViewModel viewModel;
    public final androidx.compose.runtime.State actionsState;

    public CleanupTopAppBar(app.compression.model.AppColors appColors, long j, androidx.compose.runtime.State state, long j2, long j3, androidx.compose.runtime.State state2, androidx.compose.runtime.State state3, kotlin.jvm.functions.Function0 onBackClick, BatchCleanupViewModel batchCleanupViewModel, androidx.compose.runtime.State state4) {
        this.theme = appColors;
        this.contentColor = j;
        this.titleState = state;
        this.titleColor = j2;
        this.subtitleColor = j3;
        this.selectedCountState = state2;
        this.sizeState = state3;
        this.onBack = onBackClick;
        this.viewModel = batchCleanupViewModel;
        this.actionsState = state4;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerArg;
        int changed = ((Number) changedArg).intValue();
        if ((changed & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            app.compression.model.AppColors appColors = this.theme;
            androidx.compose.runtime.State state = this.selectedCountState;
            androidx.compose.runtime.State state2 = this.sizeState;
            long j = this.contentColor;
            androidx.compose.runtime.State state3 = this.titleState;
            long j2 = this.titleColor;
            long j3 = this.subtitleColor;
            final kotlin.jvm.functions.Function0 onBackClick = this.onBack;
            final BatchCleanupViewModel batchCleanupViewModel = this.viewModel;
            final androidx.compose.runtime.State state4 = this.actionsState;
            if (androidx.compose.runtime.ComposerKt.isTraceInProgress()) {
                androidx.compose.runtime.ComposerKt.traceEventStart(198156533, changed, -1, "com.obrolor.mediaoptimizer.presentation.cleanup.BatchCleanupScreen.<anonymous>.<anonymous> (BatchCleanupScreen.kt:112)");
            }
            androidx.compose.runtime.internal.ComposableLambda composableLambdaRememberComposableLambda = androidx.compose.runtime.internal.ComposableLambdaKt.rememberComposableLambda(891721180, true, new BatchCleanupContent(j, appColors, state3, j2, j3, state, state2), composer, 54);
            // The back action reaches the screen only through this close button; this class never
            // invokes it directly.
            androidx.compose.runtime.internal.ComposableLambda composableLambdaRememberComposableLambda2 = androidx.compose.runtime.internal.ComposableLambdaKt.rememberComposableLambda(-242102886, true, new DialogButtonContent(onBackClick, appColors, 0), composer, 54);
            androidx.compose.runtime.internal.ComposableLambda composableLambdaRememberComposableLambda3 = androidx.compose.runtime.internal.ComposableLambdaKt.rememberComposableLambda(1841436881, true, new TopBarActions(batchCleanupViewModel, state2, state4, j, state), composer, 54);
            androidx.compose.material3.TopAppBarDefaults topAppBarDefaults = androidx.compose.material3.TopAppBarDefaults.INSTANCE;
            int i = androidx.compose.material3.TopAppBarDefaults.$stable << 15;
            long j4 = app.ui.AppColorsCalls.getTextPrimary_0d7_KjU(appColors);
            // The container and the scrolled container both use the surface colour, so the bar
            // keeps one colour when scrolled. The navigation icon, the title and the action icons
            // all take onSurface.
            ComposeCalls.LargeTopAppBar_oKE7A98((kotlin.jvm.functions.Function2) composableLambdaRememberComposableLambda, null, (kotlin.jvm.functions.Function2) composableLambdaRememberComposableLambda2, (kotlin.jvm.functions.Function3) composableLambdaRememberComposableLambda3, 0.0f, 0.0f, null, ComposeCalls.largeTopAppBarColors_zjMxDiM(app.ui.AppColorsCalls.getSurface_0d7_KjU(appColors), app.ui.AppColorsCalls.getSurface_0d7_KjU(appColors), j4, j4, j4, composer, i, 0), null, composer, 3462, 370);
            if (androidx.compose.runtime.ComposerKt.isTraceInProgress()) {
                androidx.compose.runtime.ComposerKt.traceEventEnd();
            }
        }
        return kotlin.Unit.INSTANCE;
    }
}
