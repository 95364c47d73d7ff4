/*
 * Shows the result of a shared picture-cache scan, held by the CleanPicCacheWrapper singleton, as
 * two four-column grids: pictures without an extension, and cached pictures. initView builds both
 * sections and fills the header once through onVisible and onInvisible. adapterNotify repeats that
 * and refreshes the grids; it runs from onResume, onActivityResult and after a section is toggled.
 * loadDataComplete switches both sections from loading to ready and shrinks the header. The clean
 * button opens CleanPicAnimActivity, finishes the host activity, and then deletes the selected
 * files through a delete listener.
 */
package com.seldeno.next.ui.main.picclean;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.seldeno.next.common.commonutils.DisplayUtil;
import com.seldeno.next.common.commonutils.immersionBar.ImmersionBar;
import com.seldeno.next.ui.R;
import com.seldeno.next.ui.main.picclean.adapter.CleanPicCacheAdapter;
import com.seldeno.next.ui.main.picclean.bean.CleanPicCacheInfo;
import com.seldeno.next.ui.main.picclean.view.SuperChargeShimmerLayout;
import com.seldeno.next.ui.main.picclean.view.WXBubbleView;
import com.seldeno.next.ui.main.picclean.view.WaveAnimator;
import com.seldeno.next.ui.main.picclean.view.WaveView;
import com.seldeno.next.ui.main.wechat.view.BaseFragment;
import com.seldeno.next.utils.FileUtils;
import com.seldeno.next.utils.TimeUtils;
import com.seldeno.next.utils.event.UpDataUiEvent;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.netkreport.eventreport.DelayedTimeEventReportUtils;

import java.io.File;
import java.text.DecimalFormat;

import org.greenrobot.eventbus.EventBus;

public class CleanPicCacheMainFragment extends BaseFragment implements View.OnClickListener {

    public View statusBarView;

    public View headerView;   //toolbar+清理

    TextView allPicCountText;  //总的垃圾图片数量
    TextView cleanTipText;
    TextView totalSizeText;
    /**
     * Sizes recorded at the last full grid refresh; while the scan runs, adapterNotify uses them
     * to choose between a full refresh and a single-cell refresh.
     */
    int lastNoExtCount = 0;  //上次整体刷新时未命名图片的数量
    int lastPicCount = 0;    //上次整体刷新时缓存图片的数量
    TextView cleanButtonText;

    /**
     * 未命名图片的区域
     */
    FrameLayout noExtContainer;
    TextView noExtTitle;
    CheckBox noExtCheckBox;
    ImageView noExtLoadingImage;
    AnimationDrawable noExtLoadingAnim;
    RecyclerView noExtRecycler;
    GridLayoutManager noExtLayoutManager;
    CleanPicCacheAdapter noExtAdapter;
    View noExtHeaderArea;

    /**
     * 缓存图片的区域
     */
    FrameLayout picContainer;
    TextView picTitle;
    CheckBox picCheckBox;
    ImageView picLoadingImage;
    AnimationDrawable picLoadingAnim;
    RecyclerView picRecycler;
    GridLayoutManager picLayoutManager;
    CleanPicCacheAdapter picAdapter;
    View picHeaderArea;

    Button cleanButton;
    private WaveView waveView;
    private WaveAnimator waveAnimator;
    private WXBubbleView bubbleView;
    private Handler handler = new Handler();

    /**
     * 是否有超过1000张图片
     */
    private boolean hasManyPics;
    SuperChargeShimmerLayout shimmerLayout;

    /**
     * Created only in the runnable that loadDataComplete posts, so it stays null until then;
     * onDestroy cancels it when set.
     */
    public ValueAnimator headerHeightAnimator;
    private ValueAnimator textSizeAnimator;

    /**
     * Empty by default; cleanSelectedPics puts "clean_comefrom_pic_cache" into the intent in its
     * place when it is still empty.
     */
    String comeFrom = "";

    Activity activity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the fragment is attached to a context that is not
        // an Activity; the reference is cleared again in onDetach.
        activity = (Activity) context;
    }

    @Override
    public int getContentViewId() {
        return R.layout.fragment_pic_cache;
    }

    @Override
    public void loadData() {
    }

    @Override
    public void initData() {
    }

    @Override
    public void initView() {
        statusBarView = findView(R.id.acp);
        ImmersionBar.setStatusBarView(getActivity(), statusBarView);
        findView(R.id.jp).setOnClickListener(this);
        waveView = findView(R.id.ack);
        // Both wave colours are the same white with a low alpha byte, so the wave is a faint
        // translucent overlay on the header.
        waveView.setWaveColor(Color.parseColor("#10FFFFFF"),
                Color.parseColor("#10FFFFFF"));
        waveView.setBorder(0, 0);
        waveView.setShapeType(WaveView.ShapeType.SQUARE);
        waveAnimator = new WaveAnimator(waveView);
        waveAnimator.start();
        bubbleView = findView(R.id.acl);
        bubbleView.startCleanAnim();
        headerView = findView(R.id.acj);
        // Posted so it runs after layout, when getHeight returns measured values; the header grows
        // by the status bar height so its content sits below the padding view.
        bubbleView.post(new Runnable() {
            @Override
            public void run() {
                ViewGroup.LayoutParams layoutParams = headerView.getLayoutParams();
                layoutParams.height = headerView.getHeight() + statusBarView.getHeight();
                headerView.setLayoutParams(layoutParams);
            }
        });

        allPicCountText = findView(R.id.a9s);
        cleanTipText = findView(R.id.acn);
        totalSizeText = findView(R.id.aco);
        totalSizeText.setText(getString(R.string.bq));
        cleanButtonText = findView(R.id.et);
        cleanButtonText.setText(R.string.jo);
        cleanButton = findView(R.id.ly);
        cleanButton.setOnClickListener(this);
        cleanButton.setEnabled(false);
        shimmerLayout = findView(R.id.fe);

        noExtTitle = findView(R.id.acs);
        noExtCheckBox = findView(R.id.acu);
        noExtContainer = findView(R.id.act);
        noExtContainer.setOnClickListener(this);
        noExtLoadingImage = findView(R.id.acv);
        noExtRecycler = findView(R.id.acw);
        // Four columns with vertical scrolling turned off, so the grid lays out at full height
        // inside the page instead of scrolling on its own.
        noExtLayoutManager = new GridLayoutManager(getContext(), 4) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        noExtRecycler.setLayoutManager(noExtLayoutManager);
        // adapterNotify only sends notifications and never hands the adapter a new list, so the
        // grid shows whatever this list holds at each notify.
        noExtAdapter = new CleanPicCacheAdapter(CleanPicCacheWrapper.getInstance().getNoExtensionData());
        // Scan state picks checkbox or spinner; the cast requires the loading image's drawable to
        // be an AnimationDrawable, and loadDataComplete later stops the animation and swaps the
        // two views.
        if (CleanPicCacheWrapper.getInstance().isFinish()) {
            //说明扫描结束
            noExtCheckBox.setVisibility(View.VISIBLE);
            noExtLoadingImage.setVisibility(View.GONE);
        } else {
            //说明扫描没有结束
            noExtCheckBox.setVisibility(View.GONE);
            noExtLoadingImage.setVisibility(View.VISIBLE);
            noExtLoadingAnim = (AnimationDrawable) noExtLoadingImage.getDrawable();
            noExtLoadingAnim.start();
        }
        noExtAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Taps on a cell are dropped when they come too fast and while scanning; detail
                // type 1 is this no-extension section, 2 is the cache section.
                if (!TimeUtils.isFastClick()) {
                    if (CleanPicCacheWrapper.getInstance().isFinish()) {
                        //        扫描结束，启动详情页面
                        CleanPicCacheListDetailActivity.start(CleanPicCacheMainFragment.this, 1);
                    }
                }
            }
        });
        // Change animations are switched off because adapterNotify calls notifyItemChanged over
        // and over during the scan, which would otherwise fade the cell on each update.
        noExtRecycler.setAdapter(noExtAdapter);
        ((SimpleItemAnimator) noExtRecycler.getItemAnimator()).setSupportsChangeAnimations(false);

        noExtHeaderArea = findView(R.id.acr);
        noExtHeaderArea.setOnClickListener(this);

        picTitle = findView(R.id.acy);
        picCheckBox = findView(R.id.ad0);
        picContainer = findView(R.id.acz);
        picContainer.setOnClickListener(this);
        picLoadingImage = findView(R.id.ad1);
        picRecycler = findView(R.id.ad2);
        ((SimpleItemAnimator) picRecycler.getItemAnimator()).setSupportsChangeAnimations(false);
        picLayoutManager = new GridLayoutManager(getContext(), 4) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        picRecycler.setLayoutManager(picLayoutManager);
        picAdapter = new CleanPicCacheAdapter(CleanPicCacheWrapper.getInstance().getCachePicData());
        if (CleanPicCacheWrapper.getInstance().isFinish()) {
            //说明扫描结束
            picCheckBox.setVisibility(View.VISIBLE);
            picLoadingImage.setVisibility(View.GONE);
        } else {
            //说明扫描没有结束
            picCheckBox.setVisibility(View.GONE);
            picLoadingImage.setVisibility(View.VISIBLE);
            picLoadingAnim = (AnimationDrawable) picLoadingImage.getDrawable();
            picLoadingAnim.start();
        }
        picAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                //点击事件
                if (!TimeUtils.isFastClick()) {
                    if (CleanPicCacheWrapper.getInstance().isFinish()) {
                        //扫描结束
                        CleanPicCacheListDetailActivity.start(CleanPicCacheMainFragment.this, 2);
                    }
                }
            }
        });
        picRecycler.setAdapter(picAdapter);
        picHeaderArea = findView(R.id.acx);
        picHeaderArea.setOnClickListener(this);
        // Fills the header counts, section titles, checkboxes and clean button from the current
        // scan state before the first adapterNotify runs.
        onVisible();
        onInvisible();
    }

    /**
     * While the scan runs, a section with more than 4 items at its last full refresh only rebinds
     * position 3, the last cell of the first row. Example: last count 3, now 20: full refresh, 20
     * is stored; next call while scanning: 20 > 4, so only cell 3 is redrawn. Once isFinish is
     * true every call is a full refresh.
     */
    public void adapterNotify() {
        onVisible();
        onInvisible();
        boolean finish = CleanPicCacheWrapper.getInstance().isFinish();
        if (finish || lastNoExtCount <= 4) {
            lastNoExtCount = CleanPicCacheWrapper.getInstance().getNoExtensionData().size();
            noExtAdapter.notifyDataSetChanged();
        } else {
            //说明当前正在扫描
            noExtAdapter.notifyItemChanged(3);
        }
        if (finish || lastPicCount <= 4) {
            lastPicCount = CleanPicCacheWrapper.getInstance().getCachePicData().size();
            picAdapter.notifyDataSetChanged();
        } else {
            picAdapter.notifyItemChanged(3);
        }
        //       图标是否展示
        if (noExtRecycler.getVisibility() == View.GONE) {
            if (CleanPicCacheWrapper.getInstance().getNoExtensionData().size() > 0) {
                noExtRecycler.setVisibility(View.VISIBLE);
            }
        } else {
            if (CleanPicCacheWrapper.getInstance().getNoExtensionData().size() == 0) {
                noExtRecycler.setVisibility(View.GONE);
            }
        }

        if (picRecycler.getVisibility() == View.GONE) {
            if (CleanPicCacheWrapper.getInstance().getCachePicData().size() > 0) {
                picRecycler.setVisibility(View.VISIBLE);
            }
        } else {
            if (CleanPicCacheWrapper.getInstance().getCachePicData().size() == 0) {
                picRecycler.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Sets the picture count text and posts UpDataUiEvent(6, count) on every call, before the
     * context check; the size and tip texts that need getString are set only while the fragment
     * has a context.
     */
    private void onVisible() {
        // The size is formatted before the scan-state check, but it is shown only after the scan
        // has finished; while scanning, the placeholder string is used instead.
        String totalSize = formetSizeThreeNumber(CleanPicCacheWrapper.getInstance().getAllTotalSize());
        int allPicNum = CleanPicCacheWrapper.getInstance().getAllPicNum();
        allPicCountText.setText(allPicNum + "");
        EventBus.getDefault().post(new UpDataUiEvent(6, allPicNum));

        if (getContext() != null) {
            if (CleanPicCacheWrapper.getInstance().isFinish()) {
                //表示扫描结束
                totalSizeText.setText(getString(R.string.br, totalSize));
                cleanTipText.setText(getString(R.string.bi));
            } else {
                //正在扫描中
                totalSizeText.setText(getString(R.string.bq));
                cleanTipText.setText(getString(R.string.bh));
            }
            if (allPicNum > 1000) {
                if (!hasManyPics) {
                    hasManyPics = true;
                }
            }
        }
    }

    /**
     * Units change at 1000 instead of 1024, so the integer part never goes past three digits.
     * Examples: 999 gives "999B"; 1000 gives 1000/1024 = "1.0KB"; 150000 >> 10 = 146 gives "146KB"
     * (truncated); 5,000,000 gives 4882/1024 = "4.8MB".
     */
    private String formetSizeThreeNumber(long size) {
        //结尾保留3个数字大小
        DecimalFormat df = new DecimalFormat("0.0");
        DecimalFormat df2 = new DecimalFormat("0.00");
        if (size <= 0) {
            return "0B";
        }
        if (size < 1000) {
            //小于1kb
            return size + "B";
        }

        // 1024 * 1000 and the MB limits below stay well inside int range; only the 10 GB limit
        // needs the long literal.
        if (size < 1024 * 1000) {
            //说明最大为kb
            //       小于100,保留1位
            if (size >= 1024 * 100) {
                return String.valueOf((size >> 10)) + "KB";
            } else {
                return df.format((float) size / 1024) + "KB";
            }
        }

        if (size < 1024 * 1024 * 1000) {
            //说明最大为Mb
            if (size >= 1024 * 1024 * 100) {
                return String.valueOf((size >> 20)) + "MB";
            } else {
                return df.format((float) (size >> 10) / 1024) + "MB";
            }
        }

        // Example: 1,050,000,000 is past the MB limit, so it gives (size >> 20) = 1001, and
        // 1001/1024 = "0.98GB". 5 GiB gives "5.00GB" with two decimals, and 20 GiB gives "20.0GB"
        // with one.
        if (size >= 10 * 1024 * 1024 * 1024L) {
            //说明最大为Gb
            return df.format((float) (size >> 20) / 1024) + "GB";
        } else {
            return df2.format((float) (size >> 20) / 1024) + "GB";
        }

    }

    /**
     * Per section: with items, the container is clickable, and the title shows the selected count
     * (bf, highlighted) or the total count (be). With no items, the container is not clickable,
     * the title shows bo and the checkbox is hidden. loadDataComplete makes that checkbox visible
     * again.
     */
    private void onInvisible() {
        if (CleanPicCacheWrapper.getInstance().getNoExtensionData().size() > 0) {
            noExtContainer.setClickable(true);
            if (CleanPicCacheWrapper.getInstance().getNoExtensionDataSeletedNum() > 0) {
                noExtCheckBox.setChecked(true);
                noExtTitle.setText(getString(R.string.bf, CleanPicCacheWrapper.getInstance().getNoExtensionDataSeletedNum()));
                noExtTitle.setTextColor(getResources().getColor(R.color.bz));
            } else {
                noExtCheckBox.setChecked(false);
                noExtTitle.setText(getString(R.string.be, CleanPicCacheWrapper.getInstance().getNoExtensionData().size()));
                noExtTitle.setTextColor(getResources().getColor(R.color.at));
            }
        } else {
            noExtCheckBox.setChecked(false);
            noExtContainer.setClickable(false);
            noExtTitle.setText(getString(R.string.bo));
            noExtTitle.setTextColor(getResources().getColor(R.color.at));
            noExtCheckBox.setVisibility(View.INVISIBLE);
        }

        if (CleanPicCacheWrapper.getInstance().getCachePicData().size() > 0) {
            picContainer.setClickable(true);
            if (CleanPicCacheWrapper.getInstance().getCachePicDataSelectedNum() > 0) {
                picCheckBox.setChecked(true);
                picTitle.setText(
                        getString(R.string.bf, CleanPicCacheWrapper.getInstance().getCachePicDataSelectedNum()));
                picTitle.setTextColor(getResources().getColor(R.color.bz));
            } else {
                picCheckBox.setChecked(false);
                picTitle.setText(getString(R.string.be, CleanPicCacheWrapper.getInstance().getCachePicData().size()));
                picTitle.setTextColor(getResources().getColor(R.color.at));
            }
        } else {
            picCheckBox.setChecked(false);
            picContainer.setClickable(false);
            picTitle.setText(getString(R.string.bo));
            picTitle.setTextColor(getResources().getColor(R.color.at));
            picCheckBox.setVisibility(View.INVISIBLE);
        }

        // The button text shows the selected count even during the scan, but the button is enabled
        // only once the scan has finished; the shimmer then follows the enabled state.
        if (CleanPicCacheWrapper.getInstance().getAllPicSelectedNum() > 0) {
            //表示扫描结束
            if (CleanPicCacheWrapper.getInstance().isFinish()) {
                cleanButton.setEnabled(true);
            } else {
                //表示扫描进行中
                cleanButton.setEnabled(false);
            }
            cleanButtonText.setText(getString(R.string.bm, CleanPicCacheWrapper.getInstance().getAllPicSelectedNum()));
        } else {
            cleanButton.setEnabled(false);
            cleanButtonText.setText(R.string.bp);
        }

        setShimmerRunning(cleanButton.isEnabled());

    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on each return to the page, so counts and grids reflect any change made while the
        // fragment was paused.
        adapterNotify();
    }

    public void loadDataComplete() {
        // Stopped and nulled so onDestroy does not stop the same animation again.
        if (noExtLoadingAnim != null) {
            noExtLoadingAnim.stop();
            noExtLoadingAnim = null;
        }
        if (picLoadingAnim != null) {
            picLoadingAnim.stop();
            picLoadingAnim = null;
        }
        noExtCheckBox.setVisibility(View.VISIBLE);
        noExtLoadingImage.setVisibility(View.GONE);

        picCheckBox.setVisibility(View.VISIBLE);
        picLoadingImage.setVisibility(View.GONE);

        if (CleanPicCacheWrapper.getInstance().getNoExtensionDataSeletedNum() > 0) {
            noExtCheckBox.setChecked(true);
        } else {
            noExtCheckBox.setChecked(false);
        }

        if (CleanPicCacheWrapper.getInstance().getCachePicDataSelectedNum() > 0) {
            picCheckBox.setChecked(true);
        } else {
            picCheckBox.setChecked(false);
        }
        // Unlike onInvisible, this enables the button from the selection count alone, without
        // checking isFinish.
        if (CleanPicCacheWrapper.getInstance().getAllPicSelectedNum() > 0) {
            cleanButton.setEnabled(true);
        } else {
            cleanButton.setEnabled(false);
        }
        setShimmerRunning(cleanButton.isEnabled());

        headerView.setBackgroundResource(R.drawable.bk);

        if (bubbleView != null) {
            bubbleView.stopAnim();
        }


        // Posted so the header height is read after layout; it then animates from that height down
        // by 40dp, writing the layout height on every frame.
        headerView.post(new Runnable() {
            @Override
            public void run() {
                headerHeightAnimator = ValueAnimator.ofInt(headerView.getHeight(),
                        headerView.getHeight() - DisplayUtil.dip2px(40));
                headerHeightAnimator.setRepeatCount(0);
                headerHeightAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        int currentHeight = (int) animation.getAnimatedValue();
                        ViewGroup.LayoutParams layoutParams = headerView.getLayoutParams();
                        layoutParams.height = currentHeight;
                        headerView.setLayoutParams(layoutParams);
                    }
                });
                headerHeightAnimator.start();
            }
        });
        // 字体从大变小
        float currentTextSize = DisplayUtil.sp2px(50);
        textSizeAnimator = ValueAnimator.ofFloat(currentTextSize,
                currentTextSize - DisplayUtil.sp2px(10));
        textSizeAnimator.setRepeatCount(0);
        textSizeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float textSize = (float) animation.getAnimatedValue();
                allPicCountText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            }
        });
        textSizeAnimator.start();

    }

    @Override
    public void onDetach() {
        super.onDetach();
        activity = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops every pending callback on this handler and nulls it, so nothing posted to it can
        // touch views after they are gone.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        if (shimmerLayout != null) {
            // The shimmer belongs to the view hierarchy, so it is stopped with the view here, not
            // in onDestroy.
            shimmerLayout.stopShimmerAnimation();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Loading spinners are still set here only if loadDataComplete never ran; the header,
        // text, bubble and wave animations are cancelled as well, so none keep running after the
        // fragment is gone.
        if (noExtLoadingAnim != null) {
            noExtLoadingAnim.stop();
            noExtLoadingAnim = null;
        }
        if (picLoadingAnim != null) {
            picLoadingAnim.stop();
            picLoadingAnim = null;
        }
        if (headerHeightAnimator != null) {
            headerHeightAnimator.cancel();
        }
        if (textSizeAnimator != null) {
            textSizeAnimator.cancel();
        }
        if (bubbleView != null) {
            bubbleView.stopAnimForce();
        }
        if (waveAnimator != null) {
            waveAnimator.cancel();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Dispatch by view id: clean button, back, each section's header or grid (open details),
        // and each section's container (select or clear all).
        if (id == R.id.ly) {
            //       清理按钮
            if (!TimeUtils.isFastClick()) {
                DelayedTimeEventReportUtils.executePictureExpert("user_click_picture_cleaning");
                cleanSelectedPics();
            }
        } else if (id == R.id.jp) {
            getActivity().finish();
        } else if (id == R.id.acr || id == R.id.acw) {
            if (!TimeUtils.isFastClick()) {
                if (CleanPicCacheWrapper.getInstance().isFinish()) {
                    //        扫描结束，启动详情页面
                    CleanPicCacheListDetailActivity.start(CleanPicCacheMainFragment.this, 1);
                }
            }
        } else if (id == R.id.act) {
            //       未命名图片的container
            if (CleanPicCacheWrapper.getInstance().isFinish()) {
                // Flips the checkbox, applies the same state to every item in the section through
                // the cache, then adapterNotify redraws titles and cells; taps are ignored while
                // scanning and are not throttled like the others.
                boolean set = !noExtCheckBox.isChecked();
                CleanPicCacheWrapper.getInstance().checkNoExtensionDatas(set);
                noExtCheckBox.setChecked(set);
                adapterNotify();
            }
        } else if (id == R.id.acx || id == R.id.ad2) {
            if (!TimeUtils.isFastClick()) {
                if (CleanPicCacheWrapper.getInstance().isFinish()) {
                    //扫描结束
                    CleanPicCacheListDetailActivity.start(CleanPicCacheMainFragment.this, 2);
                }
            }
        } else if (id == R.id.acz) {
            if (CleanPicCacheWrapper.getInstance().isFinish()) {
                boolean set = !picCheckBox.isChecked();
                CleanPicCacheWrapper.getInstance().checkCachePicDatas(set);
                picCheckBox.setChecked(set);
                adapterNotify();
            }
        }
    }

    private void cleanSelectedPics() {
        //进行清理选中的垃圾图片
        long cleanGarbageSize = CleanPicCacheWrapper.getInstance().getAllPicSelectedSize();
        if (getActivity() != null) {
            Intent intent = new Intent(getActivity(), CleanPicAnimActivity.class);
            intent.putExtra("garbageSize", cleanGarbageSize);
            intent.putExtra("pic_clean_num", CleanPicCacheWrapper.getInstance().getAllPicSelectedNum());
            String showComeFrom = TextUtils.isEmpty(comeFrom) ? "clean_comefrom_pic_cache" : comeFrom;
            intent.putExtra("clean_comefrom", showComeFrom);
            intent.putExtra("clean_content", "clean_content_pic_cache");
            startActivity(intent);
            // The host activity is finished before the delete call; onDeleteFinish checks
            // isFinishing, so a second finish only happens if the activity is still live.
            getActivity().finish();

            CleanPicCacheWrapper.getInstance().deleteCheckedFileFake(getContext(), new CleanPicCache.DeleteListener2() {
                @Override
                public void onStart() {

                }

                @Override
                public void onDeleteOne(CleanPicCacheInfo item) {
                    // Each item reported by the cache is removed from disk by its file path, with
                    // FileUtils.deleteFileAndFolder.
                    FileUtils.deleteFileAndFolder(new File(item.getFilePath()));
                }

                @Override
                public void onDeleteFinish() {
                    if (getActivity() != null && !getActivity().isFinishing()) {
                        getActivity().finish();
                    }
                }
            });
            //  还原size
            EventBus.getDefault().post(new UpDataUiEvent(6, 0L));
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The detail screen is started with this fragment, so its result comes back here; the
        // refresh runs for any request or result code, so selection changes made there appear at
        // once.
        adapterNotify();
    }

    public void setComeFrom(String from) {
        this.comeFrom = from;
    }


    /**
     * Uses shimmerLayout, which initView sets, so this must not run before initView.
     */
    private void setShimmerRunning(boolean running) {
        if (running) {
            shimmerLayout.startShimmerAnimation();
        } else {
            shimmerLayout.stopShimmerAnimation();
        }
    }
}
