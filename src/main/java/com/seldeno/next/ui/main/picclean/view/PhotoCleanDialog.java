/*
 * Full-screen dialog that pages through a caller-supplied list of photos, lets the user tick or
 * untick each one, and hands deletion to a DeleteListener. Opening goes through show(list,
 * position), which zeroes the running count and size, binds the views, recounts the
 * already-checked items and builds the pager. The delete button, its count label and the bottom
 * size label all read two shared counters, selectedCount and selectedSize. toggleCurrentChecked
 * adjusts these counters one item at a time, and recountSelection rebuilds them from the list
 * after a delete. After the listener runs, the pager is refreshed from the same list, and the
 * dialog closes once that list is empty or null.
 */
package com.seldeno.next.ui.main.picclean.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.seldeno.next.common.commonutils.FormatUtil;
import com.seldeno.next.common.commonutils.ImageLoaderUtils;
import com.seldeno.next.common.commonutils.immersionBar.ImmersionBar;
import com.seldeno.next.ui.R;
import com.seldeno.next.ui.main.picclean.interfaces.DeleteListener;
import com.seldeno.next.ui.main.picclean.interfaces.DismissListener;
import com.seldeno.next.view.photoview.PhotoView;
import com.seldeno.next.view.photoview.PhotoViewAttacher;

import java.io.File;
import java.util.List;

/**
 * 全屏浏览待清理图片的对话框, 可勾选并删除图片.
 * 翻页时在onPageSelected()中重置PhotoView的缩放.
 */

public class PhotoCleanDialog<T extends PhotoCleanDialog.PhotoItem> extends Dialog implements View.OnClickListener {

    private Context context;
    DeleteListener deleteListener;
    DismissListener dismissListener;

    /**
     * The caller's list is held by reference; each item's checked flag is what recountSelection
     * and setupPager read back to rebuild the counters.
     */
    List<T> photoList;
    /**
     * Only updateCurrentPage sets this, so toggleCurrentChecked acts on whichever page was last
     * synced from getCurrentItem.
     */
    private int currentPosition; //当前在第几位
    private int selectedCount = 0; //已经选中了几个
    /**
     * Holds the sum of getSize() over checked items in whatever unit getSize returns; FormatUtil
     * formats it for the bottom label.
     */
    private long selectedSize = 0; //选中的大小.
    private boolean showDeleteDialog = false; //删除时是否弹出确认框
    private WxDeleteDialog wxDeleteDialog;
    int position = 0; //打开时显示的位置

    private InnerPagerAdapter pagerAdapter;
    //页面
    private RelativeLayout backLayout;
    private LinearLayout deleteLayout;
    private TextView titleText; //第几张; 1/3
    private ImageView deleteIcon;
    private TextView deleteText; //删除按钮上的选中数量
    private TextView bottomText; //已选图片的总大小
    private ViewPager viewPager; //图片浏览的Pager.
    private CheckBox checkBox;
    private RelativeLayout checkboxArea;
    private int comeFrom = 0; //从哪一个界面来的, 默认是0

    public static final int COME_FROM_NONE = 0; //默认值.
    public static final int COME_FROM_GALLERY = 1;
    public static final int COME_FROM_PIC_CACHE = 2; //2.从图片缓存进来的.
    public static final int COME_FROM_SIMILAR_PIC = 3; //3.从类似图片进来的.
    public static final int COME_FROM_WX_SIMILAR_PIC = 4; //4.从微信类似进来的.

    /**
     * Contract for items the dialog can show: a file path loaded into a PhotoView, a size summed
     * into the selected total, and a checked flag the dialog writes when the user toggles the
     * checkbox.
     */
    public interface PhotoItem {
        String getFilePath();
        long getSize();
        boolean isChecked();
        void setChecked(boolean checked);
    }

    /**
     * The layout is inflated here so that initViews can find its views, but the views are bound
     * and the pager built only in show(list, position).
     */
    public PhotoCleanDialog(Context context, DeleteListener deleteListener, DismissListener dismissListener) {
        super(context, R.style.Dialog_Fullscreen);
        setContentView(R.layout.clean_photo_dialog);
        setCanceledOnTouchOutside(false);
        getWindow().setWindowAnimations(R.style.SlideInRightDialogAnimation);
        this.context = context;
        this.deleteListener = deleteListener;
        this.dismissListener = dismissListener;
    }

    public void setComeFrom(int from) {
        this.comeFrom = from;
    }


    /**
     * The counters are zeroed before setupPager recounts, so reopening with the same list does not
     * double the totals. The status bar is styled through an Activity, unwrapping ContextWrapper
     * layers when needed; if none is found, the bar is left unchanged. Exceptions from showing the
     * window are printed and swallowed.
     */
    public void show(List<T> photoList, int positionToSelect) {
        this.photoList = photoList;
        this.position = positionToSelect;
        selectedCount = 0;
        selectedSize = 0;
        initViews();
        setupPager();
        if (context instanceof Activity) {
            ImmersionBar.with(((Activity) context))
                    .statusBarColor(R.color.da)
                    .statusBarDarkFont(true, 0.2f)
                    .init();
        } else {
            Activity activity = findActivity(context);
            if (activity != null) {
                ImmersionBar.with(activity, this)
                        .statusBarColor(R.color.da)
                        .statusBarDarkFont(true, 0.2f)
                        .init();
            }
        }
        try {
            this.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initViews() {
        backLayout = (RelativeLayout) findViewById(R.id.rl_photo_dialog_back);
        deleteLayout = (LinearLayout) findViewById(R.id.ll_photo_dialog_delete);
        titleText = (TextView) findViewById(R.id.tv_photo_dialog_title_text);
        deleteIcon = (ImageView) findViewById(R.id.iv_photo_dialog_delete);
        deleteText = (TextView) findViewById(R.id.tv_photo_dialog_delete);
        bottomText = (TextView) findViewById(R.id.tv_photo_dialog_bottom_text);
        viewPager = (ViewPager) findViewById(R.id.vp_photo_dialog);
        checkBox = (CheckBox) findViewById(R.id.cb_photo_dialog);
        checkboxArea = (RelativeLayout) findViewById(R.id.checkbox_photo_dialog_area);

        // Both the checkbox and its surrounding area take clicks; the area forwards to
        // checkBox.performClick, so the box has already flipped when toggleCurrentChecked reads
        // it.
        backLayout.setOnClickListener(this);
        deleteLayout.setOnClickListener(this);
        checkboxArea.setOnClickListener(this);
        checkBox.setOnClickListener(this);
    }


    /**
     * 设置Pager;
     *
     */
    private void setupPager() {
        // Seeds the counters from items the caller already checked; for example, items of 100, 200
        // and 300 with the first and last checked give selectedCount 2 and selectedSize 400.
        if (photoList != null && photoList.size() > 0) {
            for (int i = 0; i < photoList.size(); ++i) {
                if (photoList.get(i).isChecked()) {
                    selectedCount++;
                    selectedSize += photoList.get(i).getSize();
                }
            }
        }
        updateSelectionInfo();

        pagerAdapter = new InnerPagerAdapter();
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(position);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Re-syncs the checkbox and the title on every scroll frame, so they follow
                // getCurrentItem as soon as the pager changes its current item.
                updateCurrentPage();
            }

            @Override
            public void onPageSelected(int position) {
                // Every attached PhotoView child, not only the newly selected page, is reset to
                // its minimum scale, so a page zoomed earlier is not still zoomed when the user
                // swipes back.
                int childCount = viewPager.getChildCount();
                for (int j = 0; j < childCount; j++) {
                    View childAt = viewPager.getChildAt(j);
                    if (childAt instanceof PhotoView) {
                        PhotoView photoView = (PhotoView) childAt;
                        PhotoViewAttacher attacher = photoView.getAttacher();
                        attacher.setScale(
                                attacher.getMinimumScale(),
                                0,
                                0,
                                true
                        );
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Because getItemPosition returns POSITION_NONE, this rebuilds every live page.
        pagerAdapter.notifyDataSetChanged();
    }

    /**
     * 点击事件.
     */

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.rl_photo_dialog_back) {
            dismiss();
        } else if (i == R.id.checkbox_photo_dialog_area) {
            checkBox.performClick();
        } else if (i == R.id.cb_photo_dialog) {
            toggleCurrentChecked();
        } else if (i == R.id.ll_photo_dialog_delete) {
            // With nothing selected, the delete button only shows a toast. Otherwise it either
            // opens the confirmation dialog or deletes and recounts at once, depending on
            // setShowDeleteDialog.
            if (selectedCount == 0) {
                Toast.makeText(context, "请选择需要清理的图片", Toast.LENGTH_SHORT).show();
            } else {
                if (showDeleteDialog) {
                    showDeleteConfirm();
                } else {
                    deleteSelected();
                    recountSelection();
                }
            }
        }
    }

    /**
     * 显示确认窗口.
     */

    private void showDeleteConfirm() {
        // The confirmation dialog is built once and reused; only its message is rewritten on each
        // call, so it always shows the current selectedCount.
        if (wxDeleteDialog == null) {
            wxDeleteDialog = new WxDeleteDialog(
                    context,
                    new WxDeleteDialog.WxDeleteDialogListener() {
                        @Override
                        public void sure() {
                            // Runs the same delete-then-recount sequence as the direct path in
                            // onClick, then closes the confirmation.
                            deleteSelected();
                            recountSelection();
                            wxDeleteDialog.dismiss();
                        }

                        @Override
                        public void cancel() {
                            wxDeleteDialog.dismiss();
                        }
                    });
            wxDeleteDialog.setDialogTitle("删除图片");
            wxDeleteDialog.setBtnSureText("删除");
            wxDeleteDialog.setBtnSureHighlight(false);
            wxDeleteDialog.setCanceledOnTouchOutside(true);
        }

        //根据来自哪里的来区分:
        if (comeFrom == COME_FROM_PIC_CACHE) {
            // The message template depends on comeFrom. The pic-cache, similar-pic and
            // COME_FROM_WX_SIMILAR_PIC templates take the count as an integer and are parsed as
            // HTML. Any other source uses delete_pic_content, filled with the count as a string
            // and shown as plain text.
            wxDeleteDialog.setDialogContent(
                    Html.fromHtml(
                            String.format(
                                    (getContext()).getString(R.string.clean_pic_cache_delete_dialog),
                                    selectedCount
                            )
                    )
            );
        } else if (comeFrom == COME_FROM_SIMILAR_PIC) {
            wxDeleteDialog.setDialogContent(
                    Html.fromHtml(
                            String.format(
                                    (getContext()).getString(R.string.clean_similar_pic_delete_dialog),
                                    selectedCount
                            )
                    )
            );
        } else if (comeFrom == COME_FROM_WX_SIMILAR_PIC) {
            wxDeleteDialog.setDialogContent(
                    Html.fromHtml(
                            String.format(
                                    (getContext()).getString(R.string.clean_wx_similar_pic_delete_dialog),
                                    selectedCount
                            )
                    )
            );
        } else {
            wxDeleteDialog.setDialogContent(String.format(context.getString(R.string.delete_pic_content), "" + selectedCount));
        }

        // As in show(), exceptions from showing the window are printed and swallowed.
        try {
            wxDeleteDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 回调删除监听并刷新页面.
     */

    public void deleteSelected() {
        // Passes a constant 0 to the listener, then refreshes the pager and the current-page info.
        // With no listener nothing happens here, though the callers in this class still run
        // recountSelection afterwards.
        if (deleteListener != null) {
            deleteListener.delete(0);
            refreshAdapter();
        }
    }

    /**
     * 更新选中的状态.
     */

    private void updateSelectionInfo() {
        // Shows the active icon and dark text when anything is selected, and the grey pair
        // otherwise; the count is shown in parentheses, for example "(2)".
        if (selectedCount > 0) {
            deleteIcon.setImageResource(R.drawable.n4);
            deleteText.setTextColor(Color.parseColor("#333333"));
        } else {
            deleteIcon.setImageResource(R.drawable.n5);
            deleteText.setTextColor(Color.parseColor("#999999"));
        }
        bottomText.setText("已选择(" + FormatUtil.formetFileSize(selectedSize, false) + ")");
        deleteText.setText("(" + selectedCount + ")");
    }

    /**
     * ViewPager Page Change
     */
    public void updateCurrentPage() {

        // Skips an empty list but assumes getCurrentItem is a valid index; for example, page index
        // 2 of a 5-item list gives the title "3/5".
        if (photoList != null && photoList.size() > 0) {
            currentPosition = viewPager.getCurrentItem();
            checkBox.setChecked(photoList.get(currentPosition).isChecked());
            titleText.setText((currentPosition + 1) + "/" + photoList.size());
        }

    }


    /**
     * 选中当前图片的操作.
     */

    private void toggleCurrentChecked() {
        // Checked here means the user just selected the current page: its size is added and the
        // count incremented. Unchecked subtracts and decrements. An exception while reading the
        // size is printed, and the count still changes.
        if (checkBox.isChecked()) {
            try {
                selectedSize += photoList.get(currentPosition).getSize();
            } catch (Exception e) {
                e.printStackTrace();
            }
            photoList.get(currentPosition).setChecked(true);
            selectedCount++;
        } else {
            try {
                selectedSize -= photoList.get(currentPosition).getSize();
            } catch (Exception e) {
                e.printStackTrace();
            }
            photoList.get(currentPosition).setChecked(false);
            selectedCount--;
        }
        updateSelectionInfo();
    }


    /**
     * 重新统计选中的数量和大小, 列表为空时关闭.
     */

    public void recountSelection() {
        // Rebuilds both counters from the checked flags. An empty or null list closes the dialog.
        // The adapter is notified in every case, so pages for removed items are dropped.
        selectedCount = 0;
        selectedSize = 0;
        if (photoList != null) {
            for (int i = 0; i < photoList.size(); ++i) {
                if (photoList.get(i).isChecked()) {
                    selectedCount++;
                    selectedSize += photoList.get(i).getSize();
                }
            }
            if (photoList.size() <= 0) {
                dismiss();
            } else {
                updateSelectionInfo();
            }
        } else {
            dismiss();
        }
        pagerAdapter.notifyDataSetChanged();
    }


    /**
     * 在Dialog退出销毁的时候,销毁沉浸式.
     */

    @Override
    public void dismiss() {
        // Releases the immersion bar tied to this dialog, notifies the dismiss listener with 0 and
        // resets the start position before the window closes; it runs for the back button and for
        // recountSelection on an empty list.
        Activity activity = findActivity(this.context);
        if (activity != null) {
            ImmersionBar.destroy(
                    activity,
                    this
            );
        }
        if (dismissListener != null) {
            dismissListener.dismiss(0);
        }
        position = 0;
        super.dismiss();
    }

    /**
     * Walks down the chain of base contexts until it finds an Activity; it returns null once the
     * chain reaches a context that is not a ContextWrapper.
     */
    private static Activity findActivity(Context ctx) {
        while (ctx instanceof ContextWrapper) {
            if (ctx instanceof Activity) {
                return (Activity) ctx;
            }
            ctx = ((ContextWrapper) ctx).getBaseContext();
        }
        return null;
    }

    /**
     * When true, the delete button asks for confirmation first; the default is false.
     */
    public void setShowDeleteDialog(boolean showDeleteDialog) {
        this.showDeleteDialog = showDeleteDialog;
    }

    /**
     * 刷新适配器;
     */

    public void refreshAdapter() {

        // Does nothing until setupPager has created the adapter.
        if (pagerAdapter != null) {
            pagerAdapter.notifyDataSetChanged();
            updateCurrentPage();
        }

    }

    /**
     * PageAdapter;
     */

    private class InnerPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // A null list counts as zero pages.
            return photoList == null ? 0 : photoList.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);

        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Runs whenever any page is built, including neighbouring pages, and reads
            // getCurrentItem rather than this position.
            updateCurrentPage(); //更新当前页的勾选状态和标题.


            // Each page is a new PhotoView that fills the container, with the same default
            // drawable passed for both image arguments.
            PhotoView photoView = new PhotoView(PhotoCleanDialog.this.context);
            photoView.setPadding(15,0,15,0);
            photoView.setLayoutParams(
                    new RelativeLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT
                    )
            );
            ImageLoaderUtils.displayAlbumBigPhoto(
                    photoView,
                    new File(photoList.get(position).getFilePath()),
                    R.drawable.clean_wxclean_default,
                    R.drawable.clean_wxclean_default,
                    context
            );
            container.addView(photoView);
            return photoView;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes every notifyDataSetChanged destroy and recreate all live pages,
            // which is how deleted items disappear and zoom is reset.
            return POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

    }


}
