/*
 * Composable body that renders every line after the first count entries of the captured list as a
 * single Text. The lines are joined with newlines, drawn in the captured style, and cut off with
 * an ellipsis on overflow. The list, count and style are fixed at construction.
 */
package app.viewer;

import app.ui.ComposeCalls;
import app.ui.TextOverflowCalls;

import androidx.compose.material3.TextKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.text.TextStyle;
import androidx.compose.ui.text.style.TextOverflow;

import java.util.ArrayList;

public final class PptSlideTextAlt implements kotlin.jvm.functions.Function2 {
    public final int $count;
    public final ArrayList $lines;
    public final TextStyle $style;

    public PptSlideTextAlt(ArrayList lines, int count, TextStyle style) {
        this.$lines = lines;
        this.$count = count;
        this.$style = style;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        int changed = ((Number) changedArg).intValue();
        if ((changed & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1796997931, changed, -1, "com.example.mediaoptimizer.presentation.viewer.PptSlideCanvasCard.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (PptPowerPointWorkspace.kt:2121)");
            }

            // drop skips the first count items: lines [a, b, c] with count 1 give "b\nc", and a
            // count of 3 or more gives an empty string. A limit of -1 means no truncation, so the
            // "..." marker is never added. A negative count makes drop throw.
            ComposeCalls.Text__4IGK_g(kotlin.collections.CollectionsKt.joinToString(kotlin.collections.CollectionsKt.drop(this.$lines, this.$count), "\n", "", "", -1, "...", null), null, 0L, 0L, null, null, null, 0L, null, null, 0L, TextOverflowCalls.getEllipsis_gIe3tQ8(), false, 0, 0, null, this.$style, composer, 0, 48, 63486);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }

        return kotlin.Unit.INSTANCE;
    }
}
