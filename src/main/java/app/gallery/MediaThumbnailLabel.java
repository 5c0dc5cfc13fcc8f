/*
 * Draws a thumbnail caption showing one MediaFile's size as formatted by formatFileSize, in white
 * medium-weight label-small text with 6dp horizontal and 2dp vertical padding.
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
import androidx.compose.ui.text.font.FontWeight;

import app.media.MediaExtensionsKt;
import app.model.MediaFile;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;

public final class MediaThumbnailLabel implements Function2 {
    public final MediaFile item;

    public MediaThumbnailLabel(MediaFile item) {
        this.item = item;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        int changed = ((Number) changedArg).intValue();
        // Skips when the change flags report nothing changed and the composer allows it, keeping
        // the caption already drawn.
        if ((changed & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1709663419, changed, -1, "com.obrolor.mediaoptimizer.presentation.gallery.MediaThumbnail.<anonymous>.<anonymous> (GalleryScreen.kt:1530)");
            }
            // The size is read from item each time the body runs, so the caption reflects the
            // MediaFile this instance holds at that moment.
            MediaFile itemNow = item;
            // Text's arguments are positional, so inserting or reordering one shifts every later
            // value; the text is first, the color third, font weight sixth and the labelSmall
            // style seventeenth.
            ComposeCalls.Text__4IGK_g(MediaExtensionsKt.formatFileSize(itemNow.getSize()), ModifierCalls.padding_VpY3zN4(Modifier.Companion, 6.0f, 2.0f), app.ui.ColorCalls.getWhite_0d7_KjU(), 0L, null, FontWeight.Companion.getMedium(), null, 0L, null, null, 0L, 0, false, 0, 0, null, MaterialTheme.INSTANCE.getTypography(composer, MaterialTheme.$stable).getLabelSmall(), composer, 197040, 0, 65496);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return Unit.INSTANCE;
    }
}
