/*
 * A queue of ints kept in a ring whose length stays a power of two, so mask wraps indices. addLast
 * writes at tail, and when tail meets head the array doubles and the contents are laid out again
 * from slot 0.
 */
package app.collect;

import kotlin.collections.ArraysKt;

public final class IntRingBuffer {
   public int mask;
   public int[] elements;
   public int tail;
   public int head;

   public IntRingBuffer() {
      int numElements;
      // 8 is a power of two, so the buffer starts with 8 slots and mask 7.
      if (Integer.bitCount(8) == 1) {
         numElements = 8;
      } else {
         numElements = Integer.highestOneBit(7) << 1;
      }

      this.mask = numElements - 1;
      this.elements = new int[numElements];
   }

   public final void addLast(int element) {
      int[] elements = this.elements;
      int tail = this.tail;
      elements[tail] = element;
      this.tail = this.mask & tail + 1;
      int after = this.head;
      if (this.tail == after) {
         // Buffer is full: double the capacity and unwrap the contents.
         int[] es = elements;
         int capacity = es.length;
         int capacityToInsert = capacity - after;
         int newElementSize = capacity << 1;
         // Doubling past the int range turns the new length negative.
         if (newElementSize < 0) {
           throw new RuntimeException("Max array capacity exceeded");
         }

         int[] arr = new int[newElementSize];
         // With capacity 8 and head 3, slots 3..7 move to 0..4 and slots 0..2 follow at 5..7,
         // leaving head 0 and tail 8.
         ArraysKt.copyInto(es, arr, 0, after, capacity);
         es = this.elements;
         ArraysKt.copyInto(es, arr, capacityToInsert, 0, this.head);
         this.elements = arr;
         this.head = 0;
         this.tail = capacity;
         this.mask = newElementSize - 1;
      }
   }
}
