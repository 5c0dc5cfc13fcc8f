/*
 * Draws a close icon that accessibility reads as "Close editor". Its tint comes from the captured
 * palette's icon tint each time the body runs. The field is final, so a different palette needs a
 * new instance.
 */
package app.viewer;

import app.ui.AppColorsCalls;

import app.ui.ComposeCalls;

import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.filled.CloseKt;
import androidx.compose.material3.IconKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import app.compression.model.AppColors;

public final class CloseEditorIcon implements kotlin.jvm.functions.Function2 {
    /**
     * Tint source; read on every draw that is not skipped.
     */
    public final AppColors palette;

    public CloseEditorIcon(AppColors palette) {
        this.palette = palette;
    }

    @Override
    public final Object invoke(Object $composer, Object $changed) {
        Composer composer = (Composer) $composer;
        int intValue = ((Number) $changed).intValue();
        // Unchanged inputs on a skipping composer leave the previous icon in place.
        if ((intValue & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1729653212, intValue, -1, "com.example.mediaoptimizer.presentation.viewer.SlideEditDialog.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (PptViewerScreen.kt:519)");
            }
            // No modifier is given, so the icon keeps Icon's default size.
            ComposeCalls.Icon_ww6aTOc(CloseKt.getClose(Icons.INSTANCE.getDefault()), "Close editor", null, AppColorsCalls.getIconTint_0d7_KjU(this.palette), composer, 48, 4);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return kotlin.Unit.INSTANCE;
    }
}
