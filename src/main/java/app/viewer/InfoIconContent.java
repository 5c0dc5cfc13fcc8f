/*
 * Stateless content that draws the default filled Info icon with no content description, passing
 * no modifier and a zero color value. It has no fields, so the one shared INSTANCE can serve every
 * use.
 */
package app.viewer;

import app.ui.ComposeCalls;

import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.filled.InfoKt;
import androidx.compose.material3.IconKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.Modifier;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;

/* compiled from: PdfViewerScreen.kt */
public final class InfoIconContent implements Function2 {
   /**
    * Single shared instance; with no state to hold, one object serves every caller.
    */
   public static final InfoIconContent INSTANCE = new InfoIconContent();

   @Override // functions.Function2
   public final Object invoke(Object composer, Object changed) {
      Composer currentComposer = (Composer) composer;
      int changedBits = ((Number) changed).intValue();
      // When the low two bits are 2 and the composer is skipping, the icon is not re-emitted and
      // the group is skipped instead.
      if ((3 & changedBits) != 2 || !currentComposer.getSkipping()) {
         if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(91023669, changedBits, -1, "com.obrolor.mediaoptimizer.presentation.viewer.ComposableSingletons$PdfViewerScreenKt.lambda-13.<anonymous> (PdfViewerScreen.kt:313)");
         }
         ComposeCalls.Icon_ww6aTOc(InfoKt.getInfo(Icons.INSTANCE.getDefault()), (String) null, (Modifier) null, 0L, currentComposer, 48, 12);
         if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
         }
         return Unit.INSTANCE;
      }
      currentComposer.skipToGroupEnd();
      return Unit.INSTANCE;
   }
}
