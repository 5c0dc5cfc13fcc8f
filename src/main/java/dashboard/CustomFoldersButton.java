/*
 * A Compose content lambda that draws a filled Button with a fixed container color and
 * deleteConfirmButtonContent inside. Its onClick is an ActionLambda built over the folder, the
 * callback and two states, and that action is remembered across recompositions.
 */
package dashboard;

import androidx.compose.material3.ButtonDefaults;
import androidx.compose.material3.ButtonKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.MutableState;
import androidx.compose.ui.graphics.ColorKt;
import app.compression.ui.ActionLambda;
import app.model.MediaFolder;
import kotlin.jvm.functions.Function0;

public final class CustomFoldersButton implements kotlin.jvm.functions.Function2 {
   public final MediaFolder folder;
   public final kotlin.jvm.functions.Function2 callback;
   public final MutableState dialogState;
   public final MutableState selectionState;

   public CustomFoldersButton(MediaFolder folder, kotlin.jvm.functions.Function2 callback, MutableState dialogState, MutableState selectionState) {
      this.folder = folder;
      this.callback = callback;
      this.dialogState = dialogState;
      this.selectionState = selectionState;
   }

   @Override
   public final Object invoke(Object composerArg, Object changedArg) {
      Composer composer = (Composer)composerArg;
      int changed = ((Number)changedArg).intValue();
      if ((changed & 3) != 2 || !composer.getSkipping()) {
         if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(
               -1200312946,
               changed,
               -1,
               "com.obrolor.mediaoptimizer.presentation.dashboard.CustomFoldersSection.<anonymous> (DashboardScreen.kt:1465)"
            );
         }

         // The replace group ties the remembered slot to this call site; endReplaceGroup must run
         // before the Button is emitted.
         composer.startReplaceGroup(1889985240);
         // Both changed calls run because | does not short-circuit, and each records its argument
         // in the slot table, so skipping one would misalign later reads. A new folder or callback
         // marks the remembered action stale.
         boolean invalid = composer.changed(this.folder) | composer.changed(this.callback);
         Object action = composer.rememberedValue();
         // The action is rebuilt on first composition, when nothing is stored yet, or when a key
         // changed. The two MutableState objects are not compared, so replacing only them keeps
         // the old action.
         if (invalid || action == Composer.Companion.getEmpty()) {
            action = new ActionLambda(this.folder, this.callback, this.dialogState, this.selectionState, 1);
            composer.updateRememberedValue(action);
         }

         composer.endReplaceGroup();
         ButtonKt.Button(
            (Function0)action,
            null,
            false,
            null,
            app.ui.ComposeCalls
               .buttonColors_ro_MJ88(
                  ColorKt.Color(4292030255L), 0L, 0L, 0L, composer, ButtonDefaults.$stable << 12 | 6, 14
               ),
            null,
            null,
            null,
            null,
            DashboardLambdaBodies.deleteConfirmButtonContent,
            composer,
            805306368,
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
