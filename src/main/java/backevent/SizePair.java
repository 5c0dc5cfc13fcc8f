/*
 * Holds a width and a height fixed at construction; the function argument is not kept.
 */
package backevent;

public final class SizePair {
   public final int width;
   public final int height;

   public SizePair(int width, int height, kotlin.jvm.functions.Function1 block) {
      this.width = width;
      this.height = height;
   }
}
