/*
 * Presents a read-mostly List backed by a ListProvider, with local additions held in an ArrayList
 * cache that, once non-empty, replaces the provider for size, get and isEmpty. Removal only
 * reaches cached elements, and iteration goes through LazyListIterator, which reads positions back
 * through get and size. Several bulk and search methods return fixed answers (false, -1, null or
 * an empty list) without looking at either source.
 */
package calrilin.core.frame.db.list;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

/**
 * List over a ListProvider. Added elements go into a local cache that takes over size and reads
 * once it is non-empty.
 */
public class LazyList implements List {
	private ListProvider provider = null;
	// locally added elements; while it holds any, reads come from here instead of the provider
	private ArrayList cache = new ArrayList(0);

	public LazyList(ListProvider lp) {
		this.provider = lp;
	}

	public int size() {
		// A single added element hides the whole provider: with 1 cached element and 50 provided,
		// size is 1.
		return cache.size() != 0 ? cache.size() : provider.size();
	}

	/**
	 * Only the cache is emptied, so afterwards size, get and isEmpty fall back to the provider
	 * again.
	 */
	public void clear() {
		cache.clear();
	}

	public boolean isEmpty() {
		return cache.isEmpty() ? provider.isEmpty() : false;
	}

	public Object[] toArray() {
		throw new UnsupportedOperationException("method toArray is not supported ");
	}

	/**
	 * An index outside the active source yields null rather than an exception, e.g. get(5) with 3
	 * cached elements returns null even if the provider has more.
	 */
	public Object get(int i) {
		Object o = null;
		if (cache.size() != 0 && i < cache.size())
			o = cache.get(i);
		else if (cache.size() == 0 && i < provider.size())
			o = provider.get(i);

		return o;
	}

	/**
	 * Provider elements cannot be removed; any index not held in the cache returns null.
	 */
	public Object remove(int i) {
		if (i >= 0 && cache.size() > i)
			return cache.remove(i);
		else
			return null;
	}

	public void add(int i, Object element) {
		cache.add(i, element);
	}

	public int indexOf(Object obj) {
		return -1;
	}

	public int lastIndexOf(Object o) {
		return -1;
	}

	public boolean add(Object o) {
		return cache.add(o);
	}

	public boolean contains(Object o) {
		return (cache.contains(o) ? true : provider.contains(o));
	}

	public boolean remove(Object o) {
		return (cache.contains(o) ? cache.remove(o) : false);
	}

	public boolean addAll(int l, Collection c) {
		return false;
	}

	public boolean addAll(Collection c) {
		return false;
	}

	public boolean containsAll(Collection c) {
		return false;
	}

	public boolean removeAll(Collection c) {
		return false;
	}

	public boolean retainAll(Collection c) {
		return false;
	}

	public Iterator iterator() {
		return new LazyListIterator(this);
	}

	public List subList(int from, int to) {
		return new ArrayList(0);
	}

	public ListIterator listIterator() {
		return new LazyListIterator(this);
	}

	/**
	 * Positions the iterator by calling next index times; if index is not below size it is left at
	 * position 0, e.g. listIterator(3) on a 2-element list starts from the first element.
	 */
	public ListIterator listIterator(int index) {
		LazyListIterator lli = new LazyListIterator(this);
		// for resetting the start index of list iterator
		if (index < size()) {
			// skip the first 'index' elements
			for (int start = 0; start < index; start++)
				lli.next();
		}
		return lli;
	}

	public Object set(int i, Object o) {
		return null;
	}

	public Object[] toArray(Object[] ts) {
		return null;
	}

	/**
	 * Source of elements the list reads on demand while its cache is empty.
	 */
	public interface ListProvider {
		Object get(int index);

		int size();

		boolean contains(Object o);

		boolean isEmpty();
	}
}
