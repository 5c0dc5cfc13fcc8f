/*
 * Composable body that renders a selection label in bold labelSmall type. It is colored with the
 * palette's on-header-accent color and padded 8 dp horizontally and 5 dp vertically. The text and
 * the palette are fixed at construction, so different text needs a new instance. The group is
 * skipped when Compose reports nothing changed.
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
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class SelectionTextContent implements Function2 {
    /**
     * String shown as-is; no formatting is applied here.
     */
    public final String text;
    public final ExcelThemePalette palette;

    public SelectionTextContent(ExcelThemePalette palette, String text) {
        this.palette = palette;
        this.text = text;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        // When the low two bits of the changed mask equal 2 and the composer is skipping, the text
        // is not recomposed.
        if ((((Number) changedArg).intValue() & 3) != 2 || !composer.getSkipping()) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1258817346, ((Number) changedArg).intValue(), -1, "com.obrolor.mediaoptimizer.presentation.viewer.ExcelSelectionContextBar.<anonymous>.<anonymous>.<anonymous>.<anonymous> (ExcelViewerScreen.kt:1322)");
            }
            // The type style is read from MaterialTheme on each composition, so a theme change
            // alters the label's typography without a new instance.
            ComposeCalls.Text__4IGK_g(this.text, ModifierCalls.padding_VpY3zN4(Modifier.Companion, DpCalls.constructor_impl(8), DpCalls.constructor_impl(5)), app.ui.ExcelThemePaletteCalls.getOnHeaderAccent_0d7_KjU(this.palette), 0L, null, FontWeight.Companion.getBold(), null, 0L, null, null, 0L, 0, false, 1, 0, null, MaterialTheme.INSTANCE.getTypography(composer, MaterialTheme.$stable).getLabelSmall(), composer, 196656, 3072, 57304);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
