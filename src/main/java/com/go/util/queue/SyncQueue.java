/*
 * Joins PlainQueue and BlockingQueue into one type and declares no members of its own.
 */
package com.go.util.queue;

import java.util.concurrent.BlockingQueue;

public interface SyncQueue extends PlainQueue, BlockingQueue {

}
