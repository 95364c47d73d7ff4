/*
 * Copies a list of files to a save path on a background thread while a dialog shows progress, then
 * reports the outcome. show(List, boolean) resets the counters and posts message 1, which starts
 * the copy loop on the thread pool if one was set or else on a new thread. Each copied file raises
 * doneCount and posts message 2 to refresh the bar and text, and the loop ends by posting message
 * 3, which shows a toast, calls the callback and dismisses. The cancel button sets a flag that
 * stops the loop and skips that finish step. startDeleteFile drives the same bar through message
 * 9.
 */
package com.seldeno.next.ui.main.picclean.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.seldeno.next.common.commonutils.StrorageUtil;
import com.seldeno.next.common.compressorutils.FileUtil;
import com.seldeno.next.ui.R;
import com.seldeno.next.utils.Logger;

import java.util.List;
import java.util.concurrent.ExecutorService;

/**
 * T is bound to FileListener so that sendFile can read each item's source path through
 * getFilePath().
 */
public class OneBtnProgressBarDiaalog<T extends OneBtnProgressBarDiaalog.FileListener> extends
        Dialog implements View.OnClickListener  {

    private TextView titleView;
    public TextView contentView;
    private Button cancelButton;
    public final ProgressBar progressBar;
    private final LinearLayout cancelBtnLayout;
    public Context context;
    public DialogCallback callback;
    /**
     * Starts true at each show and latches to false on the first failed copy; a later successful
     * copy never sets it back to true.
     */
    public boolean success;
    private ExecutorService threadPool;
    public String savePath;
    List<T> fileList;
    public int totalCount = 0;
    public int doneCount = 0;
    public boolean finishFlag;
    /**
     * Written by onClick on the handler's thread and read by the worker loop, so volatile makes a
     * cancel visible to the worker without locking.
     */
    private volatile boolean cancelled;


    // 1: start copying on a worker, 2: one file done, 3: all files done, 9: set progress from msg.obj
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The Handler is bound to the looper of the thread that creates the dialog, so cases
            // 2, 3 and 9 run there while copying runs on a worker.
            switch (msg.what) {
                case 1:
                    if (threadPool == null) {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // The flag is checked before each file, so a cancel stops the loop
                                // only after the copy in progress finishes.
                                for (int i = 0; i < fileList.size() && !cancelled; i++) {
                                    sendFile(fileList.get(i), savePath);
                                    doneCount++;
                                    handler.sendEmptyMessage(2);
                                }
                                // Message 3 is also posted after a cancel, which is why case 3
                                // checks the flag first.
                                handler.sendEmptyMessage(3);
                            }
                        }).start();
                    } else {
                        threadPool.execute(new Runnable() {
                            @Override
                            public void run() {
                                for (int i = 0; i < fileList.size() && !cancelled; i++) {
                                    sendFile(fileList.get(i), savePath);
                                    doneCount++;
                                    handler.sendEmptyMessage(2);
                                }
                                handler.sendEmptyMessage(3);
                            }
                        });
                    }


                    break;
                case 2:
                    progressBar.setProgress(doneCount);
                    // doneCount is read when the message is handled, not when it was sent; with 4
                    // files after the second copy this shows "(2 / 4)" and sets the bar to 2 of 4.
                    contentView.setText("正在导出第(" + doneCount + " / " + totalCount + ")个,请稍等...  ");
                    break;
                case 3:
                    // onClick has already called callback.cancel() and dismissed, so no toast or
                    // finish callback follows a cancel.
                    if (cancelled) {
                        break;
                    }
                    if (success) {
                        Toast.makeText(context, "文件已保存至 " + savePath + " ", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(context, "文件保存失败 ", Toast.LENGTH_SHORT).show();
                    }
                    // The callback receives the isFinish flag given to show() only when every copy
                    // succeeded, so no original is removed whose copy is missing.
                    if (callback != null) {
                        callback.dialogDoFinish(finishFlag && success);
                    }
                    SystemClock.sleep(500);
                    dismiss();
                    break;

                case MSG_UPDATE_PROGRESS:
                    progressBar.getMax();
                    // msg.obj is the boxed int that startDeleteFile put into the message.
                    progressBar.setProgress((Integer) msg.obj);
                    break;
            }
        }
    };

    public OneBtnProgressBarDiaalog(Context context, DialogCallback callback) {
        super(context, R.style.customClearDialogStyle);
        setContentView(R.layout.dialog_one_btn_pb);
        this.context = context;
        this.success = true;
        this.callback = callback;
        titleView = (TextView) findViewById(R.id.a86);
        contentView = (TextView) findViewById(R.id.a87);
        cancelButton = (Button) findViewById(R.id.a8b);
        progressBar = (ProgressBar) findViewById(R.id.myProgressBar);
        cancelBtnLayout = (LinearLayout) findViewById(R.id.ll_btn_cancel);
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

    public void setThreadPool(ExecutorService threadPool) {
        this.threadPool = threadPool;
    }

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }

    public void setBtnShow(boolean isShow) {
        if (isShow) {
            cancelBtnLayout.setVisibility(View.VISIBLE);
        } else {
            cancelBtnLayout.setVisibility(View.GONE);
        }
    }

    public void show(List<T> fileList, boolean isFinish) {
        Logger.e("XYZ", "show");
        // State is reset on every call, so the same dialog can run a new list after an earlier
        // one.
        doneCount = 0;
        success = true;
        cancelled = false;
        this.fileList = fileList;
        this.finishFlag = isFinish;
        // With a null or empty list no copy starts and no message 3 is ever sent, so the dialog
        // opens but neither closes itself nor calls the callback.
        if (fileList != null && fileList.size() > 0) {
            totalCount = fileList.size();
            progressBar.setMax(totalCount);
            progressBar.setProgress(0);
            handler.sendEmptyMessage(1);
        }
        // Any exception from showing the window is printed and not rethrown.
        try {
            show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.a8b) {
            cancelled = true;
            if (callback != null)
                callback.cancel();
            dismiss();
        }
    }

    public void startDeleteFile(int max, int process) {
        progressBar.setMax(max);
        // The bar's maximum changes at once, but the progress value arrives 300 ms later as
        // message 9 on the handler.
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                Message msg = handler.obtainMessage();
                msg.obj = process;
                msg.what = MSG_UPDATE_PROGRESS;
                handler.sendMessage(msg);
            }
        }, 300);
    }


    public void sendFile(T t, String localPath) {
        if (t != null && !TextUtils.isEmpty(t.getFilePath())) {
            // localPath is appended as it is, with no separator added; a save path of
            // "/Pictures/out" becomes the external storage root followed by "/Pictures/out", or
            // the app files directory followed by it when haveSDCard() is false.
            String toPath = StrorageUtil.haveSDCard() ? Environment.getExternalStorageDirectory().getAbsolutePath() + localPath : getContext().getFilesDir().getAbsolutePath() + localPath;
            boolean cp_succ = FileUtil.copyFile2FileVideoAndPic(getContext(), t.getFilePath(), toPath, "", false);
            // A null item or an empty path is skipped without changing success, yet the loop still
            // counts it as done.
            if (success == true) {
                success = cp_succ;
            }
        }
    }


    public interface DialogCallback {
        void dialogDoFinish(boolean isFinsh);

        void cancel();
    }

    public interface FileListener {
        String getFilePath();
    }


    /**
     * The what code for setting the bar's progress from msg.obj, as opposed to the fixed codes 1
     * to 3 used by the copy loop.
     */
    public static final int MSG_UPDATE_PROGRESS = 9;
}
