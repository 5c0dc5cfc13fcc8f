/*
 * Hosts snackbars for two screens in one class chosen by mode. Mode 0 renders the gallery's
 * snackbar content and any other mode renders the settings screen's, both inside a SnackbarHost
 * bound to the same hostState and both given the stored colour. Each branch follows the same
 * skip-and-trace pattern and returns kotlin.Unit.INSTANCE.
 */
package app.gallery;

import androidx.compose.material3.SnackbarHostKt;
import androidx.compose.material3.SnackbarHostState;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import settings.SettingsSnackbarContent;

public final class SnackbarHostContent implements kotlin.jvm.functions.Function2 {
    public final int mode;
    public final SnackbarHostState hostState;
    public final long containerColor;

    /**
     * mode is the last argument although it is the first field; hostState and the colour are used
     * by both modes.
     */
    public SnackbarHostContent(SnackbarHostState snackbarHostState, long j, int i) {
        this.mode = i;
        this.hostState = snackbarHostState;
        this.containerColor = j;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Any mode other than 0 falls through to the settings branch, so an unexpected mode does
        // not fail and draws the settings content instead.
        int iIntValue = ((Number) obj2).intValue();
        switch (this.mode) {
            case 0:
                Composer composer = (Composer) obj;
                if ((iIntValue & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-814281236, iIntValue, -1, "com.example.mediaoptimizer.presentation.gallery.GalleryScreen.<anonymous> (GalleryScreen.kt:257)");
                    }
                    // The content lambda is remembered under its own key, so the same
                    // SnackbarContent slot is reused across recompositions while the colour it
                    // captures is refreshed.
                    SnackbarHostKt.SnackbarHost(this.hostState, null, (kotlin.jvm.functions.Function3) ComposableLambdaKt.rememberComposableLambda(-2020849473, true, new SnackbarContent(this.containerColor), composer, 54), composer, 390, 2);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                }
                return kotlin.Unit.INSTANCE;
            default:
                Composer composer2 = (Composer) obj;
                if ((iIntValue & 3) == 2 && composer2.getSkipping()) {
                    composer2.skipToGroupEnd();
                } else {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-1656053524, iIntValue, -1, "com.example.mediaoptimizer.presentation.settings.SettingsScreen.<anonymous> (SettingsScreen.kt:89)");
                    }
                    // This branch uses a different remember key and content class from the gallery
                    // branch, so the two modes never share a slot lambda.
                    SnackbarHostKt.SnackbarHost(this.hostState, null, (kotlin.jvm.functions.Function3) ComposableLambdaKt.rememberComposableLambda(-6421249, true, new SettingsSnackbarContent(this.containerColor), composer2, 54), composer2, 390, 2);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                }
                return kotlin.Unit.INSTANCE;
        }
    }
}
