/*
 * Stateless composable body, shared through the single INSTANCE, that draws the default filled
 * Delete icon with no content description and the default tint, inside trace events that are sent
 * only while tracing is on.
 */
package app.viewer;

import app.ui.ComposeCalls;

import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.filled.DeleteKt;
import androidx.compose.material3.IconKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

public final class DeleteIconLambda implements kotlin.jvm.functions.Function2 {
   public static final DeleteIconLambda INSTANCE = new DeleteIconLambda();

   @Override
   public final Object invoke(Object composerArg, Object changedArg) {
      Composer composer = (Composer) composerArg;
      int changed = ((Number) changedArg).intValue();
      // With changed = 2 the low two bits equal 2, so the body is skipped if the composer also
      // reports skipping. With changed = 0 or 3, 0 & 3 and 3 & 3 are not 2, so the icon is drawn.
      if ((changed & 3) == 2 && composer.getSkipping()) {
         composer.skipToGroupEnd();
      } else {
         if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-1470484261, changed, -1, "com.example.mediaoptimizer.presentation.viewer.ComposableSingletons$VideoPlayerScreenKt.lambda-5.<anonymous> (VideoPlayerScreen.kt:517)");
         }

         ComposeCalls.Icon_ww6aTOc(DeleteKt.getDelete(Icons.INSTANCE.getDefault()), null, null, 0L, composer, 48, 12);
         if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
         }
      }

      return kotlin.Unit.INSTANCE;
   }
}
