/*
 * Doubly linked node holding one item; the queue maintains its prev and next links.
 */
package com.go.util.queue;

/*
 * Node类：双向链表的节点
 */
final class Node {
	Node prev;
	Node next;
    Object item;

    Node(Object x) {
        item = x;
    }
}
