/*
 * A click action that clears one state and selects the folder in another. Every kind runs the same
 * two writes, so kind does not change the outcome.
 */
package dashboard;

import androidx.compose.runtime.MutableState;
import app.model.MediaFolder;
import kotlin.jvm.functions.Function0;

public final class ResetSelectionAction implements Function0<kotlin.Unit> {
   public final int kind;
   public final MediaFolder folder;
   public final MutableState clearedState;
   public final MutableState selectedState;

   /**
    * The folder is held by reference and written as is into selectedState.
    */
   public ResetSelectionAction(MediaFolder folder, MutableState clearedState, MutableState selectedState, int kind) {
      this.kind = kind;
      this.folder = folder;
      this.clearedState = clearedState;
      this.selectedState = selectedState;
   }

   @Override
   public final kotlin.Unit invoke() {
      switch (this.kind) {
         case 0:
            // Both are MutableState writes, so composables reading either state are scheduled to
            // recompose.
            this.clearedState.setValue(null);
            this.selectedState.setValue(this.folder);
            return kotlin.Unit.INSTANCE;
         case 1:
            this.clearedState.setValue(null);
            this.selectedState.setValue(this.folder);
            return kotlin.Unit.INSTANCE;
         case 2:
            this.clearedState.setValue(null);
            this.selectedState.setValue(this.folder);
            return kotlin.Unit.INSTANCE;
         case 3:
            this.clearedState.setValue(null);
            this.selectedState.setValue(this.folder);
            return kotlin.Unit.INSTANCE;
         default:
            this.clearedState.setValue(null);
            this.selectedState.setValue(this.folder);
            return kotlin.Unit.INSTANCE;
      }
   }
}
