/*
 * Stateless content that draws the auto-mirrored OpenInNew icon, which flips in right-to-left
 * layouts, with no content description, passing no modifier and a zero color value. Because it has
 * no fields, the single INSTANCE is shared.
 */
package app.viewer;

import app.ui.ComposeCalls;

import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.automirrored.filled.OpenInNewKt;
import androidx.compose.material3.IconKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.Modifier;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;

/* compiled from: PdfViewerScreen.kt */
public final class OpenInNewIconContent implements Function2 {
   /**
    * One shared object; the class holds no state, so separate instances would behave identically.
    */
   public static final OpenInNewIconContent INSTANCE = new OpenInNewIconContent();

   @Override // functions.Function2
   public final Object invoke(Object composer, Object changed) {
      Composer currentComposer = (Composer) composer;
      int changedBits = ((Number) changed).intValue();
      // Uses the same skip test as the other icon contents: mask bits 2 together with a skipping
      // composer jump to the group end.
      if ((3 & changedBits) != 2 || !currentComposer.getSkipping()) {
         if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-994334156, changedBits, -1, "com.obrolor.mediaoptimizer.presentation.viewer.ComposableSingletons$PdfViewerScreenKt.lambda-11.<anonymous> (PdfViewerScreen.kt:298)");
         }
         ComposeCalls.Icon_ww6aTOc(OpenInNewKt.getOpenInNew(Icons.AutoMirrored.Filled.INSTANCE), (String) null, (Modifier) null, 0L, currentComposer, 48, 12);
         if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
         }
         return Unit.INSTANCE;
      }
      currentComposer.skipToGroupEnd();
      return Unit.INSTANCE;
   }
}
