package com.evrotia.gohua.store.core;

import java.util.concurrent.LinkedBlockingDeque;

/**
 * Deque whose {@link #offer(Object)} and {@link #remove()} both work at the
 * head, so the most recently offered element is removed first.
 */
public final class StackDeque<E> extends LinkedBlockingDeque<E> {

	/**
	 * Offering at the head makes remove() take the newest element first, giving stack (LIFO)
	 * order.
	 */
	@Override
	public final boolean offer(E task) {
		return super.offerFirst(task);
	}

	/**
	 * Throws NoSuchElementException when the deque is empty, as removeFirst does.
	 */
	@Override
	public final E remove() {
		return super.removeFirst();
	}
}
