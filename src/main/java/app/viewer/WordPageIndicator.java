/*
 * Renders a "Page N of M" label for the Word editing workspace from the captured UI state and
 * palette. The page number is the current zero-based index plus one, clamped into the page range.
 * The total never drops below one, so an empty document still reads "Page 1 of 1". The text uses
 * the palette's chrome text color and the theme's labelSmall style in medium weight.
 */
package app.viewer;

import app.ui.ComposeCalls;
import app.ui.DpCalls;
import app.ui.ModifierCalls;

import androidx.compose.foundation.layout.PaddingKt;
import androidx.compose.material3.MaterialTheme;
import androidx.compose.material3.TextKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.text.font.FontWeight;
import androidx.compose.ui.unit.Dp;

import java.util.List;

public final class WordPageIndicator implements kotlin.jvm.functions.Function2 {
    /**
     * Source of both the current page index and the page list.
     */
    public final DocumentEditorUiState $workspace;
    public final WordViewerPalette $palette;

    public WordPageIndicator(DocumentEditorUiState documentEditorUiState, WordViewerPalette wordViewerPalette) {
        this.$workspace = documentEditorUiState;
        this.$palette = wordViewerPalette;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int intValue = ((Number) obj2).intValue();
        if ((intValue & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1107410206, intValue, -1, "com.obrolor.mediaoptimizer.presentation.viewer.WordDocumentEditWorkspace.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (DocumentEditorScreen.kt:1157)");
            }
            DocumentEditorUiState documentEditorUiState = this.$workspace;
            int pageIndex = documentEditorUiState.getCurrentPageIndex();
            List pages = documentEditorUiState.getPages();
            int pageCount = pages.size();
            // Keeps the clamp's upper bound at least 1; with an empty list, coerceIn would
            // otherwise get a maximum of 0, below its minimum of 1, and throw.
            if (pageCount <  1) {
                pageCount =  1;
            }
            // One-based page number, kept within 1..pageCount
            int pageNumber = kotlin.ranges.RangesKt.coerceIn(pageIndex +  1,  1, pageCount);
            // Counted again for the label, and the same floor of 1 is applied inline.
            int totalPages = pages.size();
            String label = "Page " + pageNumber + " of " + (totalPages >=  1 ? totalPages :  1);
            // Uses 8dp horizontal and 5dp vertical padding, with medium weight over the theme's
            // labelSmall style.
            ComposeCalls.Text__4IGK_g(label, ModifierCalls.padding_VpY3zN4(Modifier.Companion, DpCalls.constructor_impl( 8), DpCalls.constructor_impl( 5)), this.$palette.chromeText, 0L, null, FontWeight.Companion.getMedium(), null, 0L, null, null, 0L, 0, false,  0,  0, null, MaterialTheme.INSTANCE.getTypography(composer,  MaterialTheme.$stable).getLabelSmall(), composer, 196656,  0, 65496);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return kotlin.Unit.INSTANCE;
    }
}
