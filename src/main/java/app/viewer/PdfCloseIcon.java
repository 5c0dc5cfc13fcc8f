/*
 * Draws the auto-mirrored back arrow that serves as the PDF preview's close icon, tinted with the
 * captured palette's chromeText colour.
 */
package app.viewer;

import app.ui.ComposeCalls;

import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.automirrored.filled.ArrowBackKt;
import androidx.compose.material3.IconKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import kotlin.jvm.functions.Function2;
import kotlin.Unit;

public final class PdfCloseIcon implements Function2 {
    /**
     * Palette whose chromeText field supplies the tint; it is captured once when the enclosing
     * button remembers this lambda.
     */
    public final /* synthetic */ WordViewerPalette $theme;

    public PdfCloseIcon(WordViewerPalette wordViewerPalette) {
        this.$theme = wordViewerPalette;
    }

    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int intValue = ((Number) obj2).intValue();
        // The arrow is skipped only when the low two bits of the changed flags equal 2 and the
        // composer is skipping.
        if ((intValue & 3) != 2 || !composer.getSkipping()) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1868600755, intValue, -1, "com.example.mediaoptimizer.presentation.viewer.PdfExportPreviewScreen.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (DocumentEditorScreen.kt:2207)");
            }
            // The auto-mirrored icon set flips the arrow in right-to-left layouts. "Close PDF
            // preview" is the accessible label.
            ComposeCalls.Icon_ww6aTOc(ArrowBackKt.getArrowBack(Icons.AutoMirrored.Filled.INSTANCE), "Close PDF preview", null, this.$theme.chromeText, composer, 48, 4);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
