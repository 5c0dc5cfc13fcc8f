/*
 * Composable lambda that labels how many files a list holds, in semibold labelMedium text with
 * fixed padding and a fixed colour. The list is captured at construction and only its size is read
 * when the lambda runs, so the label shows the size at composition time.
 */
package app.compression.ui;

import app.ui.ComposeCalls;
import app.ui.DpCalls;
import app.ui.ModifierCalls;

import androidx.compose.foundation.layout.PaddingKt;
import androidx.compose.material3.MaterialTheme;
import androidx.compose.material3.TextKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.ColorKt;
import androidx.compose.ui.text.TextStyle;
import androidx.compose.ui.text.font.FontWeight;
import androidx.compose.ui.unit.Dp;

import kotlin.jvm.functions.Function2;
import kotlin.Unit;

import java.util.List;

public final class FileCountLabel implements Function2 {
    /**
     * Only size() is called on it; the elements are never read.
     */
    public final List files;

    public FileCountLabel(List list) {
        this.files = list;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int intValue = ((Number) obj2).intValue();
        // When the changed mask's low two bits equal 2 and the composer can skip, the earlier
        // label is kept without recomputing the text.
        if ((intValue & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1114525219, intValue, -1, "com.obrolor.mediaoptimizer.presentation.compression.FileStatsCard.<anonymous>.<anonymous>.<anonymous>.<anonymous> (CompressionSheet.kt:340)");
            }
            List list = this.files;
            // The plural suffix is dropped only for exactly one: 0 gives "0 files", 1 gives "1
            // file" and 3 gives "3 files".
            String str = list.size() + " file" + (list.size() != 1 ? "s" : "");
            TextStyle labelMedium = MaterialTheme.INSTANCE.getTypography(composer, MaterialTheme.$stable).getLabelMedium();
            FontWeight semiBold = FontWeight.Companion.getSemiBold();
            // The colour comes from a fixed packed ARGB constant, not from the MaterialTheme
            // colour scheme, so it stays the same whatever theme is active.
            long Color = ColorKt.Color(4294929205L);
            ComposeCalls.Text__4IGK_g(str, ModifierCalls.padding_VpY3zN4(Modifier.Companion, DpCalls.constructor_impl(12), DpCalls.constructor_impl(6)), Color, 0L, null, semiBold, null, 0L, null, null, 0L, 0, false, 0, 0, null, labelMedium, composer, 197040, 0, 65496);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return Unit.INSTANCE;
    }
}
