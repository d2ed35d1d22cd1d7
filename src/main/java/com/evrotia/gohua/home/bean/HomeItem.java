/*
 * Serializable plain data holder with public count, label and code fields.
 */
package com.evrotia.gohua.home.bean;

import java.io.Serializable;

public final class HomeItem implements Serializable {
	public int count;
	public String label;
	public int code;
}
