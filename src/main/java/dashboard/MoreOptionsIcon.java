/*
 * A Compose content lambda that draws the Material MoreVert icon at 22 dp, labelled More options
 * for accessibility and tinted with the given color.
 */
package dashboard;

import app.ui.ComposeCalls;
import app.ui.DpCalls;
import app.ui.ModifierCalls;

import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.filled.MoreVertKt;
import androidx.compose.material3.IconKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.unit.Dp;

public final class MoreOptionsIcon implements kotlin.jvm.functions.Function2 {
   /**
    * A Compose Color passed in its packed long form and handed straight to Icon.
    */
   public final long tint;

   public MoreOptionsIcon(long tint) {
      this.tint = tint;
   }

   @Override
   public final Object invoke(Object composerArg, Object changedArg) {
      Composer composer = (Composer)composerArg;
      int changed = ((Number)changedArg).intValue();
      // Unchanged inputs with a skipping composer reuse the last icon; otherwise it is emitted
      // again with the current tint.
      if ((changed & 3) != 2 || !composer.getSkipping()) {
         if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(
               1539230462,
               changed,
               -1,
               "com.obrolor.mediaoptimizer.presentation.dashboard.CustomFoldersSection.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (DashboardScreen.kt:1625)"
            );
         }

         // The content description is what screen readers announce; a null there would mark the
         // icon as decorative.
         ComposeCalls.Icon_ww6aTOc(
            MoreVertKt.getMoreVert(Icons.INSTANCE.getDefault()),
            "More options",
            ModifierCalls.size_3ABfNKs(Modifier.Companion, DpCalls.constructor_impl(22)),
            this.tint,
            composer,
            432,
            0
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
