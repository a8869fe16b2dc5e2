/*
 * Extends Android's LongSparseArray with map-style emptiness and key checks, and makes it iterable
 * over its values in ascending key order through an inner iterator that walks the array by
 * position.
 */
package qin.widgets.grids;

import android.util.LongSparseArray;

import java.util.Iterator;

public class LongArrayMap<E> extends LongSparseArray<E> implements Iterable<E> {
  @Override
  public LongArrayMap<E> clone() {
    return (LongArrayMap<E>) super.clone();
  }

  public boolean isEmpty() {
    return size() <= 0;
  }

  public boolean containsKey(long key) {
    return indexOfKey(key) >= 0;
  }

  @Override
  public Iterator<E> iterator() {
    return new ValueIterator();
  }

  // Iterates over the values in key order; removal is not supported.
  public class ValueIterator implements Iterator<E> {

    public int index = 0;

    @Override
    public boolean hasNext() {
      // The bound is read from size() on every call, so adding or removing entries during
      // iteration changes which positions are still visited.
      return index < size();
    }

    @Override
    public E next() {
      return valueAt(index++);
    }

    @Override
    public void remove() {
      throw new UnsupportedOperationException();
    }
  }
}
