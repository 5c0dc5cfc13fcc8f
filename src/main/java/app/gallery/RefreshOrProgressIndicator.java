/*
 * Shows either a circular progress spinner or a refresh icon, both 20 dp and drawn in the same
 * colour, chosen from a loading State<Boolean>. Each case sits in its own replace group with a
 * distinct key, so switching between them replaces the composed content rather than reusing the
 * other case's slots.
 */
package app.gallery;

import app.ui.ComposeCalls;
import app.ui.DpCalls;
import app.ui.ModifierCalls;

import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.filled.RefreshKt;
import androidx.compose.material3.IconKt;
import androidx.compose.material3.ProgressIndicatorKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.State;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.unit.Dp;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;

public final class RefreshOrProgressIndicator implements Function2 {
    /**
     * A packed Compose Color that both the spinner and the icon use.
     */
    public final long $globalTextColor;
    /**
     * The loading flag; its value is read through GalleryScreenKt.unwrapBooleanValue.
     */
    public final State<Boolean> $isLoading$delegate;

    public RefreshOrProgressIndicator(long j, State<Boolean> state) {
        this.$globalTextColor = j;
        this.$isLoading$delegate = state;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int intValue = ((Number) obj2).intValue();
        if ((intValue & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-782357782, intValue, -1,
                        "com.example.mediaoptimizer.presentation.gallery.GalleryScreen.<anonymous>.<anonymous>.<anonymous> (GalleryScreen.kt:516)");
            }
            // True shows the spinner and false shows the refresh icon.
            if (GalleryScreenKt.unwrapBooleanValue((State) this.$isLoading$delegate)) {
                composer.startReplaceGroup(1776998862);
                // The spinner is 20 dp across with a 2 dp stroke, the same size as the icon, so
                // the layout does not shift when loading starts or ends.
                ComposeCalls.CircularProgressIndicator_LxG7B9w(ModifierCalls.size_3ABfNKs(Modifier.Companion, DpCalls.constructor_impl((float) 20)), this.$globalTextColor, DpCalls.constructor_impl((float) 2), 0L, 0, composer, 390, 24);
                composer.endReplaceGroup();
            } else {
                composer.startReplaceGroup(1777334840);
                // Unlike the spinner, the icon carries the "Refresh" content description for
                // accessibility services.
                ComposeCalls.Icon_ww6aTOc(RefreshKt.getRefresh(Icons.INSTANCE.getDefault()), "Refresh", ModifierCalls.size_3ABfNKs(Modifier.Companion, DpCalls.constructor_impl((float) 20)), this.$globalTextColor, composer, 432, 0);
                composer.endReplaceGroup();
            }
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return Unit.INSTANCE;
    }
}
