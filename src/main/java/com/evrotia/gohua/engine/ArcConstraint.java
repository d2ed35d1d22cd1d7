/*
 * Keeps a point on or inside a circle around center when mode is 1; in any other mode, points pass
 * through unchanged.
 */
package com.evrotia.gohua.engine;

import android.graphics.Point;

public final class ArcConstraint {
	int mode, radius, limit;
	Point center;

	private static int distance(Point p1, Point p2) {
		return (int) Math.sqrt(Math.pow(p1.x - p2.x, 2.0) + Math.pow(p1.y - p2.y, 2.0));
	}

	public final boolean isWithinRadius(int x, int y) {
		boolean result = false;
		if (mode != 1) {
			result = true;
		} else if (distance(new Point(x, y), center) <= this.radius) {
			result = true;
		}
		return result;
	}

	public final Point projectOnArc(int x, int y) {
		Point p = new Point(x, y);
		if (mode == 1) {
			int d = distance(p, center);
			// Scales the offset from center to length radius: center (0,0), radius 10 and point
			// (30,40) give d 50 and result (6,8).
			p = new Point(center.x + (radius * (x - center.x)) / d, center.y + (radius * (y - center.y)) / d);
		}
		return p;
	}
}
