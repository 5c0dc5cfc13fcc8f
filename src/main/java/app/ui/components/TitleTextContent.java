/*
 * Content lambda that shows the stored title in the theme's titleLarge style with a bold weight.
 * Like the other content lambdas, it skips drawing when the composer can skip and no change is
 * signalled, and it adds trace markers only while tracing.
 */
package app.ui.components;

import app.ui.ComposeCalls;

import kotlin.Unit;

import androidx.compose.material3.MaterialTheme;
import androidx.compose.material3.TextKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.text.TextStyle;
import androidx.compose.ui.text.font.FontWeight;

public final class TitleTextContent implements kotlin.jvm.functions.Function2 {
    public final String title;

    public TitleTextContent(String title) {
        this.title = title;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        int changed = ((Number) changedArg).intValue();
        if ((changed & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-975669633, changed, -1, "com.example.mediaoptimizer.presentation.components.MediaDetailsDialog.<anonymous> (MediaDetailsDialog.kt:131)");
            }
            // Typography is read from MaterialTheme during composition, so the title follows
            // whichever theme encloses it.
            TextStyle titleLarge = MaterialTheme.INSTANCE.getTypography(composer, MaterialTheme.$stable).getTitleLarge();
            // Passed as its own weight argument beside the style, so the title is bold even if
            // titleLarge is not.
            FontWeight bold = FontWeight.Companion.getBold();
            ComposeCalls.Text__4IGK_g(this.title, null, 0L, 0L, null, bold, null, 0L, null, null, 0L, 0, false, 0, 0, null, titleLarge, composer, 196608, 0, 65502);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return Unit.INSTANCE;
    }
}
