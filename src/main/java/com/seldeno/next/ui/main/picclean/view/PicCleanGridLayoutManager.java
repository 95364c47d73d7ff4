package com.seldeno.next.ui.main.picclean.view;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * Vertical grid of the picture detail list; callers set the span lookup for full-width rows.
 */
public class PicCleanGridLayoutManager extends GridLayoutManager {

    public PicCleanGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }
}
