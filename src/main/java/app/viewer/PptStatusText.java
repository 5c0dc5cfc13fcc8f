/*
 * Composable content that shows the notes of a captured PptSlide as text, with 12 dp padding, a
 * fixed colour literal and the theme's small body style. The notes are trimmed first, and long
 * text is cut off with an ellipsis overflow.
 */
package app.viewer;

import app.ui.ComposeCalls;
import app.ui.DpCalls;
import app.ui.ModifierCalls;
import app.ui.TextOverflowCalls;

import androidx.compose.foundation.layout.PaddingKt;
import androidx.compose.material3.MaterialTheme;
import androidx.compose.material3.TextKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.ColorKt;
import androidx.compose.ui.text.style.TextOverflow;
import androidx.compose.ui.unit.Dp;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import app.model.PptSlide;

public final class PptStatusText implements Function2 {
    public final PptSlide $presentation;

    public PptStatusText(PptSlide pptSlide) {
        this.$presentation = pptSlide;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int intValue = ((Number) obj2).intValue();
        if ((intValue & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(396114432, intValue, -1, "com.example.mediaoptimizer.presentation.viewer.PptPresentationModeOverlay.<anonymous>.<anonymous>.<anonymous>.<anonymous> (PptPowerPointWorkspace.kt:2952)");
            }
            // Trimming removes leading and trailing whitespace, so blank padding in the notes
            // takes no room. Notes made only of whitespace give an empty string.
            String plainText = kotlin.text.StringsKt.trim((CharSequence) this.$presentation.getNotes()).toString();
            ComposeCalls.Text__4IGK_g(plainText, ModifierCalls.padding_3ABfNKs(Modifier.Companion, DpCalls.constructor_impl(12)), ColorKt.Color(4292928746L), 0L, null, null, null, 0L, null, null, 0L, TextOverflowCalls.getEllipsis_gIe3tQ8(), false, 4, 0, null, MaterialTheme.INSTANCE.getTypography(composer, MaterialTheme.$stable).getBodySmall(), composer, 432, 3120, 55288);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return Unit.INSTANCE;
    }
}
