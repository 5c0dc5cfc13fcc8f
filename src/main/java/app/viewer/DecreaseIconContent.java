/*
 * Draws the Remove icon at 15 dp, labelled "Decrease copies" and tinted with the palette's
 * chromeText color. Work is done only when the changed mask or the composer requires it; otherwise
 * the group is skipped.
 */
package app.viewer;

import app.ui.ComposeCalls;
import app.ui.DpCalls;
import app.ui.ModifierCalls;

import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.filled.RemoveKt;
import androidx.compose.material3.IconKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.unit.Dp;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;

public final class DecreaseIconContent implements Function2 {

   public final WordViewerPalette theme;

   public DecreaseIconContent(WordViewerPalette theme) {
      this.theme = theme;
   }

   @Override // functions.Function2
   public final Object invoke(Object composer, Object changed) {
      Composer it = (Composer) composer;
      int changedBits = ((Number) changed).intValue();
      // Low two bits equal to 2 mean the inputs are unchanged, and a skipping composer then jumps
      // to the group end. Example: changedBits 2 while skipping takes skipToGroupEnd, while
      // changedBits 3 draws the icon.
      if ((3 & changedBits) != 2 || !it.getSkipping()) {
         // Tracing starts and ends only while a trace is in progress, so these two checks stay
         // paired around the icon call.
         if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(1206251595, changedBits, -1, "com.obrolor.mediaoptimizer.presentation.viewer.PdfExportPreviewScreen.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (DocumentEditorScreen.kt:2346)");
         }
         ComposeCalls.Icon_ww6aTOc(RemoveKt.getRemove(Icons.INSTANCE.getDefault()), "Decrease copies", ModifierCalls.size_3ABfNKs(Modifier.Companion, DpCalls.constructor_impl(15)), this.theme.chromeText, it, 432, 0);
         if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
         }
         return Unit.INSTANCE;
      }
      it.skipToGroupEnd();
      return Unit.INSTANCE;
   }
}
