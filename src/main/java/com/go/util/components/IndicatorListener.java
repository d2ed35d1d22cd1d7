package com.go.util.components;

/** Listens to an Indicator (the view holds one; nothing calls it yet). */
public interface IndicatorListener {
}
