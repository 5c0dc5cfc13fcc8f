/*
 * Stateless composable body, shared via INSTANCE, that draws the default filled Edit icon tinted
 * white with the content description "Edit Video". Trace events wrap it only while tracing is
 * active.
 */
package app.viewer;

import app.ui.ColorCalls;
import app.ui.ComposeCalls;

import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.filled.EditKt;
import androidx.compose.material3.IconKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.graphics.Color;

public final class VideoEditIconLambda implements kotlin.jvm.functions.Function2 {
   public static final VideoEditIconLambda INSTANCE = new VideoEditIconLambda();

   @Override
   public final Object invoke(Object composerArg, Object changedArg) {
      Composer composer = (Composer) composerArg;
      int changed = ((Number) changedArg).intValue();
      // When changed & 3 is 2 and the composer reports skipping, the icon is not redrawn. changed
      // = 2 with a skipping composer takes this path; changed = 3 never does.
      if ((changed & 3) == 2 && composer.getSkipping()) {
         composer.skipToGroupEnd();
      } else {
         if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-571175136, changed, -1, "com.example.mediaoptimizer.presentation.viewer.ComposableSingletons$VideoPlayerScreenKt.lambda-2.<anonymous> (VideoPlayerScreen.kt:487)");
         }

         ComposeCalls.Icon_ww6aTOc(EditKt.getEdit(Icons.INSTANCE.getDefault()), "Edit Video", null, ColorCalls.getWhite_0d7_KjU(), composer, 3120, 4);
         if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
         }
      }

      return kotlin.Unit.INSTANCE;
   }
}
