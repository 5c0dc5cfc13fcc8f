/*
 * Builds the close button of the PDF export preview. The button is disabled while an export is in
 * progress, and its content is the themed back-arrow icon from PdfCloseIcon.
 */
package app.viewer;

import androidx.compose.material3.IconButtonKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;

public final class PdfCloseButton implements Function2 {
    /**
     * True disables the button, so the preview cannot be closed during an export.
     */
    public final /* synthetic */ boolean $isExporting;
    public final /* synthetic */ Function0 $onClose;
    public final /* synthetic */ WordViewerPalette $theme;

    public PdfCloseButton(Function0 function0, boolean z, WordViewerPalette wordViewerPalette) {
        this.$onClose = function0;
        this.$isExporting = z;
        this.$theme = wordViewerPalette;
    }

    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int intValue = ((Number) obj2).intValue();
        // The button is rebuilt unless the low two bits of the changed flags equal 2 and the
        // composer is skipping.
        if ((intValue & 3) != 2 || !composer.getSkipping()) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1982668202, intValue, -1, "com.example.mediaoptimizer.presentation.viewer.PdfExportPreviewScreen.<anonymous>.<anonymous>.<anonymous>.<anonymous> (DocumentEditorScreen.kt:2203)");
            }
            // enabled is the negation of isExporting. rememberComposableLambda keeps the
            // PdfCloseIcon content across recompositions, and its key is the same number
            // PdfCloseIcon uses for its own trace event.
            IconButtonKt.IconButton(this.$onClose, null, !this.$isExporting, null, null, (Function2) ComposableLambdaKt.rememberComposableLambda(1868600755, true, new PdfCloseIcon(this.$theme), composer, 54), composer, 196608, 26);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
