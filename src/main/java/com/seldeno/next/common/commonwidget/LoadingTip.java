package com.seldeno.next.common.commonwidget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.seldeno.next.common.R;

/**
 * Placeholder shown over a page while its content loads: a spinner with a "loading" text while
 * loading, gone once loading has finished.
 */
public class LoadingTip extends LinearLayout {

    public enum LoadStatus {
        loading, finish
    }

    public LoadingTip(Context context) {
        this(context, null);
    }

    public LoadingTip(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.layout_loading_tip, this);
        setGravity(Gravity.CENTER);
        setOrientation(VERTICAL);
    }

    public void setLoadingTip(LoadStatus loadStatus) {
        switch (loadStatus) {
            case loading:
                setVisibility(View.VISIBLE);
                break;
            case finish:
                setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }
}
