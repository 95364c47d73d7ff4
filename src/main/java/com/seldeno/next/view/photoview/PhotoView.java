/*
 * An ImageView that creates its own PhotoViewAttacher when constructed and exposes it, so callers
 * change the scale through the attacher.
 */
package com.seldeno.next.view.photoview;

import android.content.Context;
import android.widget.ImageView;

/**
 * 图片浏览页的 ImageView，缩放交给 PhotoViewAttacher
 */
public class PhotoView extends ImageView {
    private final PhotoViewAttacher attacher;

    public PhotoView(Context context) {
        super(context);
        attacher = new PhotoViewAttacher(this);
    }

    public PhotoViewAttacher getAttacher() {
        return attacher;
    }
}
