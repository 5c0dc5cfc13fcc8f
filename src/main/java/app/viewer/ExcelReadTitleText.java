/*
 * Composable body that shows the captured sheet name as one bold Text, using the theme's
 * titleSmall style and the text-primary colour from the captured AppColors. Both fields are final
 * and set in the constructor. A different sheet name or colour set needs a new instance. invoke
 * reads the fields on each call and emits nothing but that Text.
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

import app.compression.model.AppColors;

public final class ExcelReadTitleText implements kotlin.jvm.functions.Function2 {
   public final AppColors $colors;
   public final String $selectedSheetName;

   public ExcelReadTitleText(AppColors colors, String selectedSheetName) {
      this.$colors = colors;
      this.$selectedSheetName = selectedSheetName;
   }

   @Override
   public final Object invoke(Object composerArg, Object changedArg) {
      Composer composer = (Composer) composerArg;
      int changed = ((Number) changedArg).intValue();
      // The body is skipped only when the low two bits of changed are 2 and the composer is
      // skipping. For example, changed = 6 gives 6 & 3 = 2, which allows a skip.
      if ((changed & 3) == 2 && composer.getSkipping()) {
         composer.skipToGroupEnd();
      } else {
         if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-1219479919, changed, -1, "com.example.mediaoptimizer.presentation.viewer.ExcelReadView.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (DocumentEditorScreen.kt:2064)");
         }

         TextStyle titleSmall = MaterialTheme.INSTANCE.getTypography(composer, MaterialTheme.$stable).getTitleSmall();
         FontWeight bold = FontWeight.Companion.getBold();
         long textColor = app.ui.AppColorsCalls.getTextPrimary_0d7_KjU(this.$colors);
         // Padding built from 12 and 8 is the only modifier. Style, weight and colour go straight
         // into the Text call, and the other arguments stay zero or null.
         Modifier modifier = ModifierCalls.padding_VpY3zN4(Modifier.Companion, DpCalls.constructor_impl(12), DpCalls.constructor_impl(8));
         ComposeCalls.Text__4IGK_g(this.$selectedSheetName, modifier, textColor, 0L, null, bold, null, 0L, null, null, 0L, 0, false, 0, 0, null, titleSmall, composer, 196656, 0, 65496);
         if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
         }
      }

      return kotlin.Unit.INSTANCE;
   }
}
