package app.collect;

import java.util.Iterator;
import java.util.NoSuchElementException;
import markers.Removable;
import app.collect.e_2;

/**
 * Cursor over the source chosen by mode. size is copied once at construction and then only lowered
 * by remove(), so hasNext() follows this cursor's own removals.
 */
public final class CollectionIterator implements Iterator, Removable {
   public int index;
   public boolean canRemove;
   public int mode;
   public int size;
   public Object source;

   public CollectionIterator(int size) {
      this.size = size;
   }

   public CollectionIterator(ObjectArray array) {
      this(array.size);
      this.mode = 2;
      this.source = array;
   }

   public CollectionIterator(e_2 array, int mode) {
      this(array.h);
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
         // Mode 0 walks the keys, mode 1 the values, mode 2 an ObjectArray.
         item = switch (this.mode) {
            case 0 -> ((e_2)this.source).e(this.index);
            case 1 -> ((e_2)this.source).h(this.index);
            default -> ((ObjectArray)this.source).array[this.index];
         };

         this.index += 1;
         // Allows exactly one remove() per next(); a second remove() without a next() throws.
         this.canRemove = true;
         return item;
      }
   }

   @Override
   public final void remove() {
      if (!this.canRemove) {
         throw new IllegalStateException("Call next() before removing an element.");
      } else {
         // Moves index back to the slot next() last returned, so remove acts on that slot and the
         // following next() reads index again.
         --this.index;
         switch (this.mode) {
            case 0:
              ((e_2) this.source).f(this.index); break;
            case 1:
              ((e_2) this.source).f(this.index); break;
            default:
              ((ObjectArray) this.source).removeAt(this.index);
         }

         this.size--;
         this.canRemove = false;
      }
   }
}
