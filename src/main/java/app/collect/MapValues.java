package app.collect;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Iterator;
import app.collect.e_2;

/**
 * Collection view backed by map. Values may repeat, so remove acts only on the single index a
 * returns. add and addAll always throw.
 */
public final class MapValues implements Collection {
   public final e_2 map;

   public MapValues(e_2 map) {
      this.map = map;
   }

   @Override
   public final Iterator iterator() {
      return new CollectionIterator(this.map, 1);
   }

   @Override
   public final int size() {
      return this.map.h;
   }

   @Override
   public final boolean isEmpty() {
      return this.map.isEmpty();
   }

   @Override
   public final boolean contains(Object element) {
      // Any index of 0 or more counts as found.
      return this.map.a(element) >= 0;
   }

   @Override
   public final boolean containsAll(Collection elements) {
      // Stops at the first element not contained. An empty argument returns true.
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
      e_2 map = this.map;
      int len = map.h;
      int i = 0;
      boolean result = false;

      // On a hit, i steps back and len drops by one, so the same index is checked again against a
      // length one shorter.
      while (i < len) {
         if (!elements.contains(map.h(i))) {
            map.f(i);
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
      e_2 map = this.map;
      int len = map.h;
      int i = 0;
      boolean result = false;

      // Same revisit rule as retainAll, with the test inverted.
      while (i < len) {
         if (elements.contains(map.h(i))) {
            map.f(i);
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
      e_2 map = this.map;
      int index = map.a(element);
      if (index >= 0) {
         map.f(index);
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
      e_2 map = this.map;
      int size = map.h;
      Object[] elements = new Object[size];

      for (int i = 0; i < size; i++) {
         elements[i] = map.h(i);
      }

      return elements;
   }

   @Override
   public final Object[] toArray(Object[] array) {
      e_2 map = this.map;
      int oldSize = map.h;
      if (array.length < oldSize) {
         array = (Object[]) Array.newInstance(array.getClass().getComponentType(), oldSize);
      }

      for (int i = 0; i < oldSize; i++) {
         array[i] = map.h(i);
      }

      if (array.length > oldSize) {
         // Only the slot right after the last value is nulled. Later slots of a larger array are
         // left untouched.
         array[oldSize] = null;
      }

      return array;
   }
}
