package com.evrotia.gohua.home;

import java.io.Serializable;

/**
 * Serializable pair of strings, so it can be put in a Bundle or Intent.
 */
public final class StringPair implements Serializable {
	public String first;
	public String second;

	public final void setFirst(String first) {
		this.first = first;
	}

	public final void setSecond(String second) {
		this.second = second;
	}
}
