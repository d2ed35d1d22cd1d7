package com.go.util.queue;

import java.util.AbstractQueue;
import java.util.Collection;
import java.util.Iterator;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

/**
 * A blocking queue on a doubly linked list guarded by one lock. Removed nodes get a null item;
 * the old head links to itself so that iterators standing on it start again from the head.
 */
public abstract class LinkedQueueBase extends AbstractQueue implements SyncQueue {
	final ReentrantLock lock = new ReentrantLock();
	private final Condition notEmpty = lock.newCondition();
	private final Condition notFull = lock.newCondition();
	private final int capacity = Integer.MAX_VALUE;
	private int count;
	Node first;
	private Node last;

	/** Adds e at the tail; false when the queue is full. */
	final boolean linkLast(Object e) {
		if (e == null) {
			throw new NullPointerException();
		}
		final ReentrantLock lock = this.lock;
		lock.lock();
		try {
			if (count >= capacity) {
				return false;
			}
			Node node = new Node(e);
			Node l = last;
			node.prev = l;
			last = node;
			if (first == null) {
				first = node;
			} else {
				l.next = node;
			}
			++count;
			notEmpty.signal();
			return true;
		} finally {
			lock.unlock();
		}
	}

	/** Takes the head item off; null when the queue is empty. */
	final Object unlinkFirst() {
		final ReentrantLock lock = this.lock;
		lock.lock();
		try {
			Node f = first;
			if (f == null) {
				return null;
			}
			Node n = f.next;
			Object item = f.item;
			f.item = null;
			f.next = f;
			first = n;
			if (n == null) {
				last = null;
			} else {
				n.prev = null;
			}
			--count;
			notFull.signal();
			return item;
		} finally {
			lock.unlock();
		}
	}

	/** Unlinks x; the caller holds the lock. */
	final void unlink(Node x) {
		Node p = x.prev;
		Node n = x.next;
		if (p == null) {
			unlinkFirst();
		} else if (n == null) {
			last = p;
			p.next = null;
			x.prev = null;
			x.item = null;
			--count;
			notFull.signal();
		} else {
			p.next = n;
			n.prev = p;
			x.item = null;
			--count;
			notFull.signal();
		}
	}

	@Override
	public abstract boolean offer(Object e);

	@Override
	public Object poll() {
		return unlinkFirst();
	}

	@Override
	public Object peek() {
		final ReentrantLock lock = this.lock;
		lock.lock();
		try {
			return first == null ? null : first.item;
		} finally {
			lock.unlock();
		}
	}

	@Override
	public void put(Object e) throws InterruptedException {
		final ReentrantLock lock = this.lock;
		lock.lockInterruptibly();
		try {
			while (!linkLast(e)) {
				notFull.await();
			}
		} finally {
			lock.unlock();
		}
	}

	@Override
	public boolean offer(Object e, long timeout, TimeUnit unit) throws InterruptedException {
		long nanos = unit.toNanos(timeout);
		final ReentrantLock lock = this.lock;
		lock.lockInterruptibly();
		try {
			while (!linkLast(e)) {
				if (nanos <= 0) {
					return false;
				}
				nanos = notFull.awaitNanos(nanos);
			}
			return true;
		} finally {
			lock.unlock();
		}
	}

	@Override
	public Object take() throws InterruptedException {
		final ReentrantLock lock = this.lock;
		lock.lockInterruptibly();
		try {
			Object x;
			while ((x = unlinkFirst()) == null) {
				notEmpty.await();
			}
			return x;
		} finally {
			lock.unlock();
		}
	}

	@Override
	public Object poll(long timeout, TimeUnit unit) throws InterruptedException {
		long nanos = unit.toNanos(timeout);
		final ReentrantLock lock = this.lock;
		lock.lockInterruptibly();
		try {
			Object x;
			while ((x = unlinkFirst()) == null) {
				if (nanos <= 0) {
					return null;
				}
				nanos = notEmpty.awaitNanos(nanos);
			}
			return x;
		} finally {
			lock.unlock();
		}
	}

	@Override
	public int remainingCapacity() {
		final ReentrantLock lock = this.lock;
		lock.lock();
		try {
			return capacity - count;
		} finally {
			lock.unlock();
		}
	}

	@Override
	public int drainTo(Collection c) {
		return drainTo(c, Integer.MAX_VALUE);
	}

	@Override
	public int drainTo(Collection c, int maxElements) {
		if (c == this) {
			throw new IllegalArgumentException();
		}
		final ReentrantLock lock = this.lock;
		lock.lock();
		try {
			int n = 0;
			Object x;
			while (n < maxElements && (x = unlinkFirst()) != null) {
				c.add(x);
				n++;
			}
			return n;
		} finally {
			lock.unlock();
		}
	}

	@Override
	public int size() {
		final ReentrantLock lock = this.lock;
		lock.lock();
		try {
			return count;
		} finally {
			lock.unlock();
		}
	}

	@Override
	public Iterator iterator() {
		return new ForwardIterator(this, (byte) 0);
	}
}
