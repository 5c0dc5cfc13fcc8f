/*
 * Shows a media file's size as small white label text, padded 6 dp horizontally and 3 dp
 * vertically, as a composable body called with a Composer and a changed-flags integer. When the
 * flags report no change and the composer is skipping, the whole group is reused. Otherwise the
 * body formats the size and draws it in the theme's labelSmall style, with trace events around the
 * work when tracing is active.
 */
package cleanup.ui;

import app.ui.ColorCalls;
import app.ui.ComposeCalls;
import app.ui.DpCalls;
import app.ui.ModifierCalls;

import androidx.compose.foundation.layout.PaddingKt;
import androidx.compose.material3.MaterialTheme;
import androidx.compose.material3.TextKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.Color;
import androidx.compose.ui.unit.Dp;

import app.media.MediaExtensionsKt;
import app.model.MediaFile;

/* ── ClusterFileItem composables ───────────────────────────────────────── */
/**
 * Cluster label (size badge overlay).
 */
public final class ClusterLabelComposable implements kotlin.jvm.functions.Function2 {
    public final MediaFile item;

    public ClusterLabelComposable(MediaFile mediaFile) {
        this.item = mediaFile;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int changed = ((Number) obj2).intValue();
        // A value of 2 in the low two bits means no argument changed. Together with getSkipping,
        // this lets the group be skipped instead of redrawn.
        if ((changed & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1481280089, changed, -1, "com.obrolor.mediaoptimizer.presentation.cleanup.ClusterFileItem.<anonymous>.<anonymous> (BatchViewComponents.kt:722)");
            }
            // The size is formatted again on every run that is not skipped. No formatted text is
            // cached in this instance.
            String str = MediaExtensionsKt.formatFileSize(this.item.getSize());
            long white = ColorCalls.getWhite_0d7_KjU();
            // Only the text, the modifier, the color and the style are supplied here. The integers
            // after the composer are Compose change and default masks, so the remaining parameters
            // keep their defaults.
            ComposeCalls.Text__4IGK_g(str, ModifierCalls.padding_VpY3zN4(Modifier.Companion, DpCalls.constructor_impl(6), DpCalls.constructor_impl(3)), white, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, MaterialTheme.INSTANCE.getTypography(composer, MaterialTheme.$stable).getLabelSmall(), composer, 432, 0, 65528);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return kotlin.Unit.INSTANCE;
    }
}
