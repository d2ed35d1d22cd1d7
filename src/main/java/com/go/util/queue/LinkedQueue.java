/*
 * FIFO queue in which offer appends at the tail and remove takes from the head, both through the
 * base class's linking methods.
 */
package com.go.util.queue;

public final class LinkedQueue extends LinkedQueueBase {
    
    @Override
    public final boolean offer(Object e) {
        return super.linkLast(e);
    }

	@Override
	public final Object remove() {
		return super.unlinkFirst();
	}
}
