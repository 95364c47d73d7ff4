/*
 * Inflates the confirm layout in the constructor and keeps references to the title, content and
 * sure views. Both button clicks go through one onClick, which tells the listener sure or cancel
 * according to the view id. The setters ignore null or empty text, so the layout's defaults stay
 * unless real text is given. onClick does not dismiss the dialog; closing is left to the listener
 * or to a subclass.
 */
package com.seldeno.next.ui.main.picclean.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.seldeno.next.ui.R;

/**
 * Confirmation before pictures are deleted: title, content (plain or HTML-styled text), a cancel
 * and a sure button.
 */
public class WxDeleteDialog extends Dialog implements View.OnClickListener {

    public interface WxDeleteDialogListener {
        void sure();

        void cancel();
    }

    private final WxDeleteDialogListener listener;
    private final TextView titleView;
    private final TextView contentView;
    private final Button sureButton;

    public WxDeleteDialog(Context context, WxDeleteDialogListener listener) {
        super(context, R.style.customClearDialogStyle);
        setContentView(R.layout.dialog_media_confirm);
        this.listener = listener;
        // The views are looked up once, after setContentView has inflated the layout they belong
        // to.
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

    public void setDialogContent(CharSequence content) {
        if (!TextUtils.isEmpty(content)) {
            contentView.setText(content);
        }
    }

    public void setBtnSureText(String text) {
        if (!TextUtils.isEmpty(text)) {
            sureButton.setText(text);
        }
    }

    /**
     * Highlighted, the sure button is drawn in the warning colour; otherwise like the cancel
     * button.
     */
    public void setBtnSureHighlight(boolean highlight) {
        // Only the text colour changes; the button's background and enabled state stay as the
        // layout sets them.
        sureButton.setTextColor(highlight ? Color.parseColor("#FF5A5A") : Color.parseColor("#333333"));
    }

    @Override
    public void onClick(View v) {
        // Clicks on any other id are ignored, and with a null listener neither button does
        // anything here.
        int id = v.getId();
        if (id == R.id.a8t) {
            if (listener != null) {
                listener.sure();
            }
        } else if (id == R.id.a8b) {
            if (listener != null) {
                listener.cancel();
            }
        }
    }
}
