package com.dalravex.xs.net;

import java.util.Hashtable;
import java.util.LinkedList;

// Small cache that evicts the oldest inserted key once it holds too many.
public final class LruStringCache {

	private static int maxSize = 10;
	private LinkedList keyOrder = new LinkedList();
	private Hashtable entries = new Hashtable();

	public final String get(String key) {
		return (String) entries.get(key);
	}

	/**
	 * Eviction follows insertion order, and get does not refresh a key. With maxSize 10, the
	 * eleventh put removes the first key added.
	 */
	public final void put(String key, String value) {
		keyOrder.add(key);
		if (keyOrder.size() > maxSize) {
			String eldest = (String) keyOrder.poll();
			entries.remove(eldest);
		}
		entries.put(key, value);
	}

}
