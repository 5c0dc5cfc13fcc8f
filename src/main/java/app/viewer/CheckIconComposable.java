/*
 * Emits the default check-mark icon, tinted with a color captured at construction, as a composable
 * body called with a Composer and a changed mask. It draws nothing else and skips its group when
 * the mask and the composer show that nothing changed.
 */
package app.viewer;

import app.ui.ComposeCalls;

import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.filled.CheckKt;
import androidx.compose.material3.IconKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.Modifier;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class CheckIconComposable implements Function2 {
    /**
     * Packed color value passed straight to the icon as its tint.
     */
    public final long tint;

    public CheckIconComposable(long tint) {
        this.tint = tint;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        // This is the same skip test the other icon bodies use: low mask bits equal to 2 and a
        // skipping composer skip the group.
        if ((((Number) changedArg).intValue() & 3) != 2 || !composer.getSkipping()) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(324757442, ((Number) changedArg).intValue(), -1, "com.obrolor.mediaoptimizer.presentation.viewer.PdfExportPreviewScreen.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (DocumentEditorScreen.kt:2304)");
            }
            // The null content description marks the icon as decorative for accessibility.
            ComposeCalls.Icon_ww6aTOc(CheckKt.getCheck(Icons.INSTANCE.getDefault()), (String) null, (Modifier) null, this.tint, composer, 48, 4);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
