/*
 * Draws the print icon labelled "Print document". It uses the palette's chromeText tint when
 * enabled and the color scheme's icon tint otherwise.
 */
package app.viewer;

import app.ui.AppColorsCalls;
import app.ui.ComposeCalls;

import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.filled.PrintKt;
import androidx.compose.material3.IconKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import app.compression.model.AppColors;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * The palette and color scheme are both kept because either one may supply the tint, depending on
 * enabled.
 */
public final class PrintIconComposable implements Function2 {
    public final AppColors colorScheme;
    public final boolean enabled;
    public final WordViewerPalette palette;

    public PrintIconComposable(boolean z, WordViewerPalette wordViewerPalette, AppColors appColors) {
        this.enabled = z;
        this.palette = wordViewerPalette;
        this.colorScheme = appColors;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int intValue = ((Number) obj2).intValue();
        // Skips this group when nothing changed and the composer allows skipping.
        if ((intValue & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            // Trace start and end are paired and guarded by the same check.
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1665529555, intValue, -1, "com.obrolor.mediaoptimizer.presentation.viewer.DocumentEditorScreen.<anonymous>.<anonymous>.<anonymous> (DocumentEditorScreen.kt:519)");
            }
            // enabled only changes the tint here; it does not disable any click handling.
            ComposeCalls.Icon_ww6aTOc(PrintKt.getPrint(Icons.INSTANCE.getDefault()), "Print document", null, this.enabled ? this.palette.chromeText : AppColorsCalls.getIconTint_0d7_KjU(this.colorScheme), composer, 48, 4);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return Unit.INSTANCE;
    }
}
