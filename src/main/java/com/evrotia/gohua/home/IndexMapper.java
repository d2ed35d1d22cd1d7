/*
 * Single-method callback that maps one int index to another int.
 */
package com.evrotia.gohua.home;

public interface IndexMapper {

	int mapIndex(int index);
}
