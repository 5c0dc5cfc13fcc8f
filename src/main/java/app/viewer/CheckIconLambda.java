/*
 * Composable content that draws the filled check icon tinted with a captured colour, and skips its
 * work when Compose allows.
 */
package app.viewer;

import app.ui.ComposeCalls;

import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.filled.CheckKt;
import androidx.compose.material3.IconKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

public final class CheckIconLambda implements kotlin.jvm.functions.Function2 {
    /**
     * Packed colour value, passed straight through as the icon tint on every draw.
     */
    public final long $thumbIconTint;

    public CheckIconLambda(long thumbIconTint) {
        this.$thumbIconTint = thumbIconTint;
    }

    @Override
    public final Object invoke(Object composerObject, Object changedObject) {
        Composer composer = (Composer) composerObject;
        int changed = ((Number) changedObject).intValue();
        // When the low two bits of changed equal 2 and the composer allows skipping, the group is
        // skipped and its earlier output kept. For example, changed = 6 gives 6 & 3 = 2 and may
        // skip, while changed = 3 always draws.
        if ((changed & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            // Trace events are emitted only while a Compose trace is running, and each start is
            // matched by the end call after the icon.
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-500819456, changed, -1, "com.example.mediaoptimizer.presentation.viewer.PdfExportPreviewScreen.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (DocumentEditorScreen.kt:2388)");
            }
            // Passes the icon with a null description and a null modifier, so only the tint comes
            // from this lambda.
            ComposeCalls.Icon_ww6aTOc(CheckKt.getCheck(Icons.INSTANCE.getDefault()), null, null, this.$thumbIconTint, composer, 48, 4);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return kotlin.Unit.INSTANCE;
    }
}
