package com.go.util.cache;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A map that keeps its entries in order of use and drops the least recently used ones when the
 * sum of their sizes passes the capacity.
 */
abstract class SizedLruCache {
	private final LinkedHashMap<Object, Object> map = new LinkedHashMap<Object, Object>(16, 0.75f, true);
	private final int capacity;
	private int size;

	SizedLruCache(int capacity) {
		this.capacity = capacity;
	}

	final synchronized Object get(Object key) {
		return map.get(key);
	}

	final Object put(Object key, Object value) {
		Object old;
		synchronized (this) {
			size += sizeOf(value);
			old = map.put(key, value);
			if (old != null) {
				size -= sizeOf(old);
			}
		}
		if (old != null && old != value) {
			entryRemoved(false, key, old);
		}
		trimToSize();
		return old;
	}

	final synchronized int size() {
		return size;
	}

	private void trimToSize() {
		while (true) {
			Object key;
			Object value;
			synchronized (this) {
				if (size <= capacity || map.isEmpty()) {
					return;
				}
				Iterator<Map.Entry<Object, Object>> it = map.entrySet().iterator();
				Map.Entry<Object, Object> eldest = it.next();
				key = eldest.getKey();
				value = eldest.getValue();
				it.remove();
				size -= sizeOf(value);
			}
			entryRemoved(true, key, value);
		}
	}

	/** Called outside the lock for each entry evicted (evicted true) or replaced (false). */
	protected void entryRemoved(boolean evicted, Object key, Object value) {
	}

	protected abstract int sizeOf(Object value);
}
