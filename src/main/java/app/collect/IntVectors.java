/*
 * Builds an androidx MutableIntList from varargs: the list is sized to the argument count, then
 * the arguments are copied in at the list's current size, which for a new list is position 0.
 */
package app.collect;

import kotlin.collections.ArraysKt;

public abstract class IntVectors {
   /**
    * Builds a androidx.collection.MutableIntList from the argument count. With no arguments it is returned as constructed.
    */
   public static final androidx.collection.MutableIntList of(int... elements) {
      androidx.collection.MutableIntList vector = new androidx.collection.MutableIntList(elements.length);
      int initialSize = vector._size;
      if (initialSize < 0) {
         throw new IndexOutOfBoundsException(
            "Index " + initialSize + " must be in 0.." + vector._size
         );
      } else if (elements.length == 0) {
         return vector;
      } else {
         vector.ensureCapacity(elements.length + initialSize);
         int[] content = vector.content;
         int oldSize = vector._size;
         if (initialSize != oldSize) {
            int startNewSpaceAt = elements.length;
            // Moves any entries from initialSize upward by elements.length to open room for the
            // inserted values.
            ArraysKt.copyInto(content, content, startNewSpaceAt + initialSize, initialSize, oldSize);
         }

         // of(4, 5) writes content[0] = 4 and content[1] = 5, and _size then becomes 2.
         ArraysKt.copyInto(elements, content, initialSize, 0, elements.length);
         vector._size += elements.length;
         return vector;
      }
   }

   public static final int ZERO;

   static {
      ZERO = 0;
      // Reading EMPTY_INTS here makes initializing IntVectors also initialize ContainerHelpersKt.
      int[] empty = androidx.collection.internal.ContainerHelpersKt.EMPTY_INTS;
   }
}
