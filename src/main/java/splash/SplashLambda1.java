/*
 * Composable body, shared through INSTANCE, that draws nothing. It only performs the skip check
 * and, while tracing is on, emits a paired start and end trace event under the same key that
 * SplashComposables gives lambda1.
 */
package splash;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

public final class SplashLambda1 implements kotlin.jvm.functions.Function2 {
   public static final SplashLambda1 INSTANCE = new SplashLambda1();

   @Override
   public final Object invoke(Object composerArg, Object changedArg) {
      Composer composer = (Composer) composerArg;
      int changed = ((Number) changedArg).intValue();
      // Skips when changed & 3 is 2 and the composer is skipping.
      if ((changed & 3) == 2 && composer.getSkipping()) {
         composer.skipToGroupEnd();
      } else {
         if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-1940860115, changed, -1, "com.example.mediaoptimizer.presentation.splash.ComposableSingletons$SplashScreenKt.lambda-1.<anonymous> (SplashScreen.kt:157)");
         }

         if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
         }
      }

      return kotlin.Unit.INSTANCE;
   }
}
