/*
 * Shows one shared full-screen loading dialog with a looping Lottie animation, kept in static
 * fields so any caller can dismiss it. Each show method first cancels the dialog already showing,
 * then inflates a fresh dialog_loading view, starts the animation and shows a new Dialog in the
 * CustomProgressDialog style. cancelDialogForLoading cancels the current dialog and stops its
 * animation.
 */
package com.seldeno.next.common.commonwidget;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seldeno.next.common.R;
import com.airbnb.lottie.LottieAnimationView;

public class LoadingDialog {
    /**
     * Static, so only one loading dialog is tracked at a time and each show call replaces the one
     * stored here.
     */
    private static Dialog mLoadingDialog;
    private static TextView mTips;
    private static LottieAnimationView lottie_view;

    public static Dialog showDialogForLoading(Activity context, String msg, boolean cancelable) {
        // Cancelling first is needed because the fields are about to be overwritten; a dialog
        // still showing would otherwise stay on screen with nothing left to close it.
        cancelDialogForLoading();
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_loading, null);

        mTips = (TextView) view.findViewById(R.id.loading_tips);
        lottie_view = (LottieAnimationView) view.findViewById(R.id.lottie_view);
        lottie_view.setRepeatCount(ValueAnimator.INFINITE);//动画重复执行
        lottie_view.playAnimation();//动画开始
        mTips.setText(msg);

        mLoadingDialog = new Dialog(context, R.style.CustomProgressDialog);
        mLoadingDialog.setCancelable(cancelable);
        // The back key follows cancelable, but a touch outside never closes the dialog.
        mLoadingDialog.setCanceledOnTouchOutside(false);
        mLoadingDialog.setContentView(view, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        mLoadingDialog.show();

        return mLoadingDialog;
    }

    /**
     * Same as the three-argument form, but it sets no tips text and is always cancelable by the
     * back key.
     */
    public static Dialog showDialogForLoading(Activity context) {
        cancelDialogForLoading();
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_loading, null);
        lottie_view = (LottieAnimationView) view.findViewById(R.id.lottie_view);
        lottie_view.setRepeatCount(ValueAnimator.INFINITE);//动画重复执行
        lottie_view.playAnimation();//动画开始
        mLoadingDialog = new Dialog(context, R.style.CustomProgressDialog);
        mLoadingDialog.setCancelable(true);
        mLoadingDialog.setCanceledOnTouchOutside(false);
        mLoadingDialog.setContentView(view, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        mLoadingDialog.show();
        return mLoadingDialog;
    }

    /**
     * Does nothing if no dialog has been shown yet. The fields are not cleared, so calling it
     * again cancels the same dialog again.
     */
    public static void cancelDialogForLoading() {
        if (mLoadingDialog != null) {
            mLoadingDialog.cancel();
        }
        if (lottie_view != null) {
            lottie_view.cancelAnimation();
        }
    }
}
