/*
 * Draws the visibility icon for switching reading modes. In reading mode it is labelled "Reading
 * Mode" and drawn white. Otherwise it is labelled "Page Preview" and takes the palette's
 * chromeText when highlighted, or the color scheme's icon tint.
 */
package app.viewer;

import app.ui.ColorCalls;
import app.ui.ComposeCalls;

import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.filled.VisibilityKt;
import androidx.compose.material3.IconKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.graphics.Color;
import androidx.compose.ui.graphics.vector.ImageVector;
import app.compression.model.AppColors;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Both flags and both color sources are captured once and read each time the icon composes.
 */
public final class ReadingModeIconComposable implements Function2 {
    public final AppColors colorScheme;
    public final boolean highlighted;
    public final WordViewerPalette palette;
    public final boolean readingMode;

    public ReadingModeIconComposable(boolean z, boolean z2, WordViewerPalette wordViewerPalette, AppColors appColors) {
        this.readingMode = z;
        this.highlighted = z2;
        this.palette = wordViewerPalette;
        this.colorScheme = appColors;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int intValue = ((Number) obj2).intValue();
        // Skips this group when the changed flags show no change and skipping is allowed.
        if ((intValue & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            // Tracing is recorded only while active, with start and end paired.
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(28894127, intValue, -1, "com.obrolor.mediaoptimizer.presentation.viewer.DocumentEditorScreen.<anonymous>.<anonymous>.<anonymous> (DocumentEditorScreen.kt:533)");
            }
            ImageVector visibility = VisibilityKt.getVisibility(Icons.INSTANCE.getDefault());
            // readingMode drives both the label and the tint, so the two always agree. highlighted
            // matters only when readingMode is false.
            boolean z = this.readingMode;
            ComposeCalls.Icon_ww6aTOc(visibility, z ? "Reading Mode" : "Page Preview", null, z ? ColorCalls.getWhite_0d7_KjU() : this.highlighted ? this.palette.chromeText : app.ui.AppColorsCalls.getIconTint_0d7_KjU(this.colorScheme), composer, 0, 4);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return Unit.INSTANCE;
    }
}
