/*
 * Draws the minus icon for zooming out on the Excel quick ribbon. It matches the zoom-in icon's 14
 * dp size and themed tint, so the pair stays visually consistent.
 */
package app.viewer;

import app.ui.ComposeCalls;
import app.ui.DpCalls;
import app.ui.ModifierCalls;

import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.filled.RemoveKt;
import androidx.compose.material3.IconKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.unit.Dp;

import kotlin.jvm.functions.Function2;
import kotlin.Unit;

/* compiled from: ExcelViewerScreen.kt */
public final class ExcelZoomOutIcon implements Function2 {
    /**
     * Captured palette supplying the tint; it is fixed for this instance's lifetime.
     */
    public final /* synthetic */ ExcelThemePalette $theme;

    public ExcelZoomOutIcon(ExcelThemePalette excelThemePalette) {
        this.$theme = excelThemePalette;
    }

    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int intValue = ((Number) obj2).intValue();
        // The icon is re-emitted unless the changed flags' low two bits equal 2 and the composer
        // is skipping, which reuses the earlier group via skipToGroupEnd.
        if ((intValue & 3) != 2 || !composer.getSkipping()) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-321848622, intValue, -1, "com.example.mediaoptimizer.presentation.viewer.ExcelQuickRibbon.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (ExcelViewerScreen.kt:1249)");
            }
            // The content description "Zoom out" is announced by accessibility services, and the
            // tint comes from getTextPrimary on the captured palette.
            ComposeCalls.Icon_ww6aTOc(RemoveKt.getRemove(Icons.INSTANCE.getDefault()), "Zoom out", ModifierCalls.size_3ABfNKs(Modifier.Companion, DpCalls.constructor_impl(14)), app.ui.ExcelThemePaletteCalls.getTextPrimary_0d7_KjU(this.$theme), composer, 432, 0);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
