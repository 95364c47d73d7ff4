/*
 * Confirmation dialog built on the same layout as WxDeleteDialog, but with the checkbox row always
 * shown and its label settable. Nothing is stored: the tick state is passed to the listener's
 * sure, which decides what it means, and the dialog shows every time it is asked. Either button
 * calls the listener, if one is set, and then dismisses.
 */
package com.seldeno.next.ui.main.wechat.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seldeno.next.ui.R;

public class WxDeleteDialog2 extends Dialog implements View.OnClickListener {
    private Button sureButton,cancelButton;
    private DeleteDialog2Listener listener;//按钮被点击了的监听器
    private TextView titleView,contentView;
    private CheckBox checkBox;

    private Context context;
    private RelativeLayout checkBoxContainer;
    private TextView checkBoxTextView;

    public WxDeleteDialog2(Context context, DeleteDialog2Listener listener) {
        super(context, R.style.customClearDialogStyle);
        setContentView(R.layout.mobile_dialog_wx_delete);

        sureButton = (Button) findViewById(R.id.a8t);
        cancelButton = (Button) findViewById(R.id.a8b);
        titleView = (TextView) findViewById(R.id.a86);
        checkBoxTextView = (TextView) findViewById(R.id.a8r);
        contentView = (TextView) findViewById(R.id.a87);
        checkBox = (CheckBox) findViewById(R.id.eu);
        checkBoxContainer = (RelativeLayout) findViewById(R.id.a8q);
        // 设置窗口外点击不可取消
        setCanceledOnTouchOutside(false);
        this.context = context;

        // The checkbox row is made visible here, so whether it shows does not depend on its
        // setting in the layout.
        checkBoxContainer.setVisibility(View.VISIBLE);
        //设置监听
        cancelButton.setOnClickListener(this);
        sureButton.setOnClickListener(this);
        this.listener = listener;
    }

    /**
     * Null or empty text leaves the layout's text unchanged, and the other setters follow the same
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

    public void setCheckBoxText(String text) {
        if (!TextUtils.isEmpty(text))
            checkBoxTextView.setText(text);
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
                // The tick state is read at click time, so it reflects whatever the user left it
                // at; dismiss follows the callback.
                listener.sure(checkBox.isChecked());
            }
            dismiss();
        }
    }

    public interface DeleteDialog2Listener {
        void cancel();
        void sure(boolean isChecked);
    }
}
