/*
 * Stateless composable lambda that draws the default-set Info icon. It captures nothing, so
 * callers share the single INSTANCE.
 */
package app.viewer;

import app.ui.ComposeCalls;

import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.filled.InfoKt;
import androidx.compose.material3.IconKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

public final class InfoIconLambda3 implements kotlin.jvm.functions.Function2 {
    public static final InfoIconLambda3 INSTANCE = new InfoIconLambda3();

    public InfoIconLambda3() {
    }

    @Override
    public Object invoke(Object obj, Object obj2) {
        invoke((Composer) obj, ((Number) obj2).intValue());
        return kotlin.Unit.INSTANCE;
    }

    public final void invoke(Composer $composer, int i) {
        // A value of 2 in the low two bits means the parameters are reported unchanged. When the
        // composer is also skipping, the whole group is skipped and nothing is drawn.
        if ((i & 3) == 2 && $composer.getSkipping()) {
            $composer.skipToGroupEnd();
        } else {
            // Trace events are emitted only while a trace is running, and this start is paired
            // with the end call below.
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-652586003, i, -1, "com.example.mediaoptimizer.presentation.viewer.ComposableSingletons$ExcelViewerScreenKt.lambda-13.<anonymous> (ExcelViewerScreen.kt:493)");
            }
            // Passes null as the description and 0L as the color argument. 48 and 12 are forwarded
            // as flag words.
            ComposeCalls.Icon_ww6aTOc(InfoKt.getInfo(Icons.INSTANCE.getDefault()), null, null, 0L, $composer, 48, 12);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
    }
}
