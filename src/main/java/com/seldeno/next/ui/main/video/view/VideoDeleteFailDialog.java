package com.seldeno.next.ui.main.video.view;

import android.content.Context;
import android.view.View;

import com.seldeno.next.ui.R;
import com.seldeno.next.ui.main.picclean.view.WxDeleteDialog;

/**
 * Shown when a video on the external SD card cannot be deleted for lack of access: sure leads to
 * granting access to the card, cancel closes the dialog. The confirm dialog of the picture clean,
 * with its own listener type.
 */
public class VideoDeleteFailDialog extends WxDeleteDialog {

    public interface ConfirmListener extends WxDeleteDialogListener {
    }

    public VideoDeleteFailDialog(Context context, ConfirmListener listener) {
        super(context, listener);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.a8b) {
            dismiss();
        }
    }
}
