package com.seldeno.next.view.photoview;

/**
 * 缩放比例回调
 * Interface definition for callbacks to be invoked when attached ImageView
 * scale changes
 */
public interface OnScaleChangedListener {
    /**
     * Callback for when the scale changes
     *
     * @param scaleFactor the scale factor (less than 1 for zoom out, greater than 1 for zoom in)
     * @param focusX the focal point X co-ordinate
     * @param focusY the focal point Y co-ordinate
     */
    void onScaleChange(float scaleFactor, float focusX, float focusY);
}
