/*
 * Draws the default Material print icon as a fixed composable block. It skips the work when the
 * incoming flags allow it, and it brackets the draw with trace events while tracing is active.
 */
package app.viewer;

import app.ui.ComposeCalls;

import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.filled.PrintKt;
import androidx.compose.material3.IconKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

public final class ExcelPrintIcon implements kotlin.jvm.functions.Function2 {
    public static final ExcelPrintIcon INSTANCE = new ExcelPrintIcon();

    public ExcelPrintIcon() {
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int changed = ((Number) obj2).intValue();
        // When the low two flag bits equal 2 and the composer reports it can skip, nothing is
        // emitted and the group is closed as it is; otherwise the icon is drawn.
        if ((changed & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                // This key is the same one ViewerComposables2.lambda9 registers for this instance,
                // so the key and the block stay paired.
                ComposerKt.traceEventStart(1919360273, changed, -1, "com.obrolor.mediaoptimizer.presentation.viewer.ComposableSingletons$ExcelViewerScreenKt.lambda-9.<anonymous> (ExcelViewerScreen.kt:458)");
            }
            ComposeCalls.Icon_ww6aTOc(PrintKt.getPrint(Icons.INSTANCE.getDefault()), null, null, 0L, composer, 48, 12);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return kotlin.Unit.INSTANCE;
    }
}
