/*
 * A Compose content lambda that draws one of two dialog TextButtons, chosen by kind and tinted
 * with the theme's primary text color. Kind 0 shows deleteDismissButtonContent and clicks a
 * StateSetterAction over state with argument 9; every other kind shows
 * folderDialogDismissButtonContent with argument 11. Each branch remembers its own action under
 * its own group key.
 */
package dashboard;

import androidx.compose.material3.ButtonDefaults;
import androidx.compose.material3.ButtonKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.MutableState;
import app.compression.model.AppColors;
import cleanup.ui.StateSetterAction;
import kotlin.jvm.functions.Function0;

public final class FolderDialogButton implements kotlin.jvm.functions.Function2 {
   /**
    * Fixed at construction; only 0 is singled out, and any other value takes the default branch.
    */
   public final int kind;
   public final AppColors colors;
   public final MutableState state;

   public FolderDialogButton(AppColors colors, MutableState state, int kind) {
      this.kind = kind;
      this.colors = colors;
      this.state = state;
   }

   @Override
   public final Object invoke(Object composerArg, Object changedArg) {
      switch (this.kind) {
         case 0: {
            Composer composer = (Composer)composerArg;
            int changed = ((Number)changedArg).intValue();
            // Low bits of changed equal to 2 with a skipping composer mean nothing needs
            // redrawing, so the group is skipped.
            if ((changed & 3) != 2 || !composer.getSkipping()) {
               if (ComposerKt.isTraceInProgress()) {
                  ComposerKt.traceEventStart(
                     2124763852,
                     changed,
                     -1,
                     "com.obrolor.mediaoptimizer.presentation.dashboard.CustomFoldersSection.<anonymous> (DashboardScreen.kt:1481)"
                  );
               }

               // The replace group keeps this remembered slot apart from the other branch's slot.
               composer.startReplaceGroup(1890004605);
               Object action = composer.rememberedValue();
               // With no keys, the action is built once on first composition and reused; later
               // recompositions keep that instance even if a different state object is passed in.
               if (action == Composer.Companion.getEmpty()) {
                  action = new StateSetterAction(this.state, 9);
                  composer.updateRememberedValue(action);
               }

               composer.endReplaceGroup();
               // The colors call sets only the content color to textPrimary; the other arguments
               // and the trailing ints are passed as given.
               ButtonKt.TextButton(
                  (Function0)action,
                  null,
                  false,
                  null,
                  app.ui.ComposeCalls
                     .textButtonColors_ro_MJ88(0L, app.ui.AppColorsCalls.getTextPrimary_0d7_KjU(this.colors), 0L, 0L, composer, ButtonDefaults.$stable << 12, 13),
                  null,
                  null,
                  null,
                  null,
                  DashboardLambdaBodies.deleteDismissButtonContent,
                  composer,
                  805306374,
                  494
               );
               // Closes the trace event opened above, and only while tracing is active.
               if (ComposerKt.isTraceInProgress()) {
                  ComposerKt.traceEventEnd();
               }
            } else {
               composer.skipToGroupEnd();
            }

            return kotlin.Unit.INSTANCE;
         }
         // Same shape as kind 0, but with its own trace key, group key, action argument 11 and
         // dismiss content.
         default: {
            Composer composer = (Composer)composerArg;
            int changed = ((Number)changedArg).intValue();
            if ((changed & 3) != 2 || !composer.getSkipping()) {
               if (ComposerKt.isTraceInProgress()) {
                  ComposerKt.traceEventStart(
                     -242914926,
                     changed,
                     -1,
                     "com.obrolor.mediaoptimizer.presentation.dashboard.CustomFoldersSection.<anonymous> (DashboardScreen.kt:1393)"
                  );
               }

               composer.startReplaceGroup(1889891357);
               Object action = composer.rememberedValue();
               // Built once and reused, like the kind 0 action.
               if (action == Composer.Companion.getEmpty()) {
                  action = new StateSetterAction(this.state, 11);
                  composer.updateRememberedValue(action);
               }

               composer.endReplaceGroup();
               ButtonKt.TextButton(
                  (Function0)action,
                  null,
                  false,
                  null,
                  app.ui.ComposeCalls
                     .textButtonColors_ro_MJ88(0L, app.ui.AppColorsCalls.getTextPrimary_0d7_KjU(this.colors), 0L, 0L, composer, ButtonDefaults.$stable << 12, 13),
                  null,
                  null,
                  null,
                  null,
                  DashboardLambdaBodies.folderDialogDismissButtonContent,
                  composer,
                  805306374,
                  494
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
   }
}
