/*
 * Opens a local file in another app through an ACTION_VIEW intent, taking the MIME type from the
 * file's extension. When no specific type is found, it shows a dialog instead, and the user picks
 * text, audio, video or image; each choice sends the same intent with that type through openFile.
 * The static dialog field is shared by viewFile, the click handlers, the dismiss listener and
 * openFile, so openFile can close whichever picker is showing.
 */
package com.seldeno.next.utils;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.seldeno.next.ui.R;

import java.io.File;

public class IntentBuilder {
    /**
     * The picker currently showing, or null once it has been dismissed; a new call to viewFile
     * replaces it.
     */
    private static Dialog dialog;

    static String selectType = "*/*";

    /**
     * 打开文件
     *
     * @param context  上下文
     * @param filePath 文件路径
     */
    public static void viewFile(final Context context, final String filePath) {
        String mimeType = getMimeType(filePath);
        if (TextUtils.isEmpty(mimeType) || TextUtils.equals(mimeType, "*/*")) {
            dialog = new Dialog(context, R.style.BrowserUpdateDialog);
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface d) {
                    // The identity check means dismissing an older dialog cannot clear a newer one
                    // that viewFile has since stored in the field.
                    if (dialog == d) {
                        dialog = null;
                    }
                }
            });
            dialog.setContentView(R.layout.activity_select_openfile);
            Window window = dialog.getWindow();
            // A transparent window background lets the layout's own background show in place of
            // the default dialog frame.
            window.setBackgroundDrawableResource(android.R.color.transparent);
            //得到控件
            ImageView exitDialog = (ImageView) dialog.findViewById(R.id.ye);
            TextView text = (TextView) dialog.findViewById(R.id.yf);
            TextView audio = (TextView) dialog.findViewById(R.id.yg);
            TextView video = (TextView) dialog.findViewById(R.id.yh);
            TextView image = (TextView) dialog.findViewById(R.id.yi);
            //对控件进行监听
            exitDialog.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dismiss listener may already have set the field to null.
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
            });
            text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectType = "text/plain";
                    // Each option writes the static field and passes it straight on; the other
                    // three options differ only in the type string.
                    openFile(selectType, context, filePath);
                }
            });
            audio.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectType = "audio/*";
                    openFile(selectType, context, filePath);
                }
            });
            video.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectType = "video/*";
                    openFile(selectType, context, filePath);
                }
            });
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectType = "image/*";
                    openFile(selectType, context, filePath);
                }
            });
            //显示对话框
            dialog.show();
            // Returning here stops the direct intent below from also being sent while the picker
            // is open.
            return;
        }

        Intent intent = new Intent();
        // NEW_TASK is needed because the context passed in may not be an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        Uri uri = Uri.fromFile(new File(filePath));
        intent.setDataAndType(uri, mimeType);
        try {
            // If no app can handle the intent, or starting it throws anything else, a short toast
            // is shown instead.
            context.startActivity(intent);
        } catch (Exception e) {
            Toast toast = Toast.makeText(context, "\u6ca1\u6709\u6253\u5f00\u76f8\u5173\u5e94\u7528\u7684\u8f6f\u4ef6...", Toast.LENGTH_SHORT);
            toast.show();
        }
    }

    private static void openFile(String selectType, Context context, String filePath) {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        Uri uri = Uri.fromFile(new File(filePath));
        intent.setDataAndType(uri, selectType);
        try {
            // Only ActivityNotFoundException is caught on this path.
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast toast = Toast.makeText(context, "\u6ca1\u6709\u6253\u5f00\u76f8\u5173\u5e94\u7528\u7684\u8f6f\u4ef6...", Toast.LENGTH_SHORT);
            toast.show();
        }
        //关闭对话框

        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * 根据扩展名获取文件类型
     *
     * @param filePath 文件路径
     * @return 返回文件类型
     */
    private static String getMimeType(String filePath) {
        // The last dot is used, so "a.tar.gz" gives "gz", and "Song.MP3" gives "mp3" after
        // lowercasing.
        int dotPosition = filePath.lastIndexOf('.');
        if (dotPosition == -1) {
            return "*/*";
        }
        String mimeType = null;
        String extension = filePath.substring(dotPosition + 1).toLowerCase();
        mimeType = MimeUtils.guessMimeTypeFromExtension(extension);
        // The mtz check runs after the lookup, so it replaces whatever MimeUtils returned.
        if ("mtz".equals(extension)) {
            mimeType = "application/miui-mtz";
        }
        return mimeType != null ? mimeType : "*/*";
    }
}
