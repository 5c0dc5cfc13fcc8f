/*
 * Draws the vertical "More options" icon. Its tint is chosen by priority: white when expanded,
 * then the palette's chromeText when highlighted, then the color scheme's icon tint.
 */
package app.viewer;

import app.ui.ColorCalls;
import app.ui.AppColorsCalls;
import app.ui.ComposeCalls;

import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.filled.MoreVertKt;
import androidx.compose.material3.IconKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.graphics.Color;
import app.compression.model.AppColors;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * All four values are captured at construction; a new instance is needed to reflect a changed flag
 * or palette.
 */
public final class MoreOptionsIconComposable implements Function2 {
    public final AppColors colorScheme;
    public final boolean expanded;
    public final boolean highlighted;
    public final WordViewerPalette palette;

    public MoreOptionsIconComposable(boolean z, boolean z2, WordViewerPalette wordViewerPalette, AppColors appColors) {
        this.expanded = z;
        this.highlighted = z2;
        this.palette = wordViewerPalette;
        this.colorScheme = appColors;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int intValue = ((Number) obj2).intValue();
        // Skips this group when the changed flags show no change and the composer allows skipping.
        if ((intValue & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            // Trace start and end are emitted only while tracing, and always as a pair.
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-627582521, intValue, -1, "com.obrolor.mediaoptimizer.presentation.viewer.DocumentEditorScreen.<anonymous>.<anonymous>.<anonymous>.<anonymous> (DocumentEditorScreen.kt:579)");
            }
            // expanded wins over highlighted: with both flags true the icon is white, and
            // chromeText is used only when expanded is false.
            ComposeCalls.Icon_ww6aTOc(MoreVertKt.getMoreVert(Icons.INSTANCE.getDefault()), "More options", null, this.expanded ? ColorCalls.getWhite_0d7_KjU() : this.highlighted ? this.palette.chromeText : AppColorsCalls.getIconTint_0d7_KjU(this.colorScheme), composer, 48, 4);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return Unit.INSTANCE;
    }
}
