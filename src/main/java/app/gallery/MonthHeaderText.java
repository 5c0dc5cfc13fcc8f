/*
 * Draws a month header label: the title in semi-bold label-small text with 8dp horizontal and 3dp
 * vertical padding, colored with highlightColor when highlighted is true and with the secondary
 * text color from AppColors otherwise.
 */
package app.gallery;

import app.ui.ComposeCalls;
import app.ui.ModifierCalls;

import androidx.compose.foundation.layout.PaddingKt;
import androidx.compose.material3.MaterialTheme;
import androidx.compose.material3.TextKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.text.TextStyle;
import androidx.compose.ui.text.font.FontWeight;

import app.compression.model.AppColors;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;

public final class MonthHeaderText implements Function2 {
    public final boolean highlighted;
    /**
     * A packed Compose color value, passed straight to Text as its color when highlighted is true.
     */
    public final long highlightColor;
    public final AppColors colors;
    public final String title;

    public MonthHeaderText(boolean highlighted, long highlightColor, AppColors colors, String title) {
        this.highlighted = highlighted;
        this.highlightColor = highlightColor;
        this.colors = colors;
        this.title = title;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        int changed = ((Number) changedArg).intValue();
        // Skips when the change flags report nothing changed and the composer allows it, keeping
        // the header already drawn.
        if ((changed & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1049105557, changed, -1, "com.obrolor.mediaoptimizer.presentation.gallery.MonthHeader.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (GalleryScreen.kt:1344)");
            }
            MaterialTheme theme = MaterialTheme.INSTANCE;
            int iStable = MaterialTheme.$stable;
            // Typography is read through the composer, so a change to the MaterialTheme typography
            // reaches this header when it recomposes.
            TextStyle style = theme.getTypography(composer, iStable).getLabelSmall();
            FontWeight fontWeight = FontWeight.Companion.getSemiBold();
            // With highlighted false, highlightColor is ignored entirely and the secondary text
            // color from colors is used.
            long textColor = highlighted ? highlightColor : app.ui.AppColorsCalls.getTextSecondary_0d7_KjU(colors);
            Modifier modifier = ModifierCalls.padding_VpY3zN4(Modifier.Companion, 8.0f, 3.0f);
            // title is the first positional argument, the color third, font weight sixth and style
            // seventeenth; several slots share types, so a reorder would still compile.
            ComposeCalls.Text__4IGK_g(title, modifier, textColor, 0L, null, fontWeight, null, 0L, null, null, 0L, 0, false, 0, 0, null, style, composer, 196656, 0, 65496);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return Unit.INSTANCE;
    }
}
