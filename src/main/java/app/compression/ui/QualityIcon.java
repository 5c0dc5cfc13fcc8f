/*
 * Composable lambda that picks a Material icon for a quality value and draws it with a captured
 * tint and a scale held in a State. The quality is sorted into four icon tiers. The scale is read
 * from the State inside invoke, so the icon recomposes whenever that state changes.
 */
package app.compression.ui;

import app.ui.ComposeCalls;
import app.ui.DpCalls;
import app.ui.ModifierCalls;

import androidx.compose.foundation.layout.PaddingKt;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.filled.AutoAwesomeKt;
import androidx.compose.material.icons.filled.CompressKt;
import androidx.compose.material.icons.filled.HighQualityKt;
import androidx.compose.material.icons.filled.TuneKt;
import androidx.compose.material3.IconKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.State;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.draw.ScaleKt;
import androidx.compose.ui.graphics.vector.ImageVector;
import androidx.compose.ui.unit.Dp;

import kotlin.jvm.functions.Function2;
import kotlin.Unit;

public final class QualityIcon implements Function2 {
    /**
     * Compared against 85, 70 and 50; no range is enforced, so any int maps to one of the four
     * tiers.
     */
    public final int quality;
    public final long tint;
    /**
     * Must hold a Number whose float value scales the icon; reading it inside invoke ties this
     * group to the state's updates.
     */
    public final State scale;

    public QualityIcon(int i, long j, State state) {
        this.quality = i;
        this.tint = j;
        this.scale = state;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int intValue = ((Number) obj2).intValue();
        if ((intValue & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1549462635, intValue, -1, "com.obrolor.mediaoptimizer.presentation.compression.ModernQualitySlider.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (CompressionSheet.kt:2108)");
            }
            int i = this.quality;
            // Tiers are checked from the highest down. 85 and above gets HighQuality, 70 to 84
            // AutoAwesome, 50 to 69 Tune, and anything lower, negatives included, Compress. For
            // example 72 fails the first test and matches the second.
            ImageVector highQuality = i >= 85 ? HighQualityKt.getHighQuality(Icons.INSTANCE.getDefault()) : i >= 70 ? AutoAwesomeKt.getAutoAwesome(Icons.INSTANCE.getDefault()) : i >= 50 ? TuneKt.getTune(Icons.INSTANCE.getDefault()) : CompressKt.getCompress(Icons.INSTANCE.getDefault());
            Modifier size_3ABfNKs = ModifierCalls.size_3ABfNKs(ModifierCalls.padding_3ABfNKs(Modifier.Companion, DpCalls.constructor_impl(10)), DpCalls.constructor_impl(24));
            // The scale modifier wraps the padded and sized modifier, so it is applied outermost,
            // and the scale value is re-read from the State on each run.
            ComposeCalls.Icon_ww6aTOc(highQuality, null, ScaleKt.scale(size_3ABfNKs, ((Number) this.scale.getValue()).floatValue()), this.tint, composer, 48, 0);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return Unit.INSTANCE;
    }
}
