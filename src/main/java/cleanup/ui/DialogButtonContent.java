/*
 * Builds one of three buttons for a composable slot, chosen by the mode set at construction. Mode
 * 0 wraps CloseIconContent in an IconButton wired to the captured click action. Other modes build
 * TextButtons whose label comes from DashboardScreenComposables and whose content colour is the
 * captured theme's primary colour. The click action and colours are captured once, so a new
 * instance is needed when either of them changes. CleanupTopAppBar creates the mode 0 instance as
 * its navigation icon.
 */
package cleanup.ui;

import app.ui.ComposeCalls;

import dashboard.DashboardScreenComposables;

public final class DialogButtonContent implements kotlin.jvm.functions.Function2 {
    /**
     * Selects the branch in invoke; any value other than 0 or 1 falls through to the encrypt
     * button.
     */
    public final int mode;
    /**
     * Passed straight to the button's onClick parameter; this class never calls it itself.
     */
    public final kotlin.jvm.functions.Function0 onClick;
    public final app.compression.model.AppColors state;

    public DialogButtonContent(kotlin.jvm.functions.Function0 onClickAction, app.compression.model.AppColors appColors, int i) {
        this.mode = i;
        this.onClick = onClickAction;
        this.state = appColors;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        final int i = this.mode;
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerArg;
        int changed = ((Number) changedArg).intValue();
        // If nothing relevant changed and the composer is skipping, no button is built at all.
        if ((changed & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            // 0: close button of the cleanup top bar, 1: decrypt dialog button, else: encrypt dialog button
            switch (i) {
                case 0:
                    kotlin.jvm.functions.Function0 onClickAction = this.onClick;
                    final app.compression.model.AppColors appColors = this.state;
                    if (androidx.compose.runtime.ComposerKt.isTraceInProgress()) {
                        androidx.compose.runtime.ComposerKt.traceEventStart(-242102886, changed, -1, "com.obrolor.mediaoptimizer.presentation.cleanup.BatchCleanupScreen.<anonymous>.<anonymous>.<anonymous> (BatchCleanupScreen.kt:148)");
                    }
                    // The icon content is remembered across recompositions under a fixed key,
                    // which is the same number CloseIconContent uses for its trace section.
                    androidx.compose.runtime.internal.ComposableLambda composableLambdaRememberComposableLambda = androidx.compose.runtime.internal.ComposableLambdaKt.rememberComposableLambda(-1852151843, true, new CloseIconContent(appColors), composer, 54);
                    androidx.compose.material3.IconButtonKt.IconButton(onClickAction, null, false, null, null, (kotlin.jvm.functions.Function2) composableLambdaRememberComposableLambda, composer, 196608, 30);
                    if (androidx.compose.runtime.ComposerKt.isTraceInProgress()) {
                        androidx.compose.runtime.ComposerKt.traceEventEnd();
                    }
                    break;
                case 1:
                    kotlin.jvm.functions.Function0 onClickAction2 = this.onClick;
                    app.compression.model.AppColors appColors2 = this.state;
                    if (androidx.compose.runtime.ComposerKt.isTraceInProgress()) {
                        androidx.compose.runtime.ComposerKt.traceEventStart(-1162556520, changed, -1, "com.obrolor.mediaoptimizer.presentation.dashboard.DecryptPasswordDialog.<anonymous> (DashboardScreen.kt:1897)");
                    }
                    // Only the content-colour slot of textButtonColors gets a real colour,
                    // appColors.primary; the other slots receive 0L. The label is a shared
                    // composable from DashboardScreenComposables rather than one built here.
                    androidx.compose.material3.ButtonKt.TextButton(onClickAction2, null, false, null, app.ui.ComposeCalls.textButtonColors_ro_MJ88(0L, app.ui.AppColorsCalls.getPrimary_0d7_KjU(appColors2), 0L, 0L, composer, androidx.compose.material3.ButtonDefaults.$stable << 12, 13), null, null, null, null, (kotlin.jvm.functions.Function3) DashboardScreenComposables.lambda21, composer, 805306368, 494);
                    if (androidx.compose.runtime.ComposerKt.isTraceInProgress()) {
                        androidx.compose.runtime.ComposerKt.traceEventEnd();
                    }
                    break;
                default:
                    kotlin.jvm.functions.Function0 onClickAction3 = this.onClick;
                    app.compression.model.AppColors appColors3 = this.state;
                    if (androidx.compose.runtime.ComposerKt.isTraceInProgress()) {
                        androidx.compose.runtime.ComposerKt.traceEventStart(1090545460, changed, -1, "com.obrolor.mediaoptimizer.presentation.dashboard.EncryptPasswordDialog.<anonymous> (DashboardScreen.kt:1827)");
                    }
                    // Same as the decrypt branch, except for the label and the trace key.
                    androidx.compose.material3.ButtonKt.TextButton(onClickAction3, null, false, null, app.ui.ComposeCalls.textButtonColors_ro_MJ88(0L, app.ui.AppColorsCalls.getPrimary_0d7_KjU(appColors3), 0L, 0L, composer, androidx.compose.material3.ButtonDefaults.$stable << 12, 13), null, null, null, null, (kotlin.jvm.functions.Function3) DashboardScreenComposables.lambda19, composer, 805306368, 494);
                    if (androidx.compose.runtime.ComposerKt.isTraceInProgress()) {
                        androidx.compose.runtime.ComposerKt.traceEventEnd();
                    }
                    break;
            }
        }
        return kotlin.Unit.INSTANCE;
    }
}
