/*
 * Content lambda with two uses, chosen by the constructor that built it. Mode 0 wraps a
 * MediaDetailsContent for the list in a SelectionContainer, so the detail lines can be selected
 * and copied. Mode 1 shows a message quoting the current cache size, read from a State. Both skip
 * drawing when Compose allows and add trace markers only while tracing.
 */
package app.ui.components;

import app.ui.ComposeCalls;

import kotlin.Unit;

import androidx.compose.foundation.text.selection.SelectionContainerKt;
import androidx.compose.material3.TextKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.State;
import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import java.util.ArrayList;

import app.media.MediaExtensionsKt;

public final class SelectableTextContent implements kotlin.jvm.functions.Function2 {
    /**
     * Set only by the constructors, 1 for the State one and 0 for the list one; invoke treats any
     * non-zero value as the cache message.
     */
    public final int mode;
    /**
     * Packed Compose colour, forwarded to the detail content in mode 0 and used as the message
     * colour in mode 1.
     */
    public final long textColor;
    // A list of detail lines in mode 0, a State holding the cache size in mode 1
    public final Object items;

    public SelectableTextContent(long textColor, State items) {
        this.mode = 1;
        this.textColor = textColor;
        this.items = items;
    }

    public SelectableTextContent(ArrayList items, long textColor) {
        this.mode = 0;
        this.items = items;
        this.textColor = textColor;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        switch (mode) {
            case 0:
                Composer composer = (Composer) composerArg;
                int changed = ((Number) changedArg).intValue();
                // Skip when changed & 3 equals 2 and the composer may skip; changed 2 or 6
                // qualify, 0 or 1 do not.
                if ((changed & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(1662291422, changed, -1, "com.example.mediaoptimizer.presentation.components.MediaDetailsDialog.<anonymous> (MediaDetailsDialog.kt:138)");
                    }
                    // The inner content is remembered under a fixed key, so the list lambda is
                    // reused across recompositions.
                    ComposableLambda composableLambda = ComposableLambdaKt.rememberComposableLambda(-6968165, true, new MediaDetailsContent((ArrayList) items, textColor), composer, 54);
                    SelectionContainerKt.SelectionContainer(null, (kotlin.jvm.functions.Function2) composableLambda, composer, 48, 1);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                }
                return Unit.INSTANCE;
            default:
                Composer cacheComposer = (Composer) composerArg;
                int cacheChanged = ((Number) changedArg).intValue();
                if ((cacheChanged & 3) == 2 && cacheComposer.getSkipping()) {
                    cacheComposer.skipToGroupEnd();
                } else {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(1597015789, cacheChanged, -1, "com.example.mediaoptimizer.presentation.settings.SettingsScreen.<anonymous> (SettingsScreen.kt:347)");
                    }
                    // Reading the State during composition ties this text to the cache size, so it
                    // is rebuilt when the value changes; the value is read as any Number, so an
                    // Integer 2048 becomes the long 2048 before formatting.
                    String message = "This will clear temporary thumbnails and preview files (" + MediaExtensionsKt.formatFileSize(((Number) ((State) items).getValue()).longValue()) + "). Your media and document files will not be affected.";
                    ComposeCalls.Text__4IGK_g(message, null, textColor, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, cacheComposer, 0, 0, 131066);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                }
                return Unit.INSTANCE;
        }
    }
}
