package com.go.util.queue;

/**
 * Iterator that walks the nodes from the first one along the next links.
 */
final class ForwardIterator extends NodeIterator {
	
	final LinkedQueueBase queue;
	
	private ForwardIterator(LinkedQueueBase queue) {
		super(queue);
		this.queue = queue;
	}

	/**
	 * The byte argument is ignored; this package-visible constructor only forwards to the private
	 * one.
	 */
	ForwardIterator(LinkedQueueBase queue, byte unused) {
		this(queue);
	}

	// called from the base constructor, before this.queue is assigned
	final Node firstNode() { return super.queue.first; }
	final Node successor(Node n) { return n.next; }
}
