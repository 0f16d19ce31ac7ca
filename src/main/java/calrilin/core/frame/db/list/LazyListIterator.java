/*
 * Walks a LazyList by position, reading each element through LazyList.get and bounding the walk by
 * LazyList.size. nextIndex and previousIndex move the cursor as a side effect, and next and
 * previous depend on that to step.
 */
package calrilin.core.frame.db.list;

import java.util.ListIterator;

public class LazyListIterator implements ListIterator {
	LazyList ll = null;
	int index = 0;

	public LazyListIterator(LazyList ll) {
		this.ll = ll;
	}

	/**
	 * Returns the current position and then advances it, so each call moves the cursor by one.
	 */
	public int nextIndex() {
		return this.index++;
	}

	/**
	 * Index 2 becomes 1, while index 1 or 0 becomes 0.
	 */
	public int previousIndex() {
		// never steps below zero
		if (this.index - 1 > 0)
			this.index--;
		else
			this.index = 0;

		return this.index;
	}

	public void remove() {
		// not supported
	}

	public boolean hasNext() {
		return index < this.ll.size();
	}

	public boolean hasPrevious() {
		return index > 0;
	}

	/**
	 * At the end this asks the list for position size, which LazyList.get answers with null.
	 */
	public Object next() {
		return ll.get(hasNext() ? nextIndex() : ll.size());
	}

	public Object previous() {
		return ll.get(hasPrevious() ? previousIndex() : 0);
	}

	public void add(Object paramObject) {
	}

	public void set(Object paramObject) {
	}
}
