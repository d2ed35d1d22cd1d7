package com.go.util.components;

/** Listens for taps on a LoopViewPager (the pager holds one; nothing calls it yet). */
public interface TapListener {
}
