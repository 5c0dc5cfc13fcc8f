/*
 * Holds ZERO, the int constant 0, set in its static initializer.
 */
package app.collect;

public abstract class EmptyIntHolder {
   public static final int ZERO;

   static {
      ZERO = 0;
      // Forces EmptyFloatArrays to initialize.
      float[] empty = EmptyFloatArrays.EMPTY;
   }
}
