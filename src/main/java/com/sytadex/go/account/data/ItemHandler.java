/*
 * Marker interface with no methods; ActionItem stores an instance through setHandler.
 */
package com.sytadex.go.account.data;

public interface ItemHandler {
}
