/*
 * Draws a thumbnail caption showing a MediaFile's duration as formatted by formatDuration, in
 * white label-small text with 6dp horizontal and 2dp vertical padding; unlike the size caption it
 * sets no font weight.
 */
package app.gallery;

import app.ui.ColorCalls;
import app.ui.ComposeCalls;
import app.ui.ModifierCalls;

import androidx.compose.foundation.layout.PaddingKt;
import androidx.compose.material3.MaterialTheme;
import androidx.compose.material3.TextKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.Modifier;

import app.media.MediaExtensionsKt;
import app.model.MediaFile;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;

public final class MediaThumbnailSizeLabel implements Function2 {
    public final MediaFile item;

    public MediaThumbnailSizeLabel(MediaFile item) {
        this.item = item;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        int changed = ((Number) changedArg).intValue();
        // Skips when the change flags report nothing changed and the composer allows it, leaving
        // the caption already drawn.
        if ((changed & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1466126556, changed, -1, "com.obrolor.mediaoptimizer.presentation.gallery.MediaThumbnail.<anonymous>.<anonymous> (GalleryScreen.kt:1549)");
            }
            // The duration is read from item each time the body runs rather than cached.
            MediaFile itemNow = item;
            // Font weight, the sixth argument, is null here, so the weight comes from the
            // labelSmall style passed seventeenth.
            ComposeCalls.Text__4IGK_g(MediaExtensionsKt.formatDuration(itemNow.getDuration()), ModifierCalls.padding_VpY3zN4(Modifier.Companion, 6.0f, 2.0f), app.ui.ColorCalls.getWhite_0d7_KjU(), 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, MaterialTheme.INSTANCE.getTypography(composer, MaterialTheme.$stable).getLabelSmall(), composer, 432, 0, 65528);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return Unit.INSTANCE;
    }
}
