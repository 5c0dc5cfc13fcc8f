/*
 * A live Collection of an ArrayMap's values that may hold duplicates. Lookups scan the values by
 * index, removals delete whole entries from the map, and add and addAll throw. Iteration uses
 * CollectionIterator in value mode.
 */
package app.collect;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Iterator;
import androidx.collection.ArrayMap;

public final class MapValues implements Collection {
   public final ArrayMap map;

   public MapValues(ArrayMap map) {
      this.map = map;
   }

   @Override
   public final Iterator iterator() {
      return new CollectionIterator(this.map, 1);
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
      return this.map.__restricted$indexOfValue(element) >= 0;
   }

   @Override
   public final boolean containsAll(Collection elements) {
      Iterator iterator = elements.iterator();

      while (iterator.hasNext()) {
         if (!this.contains(iterator.next())) {
            return false;
         }
      }

      return true;
   }

   @Override
   public final boolean retainAll(Collection elements) {
      ArrayMap map = this.map;
      int len = map.size();
      int i = 0;
      boolean result = false;

      // After a removal, i steps back and len shrinks because the next entry has slid into slot i:
      // with values x, y, x and elements {y}, slot 0 is tested twice and only y is kept.
      while (i < len) {
         if (!elements.contains(map.valueAt(i))) {
            map.removeAt(i);
            i--;
            len--;
            result = true;
         }

         i++;
      }

      return result;
   }

   @Override
   public final boolean removeAll(Collection elements) {
      ArrayMap map = this.map;
      int len = map.size();
      int i = 0;
      boolean result = false;

      // The same step-back walk, so consecutive matches such as y, y are both removed.
      while (i < len) {
         if (elements.contains(map.valueAt(i))) {
            map.removeAt(i);
            i--;
            len--;
            result = true;
         }

         i++;
      }

      return result;
   }

   @Override
   public final boolean add(Object element) {
      throw new UnsupportedOperationException();
   }

   @Override
   public final boolean addAll(Collection elements) {
      throw new UnsupportedOperationException();
   }

   @Override
   public final boolean remove(Object element) {
      ArrayMap map = this.map;
      // Only the first entry holding an equal value is removed, even if other keys map to that
      // value too.
      int index = map.__restricted$indexOfValue(element);
      if (index >= 0) {
         map.removeAt(index);
         return true;
      } else {
         return false;
      }
   }

   @Override
   public final void clear() {
      this.map.clear();
   }

   @Override
   public final Object[] toArray() {
      ArrayMap map = this.map;
      int size = map.size();
      Object[] elements = new Object[size];

      for (int i = 0; i < size; i++) {
         elements[i] = map.valueAt(i);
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
         array[i] = map.valueAt(i);
      }

      // As with the key view, the slot after the last value is nulled when the array is longer
      // than the map.
      if (array.length > oldSize) {
         array[oldSize] = null;
      }

      return array;
   }
}
