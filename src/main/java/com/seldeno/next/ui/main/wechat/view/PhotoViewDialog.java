/*
 * Full-screen image viewer over a list of MobileWxItemInfo, with a check box for each image and a
 * delete action for the checked ones. show() stores the list, the start position and the
 * MobileWxEasyInfo summary, then bindViews and initData build the pager and count what is already
 * checked. Checking or unchecking the current image keeps the local selectedCount and selectedSize
 * in step with the summary's select counters. Deleting removes checked items from the list itself,
 * lowers the summary totals and deletes the files through MobileWxSpecialDataUtil. Each dismissal
 * passes easyInfo's tag to the DialogListener when one is set.
 */
package com.seldeno.next.ui.main.wechat.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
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

import com.seldeno.next.bean.clear.MobileWxEasyInfo;
import com.seldeno.next.bean.clear.MobileWxItemInfo;
import com.seldeno.next.ui.R;
import com.seldeno.next.ui.main.wechat.DialogListener;
import com.seldeno.next.ui.main.wechat.utils.MobileWxSpecialDataUtil;
import com.seldeno.next.utils.MobileAppUtil;
import com.seldeno.next.utils.UnitUtils;
import com.seldeno.next.view.photoview.PhotoView;
import com.seldeno.next.view.photoview.PhotoViewAttacher;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.List;

public class PhotoViewDialog extends Dialog implements View.OnClickListener {
    private RelativeLayout rootLayout;
    private LinearLayout deleteLayout;
    private TextView indexText;
    private ImageView deleteIcon;
    private TextView deleteText;
    private TextView sizeText;
    private HackyViewPager viewPager;
    private CheckBox checkBox;
    private RelativeLayout checkLayout;

    private PhotoPagerAdapter adapter;
    /**
     * Page last read by updateIndicator; toggleCurrentChecked acts on this index.
     */
    private int currentIndex;

    private WxDeleteDialog deleteDialog;
    int initialPosition = 0;
    /**
     * Chooses between confirming through WxDeleteDialog first and deleting at once; it must be set
     * before the delete tap.
     */
    boolean showDeleteDialog = false;
    private long selectedSize = 0;
    private int selectedCount = 0;
    private Context context;

    MobileWxEasyInfo easyInfo;
    List<MobileWxItemInfo> items;
    DialogListener listener;

    public PhotoViewDialog(Context context, DialogListener listener) {
        super(context, R.style.BigImageView_style);
        setContentView(R.layout.mobile_photo_dialog);
        setCanceledOnTouchOutside(false);
        getWindow().setWindowAnimations(R.style.SlideInRightDialogAnimation);
        this.context = context;
        this.listener = listener;
    }

    /**
     * The caller's list itself is kept, so removals and check changes made here show up in it; the
     * counts are zeroed because initData adds to them.
     */
    public void show(MobileWxEasyInfo easyInfo, List<MobileWxItemInfo> items, int position) {
        this.items = items;
        this.initialPosition = position;
        this.selectedCount = 0;
        this.selectedSize = 0;
        this.easyInfo = easyInfo;
        // Runs on every show, looking the views up and attaching the listeners again each time.
        bindViews();
        initData();
        show();
    }

    private void bindViews() {
        rootLayout = findViewById(R.id.a5r);
        deleteLayout = findViewById(R.id.a5t);
        indexText = findViewById(R.id.a5s);
        deleteIcon = findViewById(R.id.a5u);
        deleteText = findViewById(R.id.a5v);
        sizeText = findViewById(R.id.a5x);
        viewPager = findViewById(R.id.a5w);
        checkBox = findViewById(R.id.a5z);
        checkLayout = findViewById(R.id.a5y);

        rootLayout.setOnClickListener(this);
        deleteLayout.setOnClickListener(this);
        checkLayout.setOnClickListener(this);
        checkBox.setOnClickListener(this);
    }

    public void initData() {
        // Counts start from items already checked: two checked files of 1 MB and 3 MB give a count
        // of 2 and a size of 4 MB.
        if (items != null && items.size() > 0) {
            for (int i = 0; i < this.items.size(); i++) {
                if (items.get(i).isChecked()) {
                    selectedCount++;
                    selectedSize = selectedSize + items.get(i).getFileSize();
                }
            }
        }
        updateBottomBar();
        adapter = new PhotoPagerAdapter();
        viewPager.setAdapter(adapter);
        // The page listener is attached after this jump, so the jump fires no callback;
        // instantiateItem refreshes the indicator instead.
        viewPager.setCurrentItem(initialPosition);
        adapter.notifyDataSetChanged();

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int i2) {
                // Refreshing on every scroll callback keeps the index text and check box matched
                // to the page the pager settles on.
                updateIndicator();
            }

            @Override
            public void onPageSelected(int position) {
                // Every attached PhotoView, not only the one just left, is reset to minimum scale,
                // so zoom does not carry over when the user returns to a page.
                final int count = viewPager.getChildCount();
                for (int i = 0; i < count; i++) {
                    View child = viewPager.getChildAt(i);
                    if (child instanceof PhotoView) {
                        final PhotoViewAttacher attacher = ((PhotoView) child).getAttacher();
                        attacher.setScale(attacher.getMinimumScale(), 0, 0, true);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.a5r) {
            dismiss();
        } else if (id == R.id.a5t) {
            // With nothing checked, the tap only shows a toast built from two string resources.
            if (selectedCount == 0) {
                Toast.makeText(MobileAppUtil.getContext(),
                        MobileAppUtil.getContext().getString(R.string.eb) + MobileAppUtil.getContext().getString(R.string.gh),
                        Toast.LENGTH_SHORT).show();
                return;
            }
            if (showDeleteDialog) {
                showDeleteConfirm();
            } else deleteSelected();
        } else if (id == R.id.a5y) {
            // Tapping the row clicks the check box, so both paths end in toggleCurrentChecked.
            checkBox.performClick();
        } else if (id == R.id.a5z) {
            toggleCurrentChecked();
        }
    }

    private void showDeleteConfirm() {
        if (deleteDialog == null) {
            // The confirm dialog is built once and reused; later opens only refresh the count in
            // its message.
            deleteDialog = new WxDeleteDialog(context, new WxDeleteDialog.DeleteDialogListener() {
                @Override
                public void sure() {
                    deleteSelected();
                    deleteDialog.dismiss();
                }

                @Override
                public void cancel() {
                    deleteDialog.dismiss();
                }
            });
            deleteDialog.setDialogTitle(MobileAppUtil.getContext().getString(R.string.ci));
            String message = String.format(MobileAppUtil.getContext().getString(R.string.cj), selectedCount + "");
            deleteDialog.setDialogContent(message);
            deleteDialog.setBtnSureText(MobileAppUtil.getContext().getString(R.string.b5));
            deleteDialog.setCanceledOnTouchOutside(true);
        } else {
            String message = String.format(MobileAppUtil.getContext().getString(R.string.cj), selectedCount + "");
            deleteDialog.setDialogContent(message);
        }

        deleteDialog.show();
    }

    private void deleteSelected() {
        if (items != null) {
            int i = 0;
            selectedCount = 0;
            selectedSize = 0;
            for (; i < items.size(); i++) {
                if (items.get(i).isChecked()) {
                    // Totals are lowered by the file's on-disk length, which must be read before
                    // the delete below, since a missing file reads length 0.
                    easyInfo.setTotalNum(easyInfo.getTotalNum() - 1);
                    easyInfo.setTotalSize(easyInfo.getTotalSize() - items.get(i).getFile().length());
                    easyInfo.setSelectNum(easyInfo.getSelectNum() - 1);
                    easyInfo.setSelectSize(easyInfo.getSelectSize() - items.get(i).getFile().length());

                    MobileWxSpecialDataUtil.deleteFileWithTemp(items.get(i));
                    // Removing at i shifts the next item into slot i, so i-- makes the loop check
                    // it; checked items at 2 and 3 are thus both removed.
                    items.remove(i);
                    i--;
                }
            }
            adapter.notifyDataSetChanged();
            if (items.size() > 0) {
                updateBottomBar();
                updateIndicator();
            } else {
                // An empty list closes the viewer, which also notifies the listener through
                // dismiss.
                dismiss();
            }
        }
    }

    private void updateBottomBar() {
        // Dark icon and text when something is checked, grey otherwise; the size label and count
        // are refreshed either way.
        if (selectedCount > 0) {
            deleteIcon.setImageResource(R.drawable.a1d);
            deleteText.setTextColor(Color.parseColor("#333333"));
        } else {
            deleteIcon.setImageResource(R.drawable.a1e);
            deleteText.setTextColor(Color.parseColor("#999999"));
        }
        sizeText.setText(MobileAppUtil.getContext().getString(R.string.fa) + "(" + UnitUtils.formatSize(selectedSize) + ")");
        deleteText.setText("(" + selectedCount + ")");
    }

    private void updateIndicator() {
        if (items != null && items.size() > 0) {
            currentIndex = viewPager.getCurrentItem();
            // The pager's current item decides which item's flag the check box mirrors and which
            // index is shown, one-based.
            checkBox.setChecked(items.get(currentIndex).isChecked());
            indexText.setText((currentIndex + 1) + "/" + items.size());
        }
    }

    private void toggleCurrentChecked() {
        // The check box has already flipped when its click arrives, so its new state decides
        // whether the current item is added or subtracted.
        if (checkBox.isChecked()) {
            selectedSize = selectedSize + items.get(currentIndex).getFileSize();
            easyInfo.setSelectSize(easyInfo.getSelectSize() + items.get(currentIndex).getFileSize());
            easyInfo.setSelectNum(easyInfo.getSelectNum() + 1);
            items.get(currentIndex).setChecked(true);
            selectedCount = selectedCount + 1;
        } else {
            easyInfo.setSelectSize(easyInfo.getSelectSize() - items.get(currentIndex).getFileSize());
            easyInfo.setSelectNum(easyInfo.getSelectNum() - 1);
            selectedSize = selectedSize - items.get(currentIndex).getFileSize();
            items.get(currentIndex).setChecked(false);
            selectedCount = selectedCount - 1;
        }
        updateBottomBar();
    }

    @Override
    public void dismiss() {
        if (listener != null) {
            // Relies on show() having set easyInfo, since its tag is read here.
            listener.dismiss(easyInfo.getTag());
        }
        initialPosition = 0;
        super.dismiss();
    }

    public void setShowDeleteDialog(boolean showDeleteDialog) {
        this.showDeleteDialog = showDeleteDialog;
    }

    private class PhotoPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            // A null list gives an empty pager.
            return items == null ? 0 : items.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Called whenever a page is built, which also covers the first display before any page
            // callback.
            updateIndicator();
            PhotoView photoView = new PhotoView(MobileAppUtil.getContext());
            photoView.setPadding(15, 0, 15, 0);
            photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            photoView.setLayoutParams(new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
            try {
                // Each image is loaded from its file path with Glide, showing drawable z8 if the
                // load fails; an exception thrown while starting the load is swallowed.
                Glide.with(MobileAppUtil.getContext())
                        .load("file://" + items.get(position).getFile().getAbsolutePath())
                        .dontAnimate()
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .error(R.drawable.z8)
                        .into(photoView);
            } catch (Exception e) {
            }
            container.addView(photoView);
            return photoView;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager destroy and rebuild every page on each
            // notifyDataSetChanged, so views of removed items are not left behind.
            return POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
}
