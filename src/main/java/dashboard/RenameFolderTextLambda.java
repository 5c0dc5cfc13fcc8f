/*
 * Draws the fixed bold title "Rename Folder" as a stateless composable body. One shared INSTANCE
 * is wrapped by DashboardScreenComposables as lambda3. When the low two bits of the change mask
 * equal 2 and the composer may skip, nothing is emitted again. Otherwise the text is emitted, with
 * trace start and end calls around it while tracing is on.
 */
package dashboard;

import app.ui.ComposeCalls;

import androidx.compose.material3.TextKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.text.font.FontWeight;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class RenameFolderTextLambda implements Function2 {
    public static final RenameFolderTextLambda INSTANCE = new RenameFolderTextLambda();

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        int flags = ((Number) changedArg).intValue();
        if ((flags & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
            return Unit.INSTANCE;
        }

        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-512080304, flags, -1, "com.obrolor.mediaoptimizer.presentation.dashboard.ComposableSingletons$DashboardScreenKt.lambda-3.<anonymous> (DashboardScreen.kt:1364)");
        }

        // Every argument other than the text and the bold weight is passed as null, zero or false.
        ComposeCalls.Text__4IGK_g("Rename Folder", null, 0L, 0L, null, FontWeight.Companion.getBold(), null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 196614, 0, 131038);

        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        return Unit.INSTANCE;
    }
}
