/*
 * Callback receiving the horizontal and vertical distance of each drag.
 */
package com.seldeno.next.view.photoview;

public interface OnViewDragListener {

    void onDrag(float dx, float dy);
}
