/*
 * A pull-to-refresh header that shows a text label beside an LVNews animation. onStart records the
 * header height, and onMove switches the label against that height while the user drags. onRefresh
 * sets the in-progress label and starts the animation, and onComplete sets the done label and
 * stops it.
 */
package com.seldeno.next.view.irecyclerview.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seldeno.next.common.commonwidget.loadingview.LVNews;
import com.seldeno.next.view.R;
import com.seldeno.next.view.irecyclerview.RefreshTrigger;

public class NewsRefreshHeaderView extends RelativeLayout implements RefreshTrigger {

    private TextView tvRefresh;
    private LVNews mRefreshView;

    private int mHeight;

    public NewsRefreshHeaderView(Context context) {
        this(context, null);
    }

    public NewsRefreshHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NewsRefreshHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Inflating attaches the layout directly to this view, so the findViewById calls below
        // must follow it.
        inflate(context, R.layout.layout_news_refresh_header, this);

        mRefreshView = (LVNews) findViewById(R.id.lv_news);

        tvRefresh = (TextView) findViewById(R.id.tvRefresh);

        mRefreshView.setViewColor(getResources().getColor(R.color.item_news_source_color_for_common));
    }

    @Override
    public void onStart(boolean automatic, int headerHeight, int finalHeight) {
        // onMove compares against this height, so it must be set by onStart first; until then it
        // is 0.
        this.mHeight = headerHeight;
    }

    @Override
    public void onMove(boolean finished, boolean automatic, int moved) {
        // Moves reported as finished leave the label unchanged.
        if (finished) {
            return;
        }

        // For example, with mHeight 200, a move of 100 or less shows the pull label and 200 or
        // more shows the release label. Moves from 101 to 199 keep whichever label was last set.
        if (moved <= mHeight / 2) {
            tvRefresh.setText("下拉推荐");
        } else if (moved >= mHeight) {
            tvRefresh.setText("松开推荐");
        }
    }

    @Override
    public void onRelease() {

    }

    @Override
    public void onRefresh() {
        tvRefresh.setText("推荐中");
        startLVNewsAnim();
    }


    @Override
    public void onComplete() {
        tvRefresh.setText("推荐完成");
        stopLVNewsAnim();
    }

    public void onComplete(String tips,  Drawable drawable) {

    }

    @Override
    public void onReset() {

    }

    private void startLVNewsAnim() {

        if (mRefreshView != null) {
            // setValue(100) is posted to the view's queue, so it runs on the UI thread after work
            // already queued there.
            mRefreshView.post(new Runnable() {
                public void run() {
                    mRefreshView.setValue(100);
                }
            });
        }

    }

    private void stopLVNewsAnim() {

        if (mRefreshView != null) {
            mRefreshView.stopAnim();
        }
    }
}
