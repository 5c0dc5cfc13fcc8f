/*
 * A Compose content lambda that shows the formatted size of bytes as a bold titleSmall label in
 * the theme's primary color, padded 12 dp horizontally and 6 dp vertically.
 */
package dashboard;

import app.ui.AppColorsCalls;
import app.ui.ComposeCalls;
import app.ui.DpCalls;
import app.ui.ModifierCalls;

import androidx.compose.foundation.layout.PaddingKt;
import androidx.compose.material3.MaterialTheme;
import androidx.compose.material3.TextKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.text.font.FontWeight;
import androidx.compose.ui.unit.Dp;
import app.compression.model.AppColors;

public final class CompressionStatsTitle implements kotlin.jvm.functions.Function2 {
   public final long bytes;
   public final AppColors colors;

   public CompressionStatsTitle(long bytes, AppColors colors) {
      this.bytes = bytes;
      this.colors = colors;
   }

   @Override
   public final Object invoke(Object composerArg, Object changedArg) {
      Composer composer = (Composer)composerArg;
      int changed = ((Number)changedArg).intValue();
      // Low bits of changed equal to 2 mean the caller's arguments are unchanged; if the composer
      // is also skipping, skipToGroupEnd keeps the previous output, otherwise the label is emitted
      // again.
      if ((changed & 3) != 2 || !composer.getSkipping()) {
         // Tracing runs only while a trace is recording, and each traceEventStart is matched by
         // the traceEventEnd below.
         if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(
               -702752730,
               changed,
               -1,
               "com.obrolor.mediaoptimizer.presentation.dashboard.CompressionStatsCard.<anonymous>.<anonymous>.<anonymous>.<anonymous> (DashboardScreen.kt:1312)"
            );
         }

         // Only the text, modifier, color, weight and style are set here; the nulls and zeros fill
         // the other Text parameters, and the trailing ints are passed as given.
         ComposeCalls.Text__4IGK_g(
            app.media.MediaExtensionsKt.formatFileSize(this.bytes),
            ModifierCalls.padding_VpY3zN4(Modifier.Companion, DpCalls.constructor_impl(12), DpCalls.constructor_impl(6)),
            AppColorsCalls.getPrimary_0d7_KjU(this.colors),
            0L,
            null,
            FontWeight.Companion.getBold(),
            null,
            0L,
            null,
            null,
            0L,
            0,
            false,
            0,
            0,
            null,
            MaterialTheme.INSTANCE.getTypography(composer, MaterialTheme.$stable).getTitleSmall(),
            composer,
            196656,
            0,
            65496
         );
         if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
         }
      } else {
         composer.skipToGroupEnd();
      }

      return kotlin.Unit.INSTANCE;
   }
}
