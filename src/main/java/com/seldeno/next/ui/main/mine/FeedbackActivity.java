/*
 * Collects feedback: a type chosen in a spinner, a problem text, a contact detail and screenshots
 * picked from the gallery, with a counter shown against a maximum of three. Picking goes through a
 * storage permission request, a GET_CONTENT chooser with request code 999, then a background copy
 * in saveScreenshot that re-encodes the image, checks duplicates and size, and posts the path back
 * to the main thread through sHandler into ScreenshotAdapter. sScreenshotMap is shared by the copy
 * threads and the delete callback and holds each stored destination path. onDestroy shuts the
 * executor down, clears Rx subscriptions and drops pending main-thread posts.
 */
package com.seldeno.next.ui.main.mine;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.seldeno.next.common.base.BaseActivity;
import com.seldeno.next.ui.R;
import com.seldeno.next.ui.adapter.ScreenshotAdapter;
import com.seldeno.next.ui.lifecycle.ActivityLifeCycleManager;
import com.seldeno.next.ui.utils.ClickManager;
import com.seldeno.next.ui.utils.FileUtils2;
import com.seldeno.next.ui.utils.MachineUtils;
import com.seldeno.next.ui.utils.ThreadFactoryBuilder;
import com.seldeno.next.utils.AppUtil;
import com.seldeno.next.utils.StatusBarUtil;
import com.blankj.utilcode.util.ToastUtils;
import com.example.netkreport.eventreport.DelayedTimeEventReportUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class FeedbackActivity extends BaseActivity implements ScreenshotAdapter.ScreenshotListener {
    private RelativeLayout back_rl;
    private TextView actTitleTv;
    /**
     * Created lazily on the first picked image and shut down in onDestroy.
     */
    private ExecutorService sExecutorService;
    /**
     * Key and value are both the destination path; it acts as a set for the duplicate check in
     * saveScreenshot.
     */
    private Map<String, String> sScreenshotMap = new ConcurrentHashMap<>();
    private ScreenshotAdapter sScreenshotAdapter;
    /**
     * Bound to the main looper so copy threads can hand adapter updates to it.
     */
    private Handler sHandler = new Handler(Looper.getMainLooper());
    /**
     * Index of the spinner entry last chosen, set by the selection listener.
     */
    private int sFeedBackPosition;

    TextView mEtContactDetails;
    TextView mEtProblem;
    RecyclerView mRecyclerView;
    Spinner mSpinner;
    TextView mTvScreenshot;

    protected CompositeDisposable sCompositeDisposable;

    @Override
    public int getLayoutId() {
        return R.layout.activity_feedback;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null unless an image was picked, since the pool is only built in copyImageInBackground.
        if (sExecutorService != null) {
            sExecutorService.shutdown();
            sExecutorService = null;
        }
        if (sCompositeDisposable != null) {
            sCompositeDisposable.clear();
        }
        // Drops any addScreenshotOnUi post still queued, so the adapter is not touched after
        // destroy.
        sHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void initView() {
        StatusBarUtil.setColor(this, 0, 0);
        StatusBarUtil.setLightMode(this);
        mEtContactDetails = (TextView) findViewById(R.id.et_contact_details);
        mEtProblem = (TextView) findViewById(R.id.et_problem);
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        mSpinner = (Spinner) findViewById(R.id.spinner);
        mTvScreenshot = (TextView) findViewById(R.id.tv_screenshot);
        back_rl = (RelativeLayout) this.findViewById(R.id.ro);
        actTitleTv = (TextView) this.findViewById(R.id.navigation_title);
        findViewById(R.id.btn_submit).setOnClickListener(view -> submitFeedBack());
        back_rl.setOnClickListener(view -> this.finish());
        afterSetContentView();
        DelayedTimeEventReportUtils.showFeedBackPage();
    }

    protected void afterSetContentView() {
        // Closed spinner uses item_feedback_select while the open list uses the platform dropdown
        // row.
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(this, R.layout.item_feedback_select, getResources().getStringArray(R.array.feedback_type));
        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSpinner.setAdapter(arrayAdapter);
        mSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                sFeedBackPosition = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        mSpinner.setPopupBackgroundResource(R.drawable.bg_feedback_input);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // Starts with no screenshots; the activity is its listener for add and delete taps.
        sScreenshotAdapter = new ScreenshotAdapter(this, new ArrayList<String>());
        sScreenshotAdapter.setScreenshotListener(this);
        mRecyclerView.setAdapter(sScreenshotAdapter);
    }

    @Override
    public void initPresenter() {

    }

    public static void startFeedbackActivity(Activity activity) {
        activity.startActivity(new Intent(activity, FeedbackActivity.class));
    }

    private void copyImageInBackground(final Uri uri) {
        if (null == sExecutorService) {
            ThreadFactoryBuilder builder = new ThreadFactoryBuilder();
            builder.setNameFormat("copy-pool-%d");
            // Zero core threads with a SynchronousQueue: each copy is handed straight to an idle
            // thread or a new thread is started, so copies never wait behind each other, and idle
            // threads exit after 60 seconds.
            sExecutorService = new ThreadPoolExecutor(0, Integer.MAX_VALUE, 60, TimeUnit.SECONDS, new SynchronousQueue<>(),
                    builder.build());
        }
        sExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                saveScreenshot(uri);
            }
        });
    }

    public void addScreenshot(String path) {
        sScreenshotAdapter.addAndNotify(path);
        updateText();
    }

    private void updateText() {
        int currentSize = sScreenshotAdapter.getScreenshotSize();
        // Fixed maximum for the counter; with two screenshots the string is filled with 2 and 3.
        int maxSize = 3;
        mTvScreenshot.setText(getString(R.string.screenshot_current, currentSize, maxSize));
    }

    private void addScreenshotOnUi(final String path) {
        // addScreenshot changes the adapter and a TextView, so it must run on the main thread.
        sHandler.post(new Runnable() {
            @Override
            public void run() {
                addScreenshot(path);
            }
        });
    }

    private void addImageWithPermission() {
        // The chooser opens only when storage permission is granted; a denial does nothing. The
        // subscription is kept so onDestroy can clear it.
        addDisposable(new RxPermissions(this).request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) throws Exception {
                        if (granted) {
                            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                            intent.setType("image/*");
                            // 999 must match the request code checked in onActivityResult.
                            startActivityForResult(intent, 999);
                        }
                    }
                }));
    }

    public void addDisposable(Disposable disposable) {
        // Created on first use, so onDestroy checks it for null.
        if (sCompositeDisposable == null) {
            sCompositeDisposable = new CompositeDisposable();
        }
        sCompositeDisposable.add(disposable);
    }

    @Override
    public void onScreenshotAdd() {
        addImageWithPermission();
    }

    @Override
    public void onScreenshotDelete(String path) {
        // Forgetting the path lets the same image be picked again later without the "exists"
        // toast.
        sScreenshotMap.remove(path);
        updateText();
    }

    @Override
    protected void onResume() {
        super.onResume();
        ActivityLifeCycleManager.getInstance(getApplication()).lock();
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onBackPressed() {
        // Back goes straight to finish instead of the base behaviour.
        finish();
    }

    private void submitFeedBack() {
        // Nothing happens when ClickManager refuses the click.
        if (ClickManager.getInstance().canClick()) {
            String problem = mEtProblem.getText().toString();
            String contactDetails = mEtContactDetails.getText().toString();
            // Rejects empty or whitespace-only text; "   " trims to empty and shows
            // plz_input_feedback.
            if (TextUtils.isEmpty(problem) || TextUtils.isEmpty(problem.trim())) {
                ToastUtils.showShort(R.string.plz_input_feedback);
                return;
            }
            // A 501-character problem fails here; exactly 500 passes.
            if (problem.length() > 500) {
                ToastUtils.showShort(R.string.size_over_500);
                return;
            }
            if (TextUtils.isEmpty(contactDetails) || TextUtils.isEmpty(contactDetails.trim())) {
                ToastUtils.showShort(R.string.plz_input_contact_details);
                return;
            }
            // The contact must match at least one of the three AppUtil format checks; otherwise
            // the generic contact toast is shown.
            if (AppUtil.isEmail(contactDetails) || AppUtil.isMobileNO(contactDetails) || AppUtil.isQQCorrect(contactDetails)) {
                if (!MachineUtils.hasNetworkConnected(this)) {
                    ToastUtils.showShort(R.string.network_error);
                    return;
                }
                // Only after all checks pass is the feedback event reported and success shown.
                DelayedTimeEventReportUtils.executeFeedBack();
                ToastUtils.showShort(R.string.feedback_success);
            } else {
                ToastUtils.showShort("请输入正确的联系方式！");
                return;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores canceled picks and other request codes; data is null when the chooser returns
        // nothing.
        if (Activity.RESULT_OK == resultCode && 999 == requestCode && null != data) {
            copyImageInBackground(data.getData());
        }
    }

    // Re-encodes the picked image as a JPEG next to the app's OBB directory and adds it on the main thread.
    public void saveScreenshot(Uri uri) {
        try {
            String path = FileUtils2.getPath(this, uri);
            if (!TextUtils.isEmpty(path)) {
                File file = new File(path);
                String parentPath = Environment.getExternalStorageDirectory().getAbsolutePath();
                // Falls back to the external storage root when getObbDir returns null.
                if (null != getObbDir()) parentPath = getObbDir().getAbsolutePath();
                // Only the file name is kept, so two images with the same name map to one
                // destination and the second is reported as existing.
                String destPath = parentPath + File.separator + file.getName();
                // Holding the lock makes check, write and put one step, so two copy threads with
                // the same name cannot both pass containsKey.
                synchronized (sScreenshotMap) {
                    if (sScreenshotMap.containsKey(destPath)) {
                        ToastUtils.showShort(R.string.screenshot_exists);
                        return;
                    }
                    Bitmap bitmap = FileUtils2.decodeBitmapFile(path);
                    if (null == bitmap) {
                        ToastUtils.showShort(R.string.screenshot_format);
                        return;
                    }

                    // JPEG quality 80 on a 0 to 100 scale.
                    int compress = 80;
                    FileUtils2.saveBitmapToFile(bitmap, destPath, compress, Bitmap.CompressFormat.JPEG);
                    File imageFile = new File(destPath);
                    // 2 * 1024 * 1024 is 2,097,152 bytes; a re-encoded file of that size or more
                    // is deleted and rejected.
                    if (imageFile.length() >= 2 * 1024 * 1024) {
                        FileUtils2.deleteFile(imageFile);
                        ToastUtils.showShort(R.string.screenshot_size);
                        return;
                    }
                    // Recorded only after the size check passes, so rejected files never block a
                    // retry.
                    sScreenshotMap.put(destPath, destPath);
                }
                // Posted outside the lock; the adapter must change on the main thread.
                addScreenshotOnUi(destPath);
            }
        } catch (Exception e) {
            // Any failure while resolving, decoding or writing is only printed, with no toast, and
            // no screenshot is added.
            e.printStackTrace();
        }
    }
}
