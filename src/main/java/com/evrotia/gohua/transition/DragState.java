/*
 * Start point and total travel of the fold that applyProgress interpolates.
 */
package com.evrotia.gohua.transition;

final class DragState {
    final PageFlipTransitionView owner;
    float startX, startY, deltaX, deltaY;

    DragState(PageFlipTransitionView view) {
        owner = view;
    }
}
