/*
 * Renders the create-document dialog title as bold "Create New Document" text. It uses the theme's
 * titleLarge style and the primary text colour from the AppColors it was built with.
 */
package app.gallery;

import app.ui.ComposeCalls;

import androidx.compose.material3.MaterialTheme;
import androidx.compose.material3.TextKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.text.TextStyle;
import androidx.compose.ui.text.font.FontWeight;
import app.compression.model.AppColors;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;

public final class CreateDocumentTitle implements Function2 {
    /**
     * The AppColors whose primary text colour is read on every composition.
     */
    public final AppColors $settings;

    public CreateDocumentTitle(final AppColors appColors) {
        this.$settings = appColors;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        final Composer composer = (Composer) obj;
        final int intValue = ((Number) obj2).intValue();
        // Skips the body when the changed flags' low two bits equal 2 and skipping is allowed.
        if ((intValue & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(962776943, intValue, -1,
                        "com.example.mediaoptimizer.presentation.gallery.CreateDocumentDialog.<anonymous> (GalleryScreen.kt:3284)");
            }
            // The typography is read through the composer, so a change of MaterialTheme restyles
            // the title.
            final TextStyle titleLarge = MaterialTheme.INSTANCE.getTypography(composer, MaterialTheme.$stable).getTitleLarge();
            // The explicit bold weight and colour take precedence over those in titleLarge, and
            // the rest of the style still applies.
            ComposeCalls.Text__4IGK_g("Create New Document", null, app.ui.AppColorsCalls.getTextPrimary_0d7_KjU(this.$settings), 0L, null, FontWeight.Companion.getBold(), null, 0L, null, null, 0L, 0, false, 0, 0, null, titleLarge, composer, 196614, 0, 65498);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return Unit.INSTANCE;
    }
}
