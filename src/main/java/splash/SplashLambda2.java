/*
 * Draws the "Grant Access" label as a shared composable lambda with a single reused INSTANCE. Each
 * call either skips when Compose reports nothing changed, or emits one Text with that string
 * inside optional trace events.
 */
package splash;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

/**
 * Shared content of the "Grant Access" button: its label.
 */
public final class SplashLambda2 implements kotlin.jvm.functions.Function2 {
   /**
    * One instance serves every use, since the lambda captures no state.
    */
   public static final SplashLambda2 INSTANCE = new SplashLambda2();

   @Override
   public final Object invoke(Object composerArg, Object changedArg) {
      Composer composer = (Composer) composerArg;
      int changed = ((Number) changedArg).intValue();
      // The low two bits of changed equal 2 when nothing changed; if the composer is also
      // skipping, the earlier output is kept.
      if ((changed & 3) == 2 && composer.getSkipping()) {
         composer.skipToGroupEnd();
      } else {
         if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-2123280632, changed, -1, "com.example.mediaoptimizer.presentation.splash.ComposableSingletons$SplashScreenKt.lambda-2.<anonymous> (SplashScreen.kt:241)");
         }
         // Only the label string is given; no colour, size or style is set here.
         app.ui.ComposeCalls.Text__4IGK_g("Grant Access", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070);
         if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
         }
      }

      // Function2 must return a value, so the composable's Unit result is returned.
      return kotlin.Unit.INSTANCE;
   }
}
