/*
 * Composable body that draws the captured label in the theme's labelSmall style at semi-bold
 * weight. Its colour is the selected-header text colour of the captured ExcelThemePalette. The
 * label and palette are final and set once in the constructor, so each distinct label needs its
 * own instance.
 */
package app.viewer;

import app.ui.ComposeCalls;
import app.ui.DpCalls;
import app.ui.ModifierCalls;

import androidx.compose.foundation.layout.PaddingKt;
import androidx.compose.material3.MaterialTheme;
import androidx.compose.material3.TextKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.text.TextStyle;
import androidx.compose.ui.text.font.FontWeight;
import androidx.compose.ui.unit.Dp;

public final class ExcelRibbonLabelText implements kotlin.jvm.functions.Function2 {
   public final ExcelThemePalette $colors;
   public final String $label;

   public ExcelRibbonLabelText(ExcelThemePalette colors, String label) {
      this.$colors = colors;
      this.$label = label;
   }

   @Override
   public final Object invoke(Object composerArg, Object changedArg) {
      Composer composer = (Composer) composerArg;
      int changed = ((Number) changedArg).intValue();
      // The body is skipped only when changed & 3 equals 2 and the composer is skipping. changed =
      // 1 gives 1, so the label is drawn.
      if ((changed & 3) == 2 && composer.getSkipping()) {
         composer.skipToGroupEnd();
      } else {
         if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(1985833093, changed, -1, "com.example.mediaoptimizer.presentation.viewer.ExcelQuickRibbon.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (ExcelViewerScreen.kt:1193)");
         }

         TextStyle labelSmall = MaterialTheme.INSTANCE.getTypography(composer, MaterialTheme.$stable).getLabelSmall();
         FontWeight semiBold = FontWeight.Companion.getSemiBold();
         long textColor = app.ui.ExcelThemePaletteCalls.getSelectedHeaderText_0d7_KjU(this.$colors);
         // Padding values of 9 and 5 are smaller than the 12 and 8 used for the sheet title. They
         // are the only layout applied, and the remaining Text arguments stay zero or null.
         Modifier modifier = ModifierCalls.padding_VpY3zN4(Modifier.Companion, DpCalls.constructor_impl(9), DpCalls.constructor_impl(5));
         ComposeCalls.Text__4IGK_g(this.$label, modifier, textColor, 0L, null, semiBold, null, 0L, null, null, 0L, 0, false, 0, 0, null, labelSmall, composer, 196656, 0, 65496);
         if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
         }
      }

      return kotlin.Unit.INSTANCE;
   }
}
