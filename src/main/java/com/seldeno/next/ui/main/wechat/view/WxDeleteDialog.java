/*
 * Confirmation dialog for a delete that can be skipped for a day. When the user confirms with the
 * box ticked, the time is saved in SpMmkv under lastTime. Until 24 hours have passed, show then
 * calls the listener's sure directly without displaying anything. Either button reports to the
 * listener and then closes the dialog.
 */
package com.seldeno.next.ui.main.wechat.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.seldeno.next.ui.R;
import com.seldeno.next.utils.SpMmkv;

public class WxDeleteDialog extends Dialog implements View.OnClickListener {
    private Button sureButton;
    private final DeleteDialogListener listener;//按钮被点击了的监听器
    private TextView titleView,contentView;
    private CheckBox checkBox;

    public WxDeleteDialog(Context context, DeleteDialogListener listener) {
        super(context, R.style.customClearDialogStyle);
        setContentView(R.layout.mobile_dialog_wx_delete);
        // 设置窗口外点击不可取消
        setCanceledOnTouchOutside(false);

        Button cancelButton;
        sureButton = (Button) findViewById(R.id.a8t);
        titleView = (TextView) findViewById(R.id.a86);
        contentView = (TextView) findViewById(R.id.a87);
        checkBox = (CheckBox) findViewById(R.id.eu);

        cancelButton = (Button) findViewById(R.id.a8b);

        //设置监听
        cancelButton.setOnClickListener(this);
        sureButton.setOnClickListener(this);
        this.listener = listener;
    }

    /**
     * Null or empty text keeps the text from the layout, and the other setters follow the same
     * rule.
     */
    public void setDialogTitle(String text) {
        if (!TextUtils.isEmpty(text))
            titleView.setText(text);
    }
    public void setDialogContent(String text) {
        if (!TextUtils.isEmpty(text))
            contentView.setText(text);
    }

    public void setBtnSureText(String text) {
        if (!TextUtils.isEmpty(text))
            sureButton.setText(text);
    }

    @Override
    public void show() {
        // lastTime defaults to 0, so the dialog appears until a ticked confirmation is saved.
        // 86,400,000 ms is 24 hours: after a ticked confirm at 10:00, a show at 15:00 goes
        // straight to sure, while one at 10:01 the next day shows the dialog.
        long now = System.currentTimeMillis();
        long lastSpaceTime = SpMmkv.getLong("lastTime", 0);
        long spaceTime = 86400000;
        if (now - lastSpaceTime > spaceTime) {
            super.show();
        } else {
            listener.sure();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.a8b) {
            if(listener != null) {
                listener.cancel();
            }
            dismiss();
        } else if (id == R.id.a8t) {
            if (listener != null) {
                if (checkBox.isChecked()) {
                    // Only a ticked box starts the skip window; an unticked confirm leaves any
                    // earlier saved time in place.
                    SpMmkv.put("lastTime", System.currentTimeMillis());
                }
                listener.sure();
            }
            dismiss();
        }
    }

    public interface DeleteDialogListener {
        void cancel();
        void sure();
    }
}
