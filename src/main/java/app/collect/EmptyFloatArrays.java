/*
 * Its static initializer sizes and marks a ScatterMap-style metadata array, then publishes EMPTY,
 * a zero-length float array.
 */
package app.collect;

import kotlin.collections.ArraysKt;

public abstract class EmptyFloatArrays {
   public static final float[] EMPTY;

   static {
      long[] metadata = androidx.collection.ScatterMapKt.EmptyGroup;
      int requiredCapacity = androidx.collection.ScatterMapKt.unloadedCapacity(0);
      int maxSize;
      if (requiredCapacity > 0) {
         maxSize = Math.max(7, androidx.collection.ScatterMapKt.normalizeCapacity(requiredCapacity));
      } else {
         maxSize = 0;
      }

      if (maxSize != 0) {
         // The long count rounds up: maxSize 7 gives (7 + 15) & ~7 = 16, and 16 shifted right by 3
         // is 2 longs.
         metadata = new long[(maxSize + 15 & ~7) >> 3];
         java.util.Arrays.fill(metadata, androidx.collection.ScatterMapKt.AllEmpty);
      }

      // Marks the slot at maxSize with the 0xFF sentinel byte.
      int byteIndex = maxSize >> 3;
      // Each long holds eight one-byte slots, so maxSize 7 lands in long 0 at bits 56 to 63.
      int bitIndex = (maxSize & 7) << 3;
      long word = metadata[byteIndex];
      long sentinel = 255L << bitIndex;
      metadata[byteIndex] = word & ~sentinel | sentinel;

      float[] data = new float[maxSize];
      EMPTY = new float[0];
   }
}
