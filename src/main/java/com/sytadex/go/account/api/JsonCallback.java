package com.sytadex.go.account.api;

/**
 * A reply handler that takes the status as {@link ApiRequest} reports it.
 */
public abstract class JsonCallback implements JsonResponseListener {
}
