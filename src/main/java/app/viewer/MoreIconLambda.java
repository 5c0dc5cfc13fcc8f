/*
 * Draws the vertical three-dot More icon in white, labelled "More", as a composable body with no
 * captured state, so the one static INSTANCE is shared by every caller.
 */
package app.viewer;

import app.ui.ColorCalls;
import app.ui.ComposeCalls;

import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.filled.MoreVertKt;
import androidx.compose.material3.IconKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.graphics.Color;

import kotlin.jvm.functions.Function2;
import kotlin.Unit;

/* compiled from: ImageViewerScreen.kt */
public final class MoreIconLambda implements Function2 {
    public static final MoreIconLambda INSTANCE = new MoreIconLambda();

    public MoreIconLambda() {
    }

    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int intValue = ((Number) obj2).intValue();
        // Redraws unless the low two bits of the changed flags equal 2 and the composer is
        // skipping; in that case skipToGroupEnd keeps what was drawn before.
        if ((intValue & 3) != 2 || !composer.getSkipping()) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1255336914, intValue, -1, "com.example.mediaoptimizer.presentation.viewer.ComposableSingletons$ImageViewerScreenKt.lambda-3.<anonymous> (ImageViewerScreen.kt:191)");
            }
            // The label "More" is the accessible name, and the white tint is fixed rather than
            // taken from a palette.
            ComposeCalls.Icon_ww6aTOc(MoreVertKt.getMoreVert(Icons.INSTANCE.getDefault()), "More", null, ColorCalls.getWhite_0d7_KjU(), composer, 3120, 4);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
