package com.seldeno.next.ui.main.video.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.seldeno.next.ui.R;

/**
 * Shown when a video on the external SD card cannot be deleted for lack of access: sure leads to
 * granting access to the card, cancel closes the dialog.
 */
public class VideoDeleteFailDialog extends Dialog implements View.OnClickListener {

    public interface ConfirmListener {
        void sure();

        void cancel();
    }

    private final ConfirmListener listener;
    private final TextView titleView;
    private final TextView contentView;
    private final Button sureButton;

    public VideoDeleteFailDialog(Context context, ConfirmListener listener) {
        super(context, R.style.customClearDialogStyle);
        setContentView(R.layout.dialog_media_confirm);
        this.listener = listener;
        titleView = (TextView) findViewById(R.id.a86);
        contentView = (TextView) findViewById(R.id.a87);
        sureButton = (Button) findViewById(R.id.a8t);
        Button cancelButton = (Button) findViewById(R.id.a8b);
        sureButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    public void setDialogTitle(String title) {
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
    }

    public void setDialogContent(String content) {
        if (!TextUtils.isEmpty(content)) {
            contentView.setText(content);
        }
    }

    public void setBtnSureText(String text) {
        if (!TextUtils.isEmpty(text)) {
            sureButton.setText(text);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.a8t) {
            if (listener != null) {
                listener.sure();
            }
        } else if (id == R.id.a8b) {
            if (listener != null) {
                listener.cancel();
            }
            dismiss();
        }
    }
}
