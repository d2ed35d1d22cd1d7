/*
 * Marker type that adds nothing to the raw java.util.Queue interface.
 */
package com.go.util.queue;

import java.util.Queue;

public interface PlainQueue extends Queue {

}
