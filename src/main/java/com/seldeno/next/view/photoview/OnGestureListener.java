package com.seldeno.next.view.photoview;

/**
 * Package-private, so only classes in this package can implement it.
 */
interface OnGestureListener {

    void onDrag(float dx, float dy);

    void onFling(float startX, float startY, float velocityX,
                 float velocityY);

    /**
     * Scales only. The five-argument overload below also pans in the same callback.
     */
    void onScale(float scaleFactor, float focusX, float focusY);

    /**
     * 缩放图片并且移动图片
     *
     * @param scaleFactor 缩放的倍数
     * @param focusX      缩放的焦点坐标（相对ImageView的坐标系）
     * @param focusY      缩放的焦点坐标（相对ImageView的坐标系）
     * @param distanceX   移动的水平距离
     * @param distanceY   移动的垂直距离
     */
    void onScale(float scaleFactor, float focusX, float focusY,float distanceX,float distanceY);

}
