/*
 * Supplies a float: kind 0 turns a percentage into a fraction, so 45 gives 0.45, and any other
 * kind returns value unchanged.
 */
package dashboard;

import kotlin.jvm.functions.Function0;

public final class PercentSupplier implements Function0<Float> {
   public final float value;
   public final int kind;

   public PercentSupplier(float f, int i) {
      this.kind = i;
      this.value = f;
   }

   @Override
   public final Float invoke() {
      switch (this.kind) {
         case 0:
            return this.value / 100.0F;
         default:
            return this.value;
      }
   }
}
