/*
 * Full-screen dialog shown when a launched permission is still off, with two buttons that report
 * back through ConfirmListener. The close button (a8i) calls onClose and the confirm button (a8f)
 * calls onOk, each before dismissing, so the listener must be non-null by the time a button is
 * tapped.
 */
package com.seldeno.next.ui.permissionrepair.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.seldeno.next.ui.R;

public class RestDialog extends Dialog {

    ConfirmListener listener;

    public RestDialog(Context context, ConfirmListener listener) {
        super(context, R.style.Dialog_Fullscreen);
        this.listener = listener;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_permission_repair_rest);

        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);
        getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);//使状态栏也变成透明

        findViewById(R.id.a8i).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RestDialog.this.listener.onClose();
                dismiss();
            }
        });


        findViewById(R.id.a8f).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RestDialog.this.listener.onOk();
                dismiss();
            }
        });

    }

    /**
     * Both callbacks fire from button clicks before dismiss(); the permission activity retries on
     * onOk and does nothing on onClose.
     */
    public interface ConfirmListener {
        void onOk();

        void onClose();
    }

}
