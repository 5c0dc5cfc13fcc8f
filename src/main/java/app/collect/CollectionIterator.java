/*
 * Walks an ArraySet, or an ArrayMap's keys or values, by position and lets remove() delete the
 * last returned entry from that same collection. The size read at construction bounds the walk and
 * drops by one on each removal, so hasNext ignores changes made outside this iterator. index
 * always points at the next slot to read, and canRemove allows one remove per next.
 */
package app.collect;

import java.util.Iterator;
import java.util.NoSuchElementException;
import androidx.collection.ArraySet;
import kotlin.jvm.internal.markers.KMutableIterator;
import androidx.collection.ArrayMap;

public final class CollectionIterator implements Iterator, KMutableIterator {
   public int index;
   public boolean canRemove;
   public int mode;
   public int size;
   public Object source;

   public CollectionIterator(int size) {
      this.size = size;
   }

   public CollectionIterator(ArraySet array) {
      this(array.size());
      this.mode = 2;
      this.source = array;
   }

   /**
    * Mode 0 yields keys and 1 yields values; next() reads any other mode as an ArraySet, so an
    * ArrayMap source needs 0 or 1.
    */
   public CollectionIterator(ArrayMap array, int mode) {
      this(array.size());
      this.mode = mode;
      switch (this.mode) {
         case 1:
           this.source = array; break;
         default:
           this.source = array; break;
      }
   }

   @Override
   public final boolean hasNext() {
      return this.index < this.size;
   }

   @Override
   public final Object next() {
      if (!this.hasNext()) {
         throw new NoSuchElementException();
      } else {
         Object item;
         // Mode 0 walks the keys, mode 1 the values, mode 2 an ArraySet.
         item = switch (this.mode) {
            case 0 -> ((ArrayMap)this.source).keyAt(this.index);
            case 1 -> ((ArrayMap)this.source).valueAt(this.index);
            default -> ((ArraySet)this.source).valueAt(this.index);
         };

         this.index += 1;
         this.canRemove = true;
         return item;
      }
   }

   @Override
   public final void remove() {
      if (!this.canRemove) {
         throw new IllegalStateException("Call next() before removing an element.");
      } else {
         // Stepping back to the returned slot lets removeAt delete it, and the entry after it
         // slides into that slot: with index 3, the item at 2 goes and the next next() reads the
         // old item 3 at slot 2.
         --this.index;
         switch (this.mode) {
            case 0:
              ((ArrayMap) this.source).removeAt(this.index); break;
            case 1:
              ((ArrayMap) this.source).removeAt(this.index); break;
            default:
              ((ArraySet) this.source).removeAt(this.index);
         }

         this.size--;
         this.canRemove = false;
      }
   }
}
