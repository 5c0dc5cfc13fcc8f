/*
 * Draws a caller-supplied ImageVector in white, without a content description, inside padding for
 * a gesture feedback overlay. It runs only when the changed mask or the composer says the content
 * must be emitted; otherwise it skips its group.
 */
package app.viewer;

import app.ui.ColorCalls;
import app.ui.ComposeCalls;
import app.ui.DpCalls;
import app.ui.ModifierCalls;

import androidx.compose.foundation.layout.PaddingKt;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.material3.IconKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.Color;
import androidx.compose.ui.graphics.vector.ImageVector;
import androidx.compose.ui.unit.Dp;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;

/* compiled from: VideoPlayerScreen.kt */
public final class GestureIconContent implements Function2 {

   public final ImageVector icon;

   public GestureIconContent(ImageVector imageVector) {
      this.icon = imageVector;
   }

   @Override // kotlin.jvm.functions.Function2
   public final Object invoke(Object composer, Object changed) {
      Composer it = (Composer) composer;
      int changedBits = ((Number) changed).intValue();
      // Skips only when the low two bits equal 2 (inputs unchanged) and the composer is skipping;
      // any other mask, or a non-skipping composer, draws the icon.
      if ((3 & changedBits) != 2 || !it.getSkipping()) {
         if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(1500244970, changedBits, -1, "com.obrolor.mediaoptimizer.presentation.viewer.GestureFeedbackOverlay.<anonymous>.<anonymous>.<anonymous> (VideoPlayerScreen.kt:678)");
         }
         // Padding is applied before size, so the icon occupies 36 dp and the padding adds 18 dp
         // on each side, for a 72 dp footprint. A null content description keeps accessibility
         // services from announcing the icon.
         ComposeCalls.Icon_ww6aTOc(this.icon, (String) null, ModifierCalls.size_3ABfNKs(ModifierCalls.padding_3ABfNKs(Modifier.Companion, DpCalls.constructor_impl(18)), DpCalls.constructor_impl(36)), ColorCalls.getWhite_0d7_KjU(), it, 3504, 0);
         if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
         }
         return Unit.INSTANCE;
      }
      it.skipToGroupEnd();
      return Unit.INSTANCE;
   }
}
