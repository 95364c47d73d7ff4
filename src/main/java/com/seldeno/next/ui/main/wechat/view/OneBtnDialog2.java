/*
 * Progress dialog that copies a list of files into an album folder under the public DCIM directory
 * on a worker thread and reports the result. show(items, deleteMode) resets state and posts
 * message 1, and the handler then starts exportAll. exportAll's background loop calls sendFile for
 * each item, posting 2 after each copy to refresh the bar and text and 3 when done. Message 3
 * shows a toast, tells DeleteCallback whether to delete the originals and dismisses. The cancel
 * button sets the volatile cancelled flag, which stops the loop and skips that final step.
 * startDeleteFile drives the same bar for a separate delete flow through MSG_UPDATE_PROGRESS.
 */
package com.seldeno.next.ui.main.wechat.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Environment;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.seldeno.next.bean.clear.MobileWxItemInfo;
import com.seldeno.next.common.commonutils.ThreadPool;
import com.seldeno.next.ui.R;
import com.seldeno.next.utils.TimeUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

public class OneBtnDialog2 extends Dialog implements View.OnClickListener, HandlerHelper.OnHandlerMessageListener {
    private TextView title;
    private TextView content;
    private Button btnCancel;
    private Context context;
    /**
     * Written by show and the worker loop, and read when the handler builds the progress text.
     */
    private int total = 0;
    private int progress = 0;
    private final HandlerHelper.MessageHandler handler;
    private boolean saveSuccess;
    private DeleteCallback callback;
    private final ProgressBar nPb;


    private final LinearLayout llBtnCancel;

    public OneBtnDialog2(Context context, DeleteCallback callback) {
        super(context, R.style.customClearDialogStyle);
        handler = new HandlerHelper.MessageHandler();
        setContentView(R.layout.dialog_one_btn_pb);
        this.context = context;
        saveSuccess = true;
        this.callback = callback;
        title = (TextView) findViewById(R.id.a86);
        content = (TextView) findViewById(R.id.a87);
        btnCancel = (Button) findViewById(R.id.a8b);
        nPb = (ProgressBar) findViewById(R.id.a88);
        llBtnCancel = findViewById(R.id.ll_btn_cancel);
        btnCancel.setOnClickListener(this);
        handler.setOnHandlerMessageListener(this);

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


    public void setBtnShow(boolean visable) {
        if (visable) {
            llBtnCancel.setVisibility(View.VISIBLE);
        } else {
            llBtnCancel.setVisibility(View.GONE);
        }
    }
     
    private boolean deleteMode;
    /**
     * Volatile because the cancel tap sets it on the UI thread while the export loop reads it on a
     * pool thread.
     */
    private volatile boolean cancelled;
    public void show(List<MobileWxItemInfo> items, boolean deleteMode) {
        progress = 0;
        saveSuccess = true;
        cancelled = false;
        this.items = items;
        this.deleteMode = deleteMode;
        // With null or empty items no message is posted, so the dialog appears with no export
        // running and does not dismiss itself.
        if (items != null && items.size() > 0) {
            total = items.size();
            nPb.setMax(total);
            nPb.setProgress(0);
            handler.sendEmptyMessage(1);
        }
        show();
    }

    @Override
    public void onClick(View v) {
        if (TimeUtils.isFastClick(1000)) {
            return;
        }
        if (v.getId() == R.id.a8b) {
            //点击取消按钮
            cancelled = true;
            if (callback != null) {
                callback.cancel();
            }
            dismiss();
        }
    }

    List<MobileWxItemInfo> items;

    private void exportAll() {
        ThreadPool.executeNormalTask(new Runnable() {
            @Override
            public void run() {
                // cancelled is checked before each item, so a cancel stops only after the current
                // copy ends; progress also counts missing files that sendFile skips.
                for (int i = 0; i < items.size() && !cancelled; i++) {
                    sendFile(items.get(i));
                    progress++;
                    handler.sendEmptyMessage(2);
                }
                // Sent even after a cancel; the handler then ignores it.
                handler.sendEmptyMessage(3);
            }
        });
    }
 
    public static final int MSG_UPDATE_PROGRESS = 9;
    
    /**
     * Separate from the export: sets the bar's max now and, 300 ms later, sets its progress to
     * position through MSG_UPDATE_PROGRESS.
     */
    public void startDeleteFile(int max, final int position) {
        nPb.setMax(max);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Message message1 = handler.obtainMessage();
                message1.obj = position;
                message1.what = MSG_UPDATE_PROGRESS;
                handler.sendMessage(message1);
            }
        }, 300);
    }
     

    @Override
    public void doHandlerMsg(Message msg) {
        switch (msg.what) {
            
            case MSG_UPDATE_PROGRESS:
                int p = nPb.getMax();
                // msg.obj holds the boxed position from startDeleteFile and is unboxed here.
                nPb.setProgress((int) msg.obj);
                break;
            case 1:
                exportAll();
                break;
            case 2:
                nPb.setProgress(progress);
                // For example, after the third of ten items the bar shows 3 and the text reads (3
                // / 10).
                content.setText("正在导出第(" + progress + " / " + total + ")个,请稍等...  ");
                break;
            case 3:
                if (cancelled) {
                    break;
                }
                // saveSuccess is reset by show() and cleared by sendFile when a copy fails.
                if (saveSuccess) {
                    Toast.makeText(context, "文件已保存至 /DCIM/杀毒清理管家相册/ ", Toast.LENGTH_SHORT).show();
                } else Toast.makeText(context, "文件已保存失败 ", Toast.LENGTH_SHORT).show();
                if (callback != null) {
                    // The callback gets the deleteMode passed to show(), before the dialog closes;
                    // originals are deleted only when every copy was saved.
                    callback.dialogDoFinish(deleteMode && saveSuccess);
                }
                SystemClock.sleep(500);
                dismiss();
                break;
        }

    }

    public void sendFile(final MobileWxItemInfo item) {
        if (!item.getFile().exists()) {
            return;
        }
        // 复制到 /DCIM/杀毒清理管家相册/
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "杀毒清理管家相册");
        // A file with the same name already in the folder is overwritten by the FileOutputStream.
        File copy = new File(dir, item.getFile().getName());
        dir.mkdirs();
        // try-with-resources closes both streams even if a read or write throws; the exception is
        // only printed.
        try (InputStream in = new FileInputStream(item.getFile()); OutputStream out = new FileOutputStream(copy)) {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Success is judged by size alone: an aborted copy is shorter, or reads length 0 if it was
        // never created, and marks the whole export failed.
        if (copy.length() != item.getFile().length()) {
            saveSuccess = false;
        }
    }

    /**
     * dialogDoFinish gets true only when the originals should be deleted; cancel fires from the
     * cancel button before dismissal.
     */
    public interface DeleteCallback {
        void dialogDoFinish(boolean deleteMode );

        void cancel();
    }
}
