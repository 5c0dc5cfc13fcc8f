/*
 * Draws a caller-supplied string in bold as a composable body. Unlike the fixed-title lambdas,
 * each instance captures its own text, so it is created for each use rather than shared. It skips
 * when the low two bits of the change mask equal 2 and the composer reports skipping. The text
 * call is bracketed by trace start and end only while tracing is on.
 */
package dashboard;

import app.ui.ComposeCalls;

import androidx.compose.material3.TextKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.text.font.FontWeight;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class DecryptPasswordTextLambda implements Function2 {
    /**
     * Set at construction and never changed afterwards. The value is passed unmodified to the text
     * call on every composition.
     */
    public final String text;

    public DecryptPasswordTextLambda(String text) {
        this.text = text;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        int flags = ((Number) changedArg).intValue();
        if ((flags & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
            return Unit.INSTANCE;
        }

        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(1784277206, flags, -1, "com.obrolor.mediaoptimizer.presentation.dashboard.DecryptPasswordDialog.<anonymous> (DashboardScreen.kt:1855)");
        }

        // Every argument other than the text and the bold weight is passed as null, zero or false.
        ComposeCalls.Text__4IGK_g(text, null, 0L, 0L, null, FontWeight.Companion.getBold(), null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 196608, 0, 131038);

        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        return Unit.INSTANCE;
    }
}
