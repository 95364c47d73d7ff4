package com.seldeno.next.ui.main.video.view;

import android.widget.Toast;

import com.seldeno.next.ui.R;
import com.seldeno.next.utils.MobileAppUtil;

/**
 * Tells the user, as the system folder picker opens, to choose the SD card's root folder so that
 * videos on the card can be deleted.
 */
public class StorageOpenTip {

    public void show() {
        Toast.makeText(MobileAppUtil.getContext(), R.string.video_storage_open_tip, Toast.LENGTH_LONG).show();
    }
}
