/*
 * Draws the filled Print icon for the PDF export preview, labelled "Print with system service" and
 * tinted with the captured palette's chromeText colour.
 */
package app.viewer;

import app.ui.ComposeCalls;

import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.filled.PrintKt;
import androidx.compose.material3.IconKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import kotlin.jvm.functions.Function2;
import kotlin.Unit;

public final class PdfPrintIcon implements Function2 {
    /**
     * Supplies the tint through its chromeText field; it is fixed for this instance.
     */
    public final /* synthetic */ WordViewerPalette $theme;

    public PdfPrintIcon(WordViewerPalette wordViewerPalette) {
        this.$theme = wordViewerPalette;
    }

    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int intValue = ((Number) obj2).intValue();
        // Redraws unless the low two bits of the changed flags equal 2 and the composer is
        // skipping, in which case skipToGroupEnd leaves the icon unchanged.
        if ((intValue & 3) != 2 || !composer.getSkipping()) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-309709950, intValue, -1, "com.example.mediaoptimizer.presentation.viewer.PdfExportPreviewScreen.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (DocumentEditorScreen.kt:2219)");
            }
            // The label is the accessible name screen readers announce for this icon.
            ComposeCalls.Icon_ww6aTOc(PrintKt.getPrint(Icons.INSTANCE.getDefault()), "Print with system service", null, this.$theme.chromeText, composer, 48, 4);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
