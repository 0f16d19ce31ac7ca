/*
 * Iterates over a List, or a window of it fixed in the constructor as a subList, passing each
 * element through the subclass's fetch before returning it; a private index advances until it
 * equals the window size.
 */
package calrilin.core.frame.db.list;

import java.util.Iterator;
import java.util.List;

import calrilin.core.frame.log.Log;

public abstract class IteratorProvider implements Iterator {
	private List list = null;
	private int index = 0;

	public IteratorProvider(List list, int start, int offset) {
		// TODO check the validity of start & offset
		int startIndex = start < 0 ? 0 : Math.min(start, list.size());
		int endIndex = list.size();
		// An offset of -1 means no limit; otherwise the end is start + offset capped at the size,
		// e.g. size 25, start 20, offset 10 gives the window [20,25).
		if (offset != -1) {
			endIndex = start + offset;

			if (endIndex > list.size()) {
				endIndex = list.size();
			}
		}
		
		Log.debug(this,"start=" +startIndex+",end="+endIndex);
		
		this.list = list.subList(startIndex, endIndex);
	}

	public IteratorProvider(List coll) {
		this.list = coll;
	}

	public boolean hasNext() {
		return index != list.size();
	}

	public abstract Object fetch(Object o);

	/**
	 * Once exhausted this returns null and fetch is not called.
	 */
	public Object next() {
		if (hasNext()) {
			Object ret = fetch(list.get(index));
			index++;
			return ret;
		} else
			return null;
	}

	public void remove() {
		// not supported
	}
}
