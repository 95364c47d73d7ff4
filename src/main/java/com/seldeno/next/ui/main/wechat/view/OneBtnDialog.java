/*
 * Dialog built from the dialog_one_btn_pb layout, showing a title, a message, a progress bar and a
 * single cancel button. Callers fill in the texts and drive the bar through setDialogTotalPb and
 * setDialogCurrentPb. A tap on the cancel button first calls the optional CancelCallback and then
 * dismisses the dialog.
 */
package com.seldeno.next.ui.main.wechat.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.seldeno.next.ui.R;

public class OneBtnDialog extends Dialog implements View.OnClickListener {
    private TextView title;
    private TextView content;
    private Button btnCancel;
    private Context context;


    private CancelCallback callback;
    private final ProgressBar nPb;


    private final LinearLayout llBtnCancel;

    public OneBtnDialog(Context context) {
        // Without a callback, the cancel button only dismisses.
        this(context, null);
    }

    public OneBtnDialog(Context context, CancelCallback callback) {
        super(context, R.style.customClearDialogStyle);
        setContentView(R.layout.dialog_one_btn_pb);
        this.context = context;
        // Views are looked up right after setContentView, so every field is ready once the
        // constructor returns.
        title = (TextView) findViewById(R.id.a86);
        content = (TextView) findViewById(R.id.a87);
        btnCancel = (Button) findViewById(R.id.a8b);
        nPb = (ProgressBar) findViewById(R.id.a88);
        llBtnCancel = findViewById(R.id.ll_btn_cancel);
        btnCancel.setOnClickListener(this);
        this.callback = callback;

    }

    public void setDialogTitle(String titleStr) {
        // 手动调用才会有该标题
        if (!TextUtils.isEmpty(titleStr)) {
            title.setText(titleStr);
        }

    }

    public void setDialogContent(String contentStr) {
        // 手动调用该标题才会变化
        if (!TextUtils.isEmpty(contentStr)) {
            content.setText(contentStr);
        }
    }


    public void setCancelButtonVisible(boolean visible){
        if (visible){
            btnCancel.setVisibility(View.VISIBLE);
        }else btnCancel.setVisibility(View.GONE);
    }

    public void setDialogTotalPb(int totalPb) {
        nPb.setMax(totalPb);
    }

    public int getDialogMaxProgress() {

        return nPb.getMax();
    }

    public void setDialogCurrentPb(int currentPb) {
        nPb.setProgress(currentPb);
    }


    @Override
    public void onClick(View v) {
        // The cancel button is the only view with this listener; the id check guards that.
        if (v.getId() == R.id.a8b) {
            //点击取消按钮
            if (callback != null) {
                callback.cancel();
            }
            dismiss();
        }
    }

    public void setDontShowBtn() {
        // findViewById yields null when the layout has no such view, in which case this does
        // nothing.
        if (llBtnCancel != null) {
            llBtnCancel.setVisibility(View.GONE);
        }
    }

    public interface CancelCallback {

        void cancel();
    }
}
