/*
 * Draws the confirm button of the create-document dialog: a filled button in the supplied accent
 * colour with white content. The button is enabled only while the dialog state reports no creation
 * in progress, and its label comes from CreateButtonContent, which reads the same state.
 */
package app.gallery;

import app.ui.ColorCalls;
import app.ui.ComposeCalls;

import androidx.compose.material3.ButtonColors;
import androidx.compose.material3.ButtonDefaults;
import androidx.compose.material3.ButtonKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.graphics.Color;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function0;
import kotlin.Unit;

public final class CreateDocumentButton implements Function2 {
    public final Function0 $onCreate;
    public final CreateDocumentDialogState $state;
    /**
     * A packed Compose Color value that is used as the button's container colour.
     */
    public final long $accentColor;

    public CreateDocumentButton(final Function0 nodeFactory, final CreateDocumentDialogState dialogState, final long j) {
        this.$onCreate = nodeFactory;
        this.$state = dialogState;
        this.$accentColor = j;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        final Composer composer = (Composer) obj;
        final int intValue = ((Number) obj2).intValue();
        // Skips the body when the low two bits of the changed flags equal 2 and the composer
        // allows skipping.
        if ((intValue & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(716213611, intValue, -1,
                        "com.example.mediaoptimizer.presentation.gallery.CreateDocumentDialog.<anonymous> (GalleryScreen.kt:3392)");
            }
            // Reads the creation flag on each run, so the button is disabled while a document is
            // being created.
            final boolean enabled = !this.$state.isCreating();
            final long accentColor = this.$accentColor;
            final int stable = ButtonDefaults.$stable;

            // Sets the container to the accent colour and the content to white.
            final ButtonColors colors = ComposeCalls.buttonColors_ro_MJ88(
                    accentColor, ColorCalls.getWhite_0d7_KjU(), 0L, 0L, composer, stable << 12 | 48, 12);
            // The label lambda is remembered under a fixed key, so the same composable instance is
            // reused while being handed the current dialog state.
            ButtonKt.Button(this.$onCreate, null, enabled, null, colors,
                    null,
                    null, null, null,
                    (kotlin.jvm.functions.Function3) ComposableLambdaKt.rememberComposableLambda(338645339, true, new CreateButtonContent(this.$state),
                            composer, 54),
                    composer, 805306368, 490);

            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return Unit.INSTANCE;
    }
}
