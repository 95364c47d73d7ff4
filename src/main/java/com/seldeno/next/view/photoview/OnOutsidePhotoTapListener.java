package com.seldeno.next.view.photoview;

import android.widget.ImageView;

/**
 * 点击图片以外的区域回调
 */
public interface OnOutsidePhotoTapListener {

    /**
     * A callback to receive where the user tapped outside a photo (if this is still a view instance).
     *
     * @param view - View the user tapped.
     */
    void onOutsidePhotoTap(ImageView view);
}
