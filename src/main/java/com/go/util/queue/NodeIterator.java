package com.go.util.queue;

import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Base class for iterators over the nodes of a LinkedQueueBase.
 */
abstract class NodeIterator implements Iterator {
	
    /** queue which this iterator driven.*/
    final LinkedQueueBase queue;
    
    /** The next node to return in next() */
    Node next;
    
    /** nextItem holds on to item fields because once we claim
      * that an element exists in hasNext(), we must return the
      * item it was observed to contain, even if it has since been
      * removed by another thread. */
    Object nextItem;

    /** Node returned by most recent call to next. Needed by remove. Reset to
      * null if this element was deleted by a call to remove.
      */
    private Node lastReturned;

    /**
     * Reads the first node and its item under the queue lock, so the pair is taken in one
     * consistent step.
     */
    NodeIterator(LinkedQueueBase queue) {
        this.queue = queue;
        final ReentrantLock lock = queue.lock;
        lock.lock();
        try {
        	// the next of this iterator. if this is null, this iterator means the queue is empty.
            this.next = firstNode();
            this.nextItem = this.next == null ? null : this.next.item;
        } finally {
            lock.unlock();
        }
    }

    /**
     * Moves to the next node that still holds an item.
     */
    private void advance() {
        final ReentrantLock lock = queue.lock;
        lock.lock();
        try {
            Node s;
            // Walks past nodes whose item is null, stopping at the first node with an item or at
            // the end.
            for (;;) {
                s = successor(next);
                if (s == null) {
                	next = null;
                	break;
                } else if (s.item != null) {
                	// 遍历到有效结点时停止
                	next = s;
                	break;
                } else if (s == next) {
                	// 处理出现自指节点时，从头节点重新开始
                	next = firstNode();
                	break;
                } else {
                	next = s;
                }
            }
			this.nextItem = this.next == null ? null : this.next.item;
        } finally {
            lock.unlock();
        }
    }

    abstract Node firstNode();
    abstract Node successor(Node e);
    
    /**
     * Does not take the lock; the answer reflects the node chosen by the last advance.
     */
    public boolean hasNext() {
        return next != null;
    }

    public Object next() {
        if (next == null)
            throw new NoSuchElementException();
        lastReturned = next;
        // Read before advance() replaces nextItem.
        Object x = nextItem;
        advance();
        return x;
    }

    public void remove() {
        Node n = lastReturned;
        if (n == null)
            throw new IllegalStateException();
        // Cleared first, so calling remove() twice without next() throws.
        lastReturned = null;
        final ReentrantLock lock = queue.lock;
        lock.lock();
        try {
            // Nodes whose item is already null are not unlinked, so the call does nothing for
            // them.
            if (n.item != null)
                queue.unlink(n);
        } finally {
            lock.unlock();
        }
    }
}
