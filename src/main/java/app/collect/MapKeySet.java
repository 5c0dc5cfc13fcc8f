/*
 * A live Set of an ArrayMap's keys: queries and removals go straight to the map, so removing a key
 * drops its whole entry, while add and addAll throw. Iteration uses CollectionIterator in key
 * mode. equals, hashCode and both toArray forms follow the Set and Collection contracts, so this
 * view equals any other set with the same keys.
 */
package app.collect;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Iterator;
import java.util.Set;
import androidx.collection.ArrayMap;

public final class MapKeySet implements Set {
   public final ArrayMap map;

   public MapKeySet(ArrayMap map) {
      this.map = map;
   }

   @Override
   public final Iterator iterator() {
      return new CollectionIterator(this.map, 0);
   }

   @Override
   public final int size() {
      return this.map.size();
   }

   @Override
   public final boolean isEmpty() {
      return this.map.isEmpty();
   }

   @Override
   public final boolean contains(Object element) {
      return this.map.containsKey(element);
   }

   @Override
   public final boolean containsAll(Collection elements) {
      return this.map.containsAll(elements);
   }

   @Override
   public final boolean retainAll(Collection elements) {
      ArrayMap map = this.map;
      int initialSize = map.size();

      // Walking down from the end means removeAt only shifts entries already visited: with keys a,
      // b, c and elements {a}, c and then b are removed and a stays.
      for (int i = initialSize - 1; i >= 0; i--) {
         if (!elements.contains(map.keyAt(i))) {
            map.removeAt(i);
         }
      }

      // True exactly when at least one entry was removed.
      return initialSize != this.map.size();
   }

   @Override
   public final boolean removeAll(Collection elements) {
      return this.map.removeAll(elements);
   }

   @Override
   public final boolean remove(Object element) {
      ArrayMap map = this.map;
      int index = map.indexOfKey(element);
      if (index >= 0) {
         map.removeAt(index);
         return true;
      } else {
         return false;
      }
   }

   @Override
   public final boolean addAll(Collection elements) {
      throw new UnsupportedOperationException();
   }

   @Override
   public final boolean add(Object element) {
      throw new UnsupportedOperationException();
   }

   @Override
   public final void clear() {
      this.map.clear();
   }

   @Override
   public final boolean equals(Object other) {
      if (this != other) {
         if (other instanceof Set) {
            Set set = (Set) other;
            ArrayMap map = this.map;
            // A NullPointerException or ClassCastException raised while checking the other set's
            // elements against the keys makes the sets unequal instead of failing.
            try {
               if (map.size() == set.size() && map.containsAll(set)) {
                  return true;
               }
            } catch (NullPointerException | ClassCastException ignored) {
            }
         }
         return false;
      } else {
         return true;
      }
   }

   @Override
   public final int hashCode() {
      ArrayMap map = this.map;
      int hash = 0;

      // Sums key hashes, counting null as 0, so two sets with the same keys get the same hash
      // whatever their order.
      for (int i = map.size() - 1; i >= 0; i--) {
         Object keyRef = map.keyAt(i);
         hash += keyRef == null ? 0 : keyRef.hashCode();
      }

      return hash;
   }

   @Override
   public final Object[] toArray() {
      ArrayMap map = this.map;
      int size = map.size();
      Object[] elements = new Object[size];

      for (int i = 0; i < size; i++) {
         elements[i] = map.keyAt(i);
      }

      return elements;
   }

   @Override
   public final Object[] toArray(Object[] array) {
      ArrayMap map = this.map;
      int oldSize = map.size();
      if (array.length < oldSize) {
         array = (Object[]) Array.newInstance(array.getClass().getComponentType(), oldSize);
      }

      for (int i = 0; i < oldSize; i++) {
         array[i] = map.keyAt(i);
      }

      // When the array has spare room, the slot right after the last key is set to null: with 3
      // keys and length 5, index 3 becomes null and index 4 is left as it was.
      if (array.length > oldSize) {
         array[oldSize] = null;
      }

      return array;
   }
}
