/*
 * States of the tap bounce: ANIMATE while BounceLayout shifts its content, NORMAL otherwise.
 */
package com.evrotia.gohua.defaulttheme.view;

enum BounceState {
	NORMAL, ANIMATE
}
