/*
 * Zero-argument action that calls a Function1 with an index derived from a stored index and kind.
 */
package app.viewer;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function0;
import kotlin.Unit;

public final class IndexedCallbackAction implements Function0 {

   public final int kind;
   public final Function1 callback;
   public final int index;

   /**
    * Parameter order is index, kind, callback, which differs from the field order; swapping the
    * two ints would pick the wrong branch.
    */
   public IndexedCallbackAction(int index, int kind, Function1 onClick) {
      this.kind = kind;
      this.callback = onClick;
      this.index = index;
   }

   // Kind 0 passes the previous index, kind 1 the next one, every other kind the index itself.
   @Override // kotlin.jvm.functions.Function0
   public final Object invoke() {
      // No bounds are checked. Example: index 0 with kind 0 sends -1, and index 5 with kind 1
      // sends 6. Kinds 2, 3 and 4 behave exactly like the default branch.
      switch (this.kind) {
         case 0:
            this.callback.invoke(Integer.valueOf(this.index - 1));
            return Unit.INSTANCE;
         case 1:
            this.callback.invoke(Integer.valueOf(this.index + 1));
            return Unit.INSTANCE;
         case 2:
            this.callback.invoke(Integer.valueOf(this.index));
            return Unit.INSTANCE;
         case 3:
            this.callback.invoke(Integer.valueOf(this.index));
            return Unit.INSTANCE;
         case 4:
            this.callback.invoke(Integer.valueOf(this.index));
            return Unit.INSTANCE;
         default:
            this.callback.invoke(Integer.valueOf(this.index));
            return Unit.INSTANCE;
      }
   }
}
