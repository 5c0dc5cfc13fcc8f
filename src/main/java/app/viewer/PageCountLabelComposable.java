/*
 * Renders a page counter such as "3/10" in semi-bold white labelMedium text. The padding is 14 dp
 * horizontally and 6 dp vertically.
 */
package app.viewer;

import app.ui.ColorCalls;
import app.ui.ComposeCalls;
import app.ui.DpCalls;
import app.ui.ModifierCalls;

import androidx.compose.foundation.layout.PaddingKt;
import androidx.compose.material3.MaterialTheme;
import androidx.compose.material3.TextKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.Color;
import androidx.compose.ui.text.font.FontWeight;
import androidx.compose.ui.unit.Dp;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * current and total are shown as given, with no range check, so a current value above total is
 * displayed unchanged.
 */
public final class PageCountLabelComposable implements Function2 {
    public final int current;
    public final int total;

    public PageCountLabelComposable(int i, int i2) {
        this.current = i;
        this.total = i2;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int intValue = ((Number) obj2).intValue();
        // Skips this group when nothing changed and skipping is allowed.
        if ((intValue & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            // Tracing runs only while a trace is in progress, with start and end paired.
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(553068497, intValue, -1, "com.obrolor.mediaoptimizer.presentation.viewer.PdfExportPreviewScreen.<anonymous>.<anonymous>.<anonymous> (DocumentEditorScreen.kt:2551)");
            }
            // The label is plain string concatenation, so current 3 and total 10 give "3/10". The
            // typography is read from MaterialTheme at composition time.
            ComposeCalls.Text__4IGK_g(this.current + "/" + this.total, ModifierCalls.padding_VpY3zN4(Modifier.Companion, DpCalls.constructor_impl(14), DpCalls.constructor_impl(6)), ColorCalls.getWhite_0d7_KjU(), 0L, null, FontWeight.Companion.getSemiBold(), null, 0L, null, null, 0L, 0, false, 0, 0, null, MaterialTheme.INSTANCE.getTypography(composer, MaterialTheme.$stable).getLabelMedium(), composer, 197040, 0, 65496);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return Unit.INSTANCE;
    }
}
