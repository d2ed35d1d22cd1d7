/*
 * Empty final class with no members; it holds no state and has no behavior.
 */
package com.sytadex.go.account;

public final class AccountStub {
}
