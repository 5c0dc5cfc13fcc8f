/*
 * Draws the edit icon, labelled "Edit document" for accessibility. It is tinted white while active
 * and with the captured tint otherwise.
 */
package app.viewer;

import app.ui.ColorCalls;
import app.ui.ComposeCalls;

import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.filled.EditKt;
import androidx.compose.material3.IconKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.graphics.Color;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Captures only the active flag and the fallback tint; both are read each time the icon composes.
 */
public final class EditIconComposable implements Function2 {
    public final boolean active;
    public final long tint;

    public EditIconComposable(long j, boolean z) {
        this.active = z;
        this.tint = j;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int intValue = ((Number) obj2).intValue();
        // When the changed flags show no change and the composer allows skipping, the whole group
        // is skipped and the earlier output is kept.
        if ((intValue & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            // Trace start and end are both guarded by the same check, so they are always emitted
            // as a pair.
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1645288008, intValue, -1, "com.obrolor.mediaoptimizer.presentation.viewer.DocumentEditorScreen.<anonymous>.<anonymous>.<anonymous> (DocumentEditorScreen.kt:568)");
            }
            // The active state overrides the tint: when active is true, the captured tint is
            // ignored and white is used.
            ComposeCalls.Icon_ww6aTOc(EditKt.getEdit(Icons.INSTANCE.getDefault()), "Edit document", null, this.active ? ColorCalls.getWhite_0d7_KjU() : this.tint, composer, 48, 4);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return Unit.INSTANCE;
    }
}
