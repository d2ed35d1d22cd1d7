package com.evrotia.gohua.store.core;

/**
 * Order in which queued image tasks run: FIFO oldest first, LIFO newest first.
 */
public enum QueueProcessingType {
	FIFO, LIFO
}
