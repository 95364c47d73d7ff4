/*
 * Shows a draggable floating panel through the WindowManager that tells the user, in
 * device-specific steps, which setting to turn on, and removes it again. ready registers a
 * receiver for the close-system-dialogs broadcast, and that receiver calls dismiss. showGuide
 * inflates the panel once, fills its texts through setTextView2, adds it to the window and starts
 * a looping arrow animation. dismiss stops the loop and removes the panel, and destory unregisters
 * the receiver. Touches on the panel move it once the finger travels more than 25 px, and snap it
 * to the nearer screen side on release; canUseFloatGuide decides whether the panel may be used at
 * all.
 */
package com.seldeno.next.ui.permissionrepair.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.os.Build;
import android.text.Html;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import com.seldeno.next.common.commonutils.DisplayUtil;
import com.seldeno.next.ui.R;
import com.seldeno.next.utils.AppUtil;
import com.seldeno.next.utils.DevUtil;
import com.seldeno.next.utils.FloatPermissionManager;
import com.seldeno.next.utils.MobileAppUtil;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SpanUtils;

/**
 * Acts as the touch listener of its own panel view, so the drag fields below are shared state
 * between onTouch and stopScroll and only mean something while the panel is attached.
 */
public class FloatPermissionGuide implements View.OnTouchListener {

    /**
     * Fetched lazily by the first showGuide; dismiss, onTouch and stopScroll use it inside try
     * blocks that catch and print any exception.
     */
    private WindowManager windowManager;
    /**
     * Created by ready and kept so destory can unregister this same instance.
     */
    private CloseDialogReceiver closeReceiver;

    /**
     * startArrowAnimation fades this view in while sliding it 21 dp to the right on each cycle.
     */
    private View arrowView;
    /**
     * Its background is switched by the slide's update listener near the start and end of each
     * cycle.
     */
    private View handleView;
    /**
     * Moves by the same offset as the arrow, but only while the slide animator is running.
     */
    private View cursorView;
    /**
     * Each show builds a new AnimatorSet, and dismiss cancels it.
     */
    AnimatorSet animatorSet = new AnimatorSet();
    /**
     * Set back to true by every successful showGuide; the next onAnimationStart then hides the
     * arrow and clears the flag, so only the first cycle after a show starts from an invisible
     * arrow.
     */
    boolean firstShow = true;

    /**
     * Must run before destory, which unregisters what this registers; if registration throws, the
     * exception is printed and the guide then has no auto-dismiss on the system broadcast.
     */
    public void ready(Context context) {
        //监听关闭系统对话框的广播
        closeReceiver = new CloseDialogReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        try {
            context.registerReceiver(closeReceiver, filter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * guideView is the inflated panel and is reused across shows; detailView and tipView are two
     * of its children, and every click handler shows one of them and hides the other.
     */
    private View guideView,detailView,tipView;
    /**
     * Built on the first show only; onTouch and stopScroll change x and y in place, so a later
     * show reuses the last dragged or snapped position.
     */
    WindowManager.LayoutParams layoutParams;

    /**
     * type selects the wording in setTextView2, and viewMode is fixed at 2, which gives numbered
     * step prefixes and the white highlight.
     */
    public void showGuide(Context context, int type) {
        if (windowManager == null) {
            // Obtained only once; later shows reuse it.
            windowManager = (WindowManager) MobileAppUtil.getContext().getSystemService(Context.WINDOW_SERVICE);
        }
        // Refreshed on every show so the midline test and the right-edge snap use the current
        // width, for example after a rotation.
        screenWidth = AppUtil.getScreenWidth(MobileAppUtil.getContext());
        // Inflation and listener wiring happen only on the first show; later shows reuse the same
        // view and listeners.
        if (guideView == null) {
            guideView = View.inflate(MobileAppUtil.getContext(), R.layout.view_float_permission_guide, null);
            guideView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            // This button shows the detail view and hides the tip view.
            guideView.findViewById(R.id.a_q).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    detailView.setVisibility(View.VISIBLE);
                    tipView.setVisibility(View.GONE);
                }
            });
            // This button does the reverse: it hides the detail view and shows the tip view again.
            guideView.findViewById(R.id.b3p).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    detailView.setVisibility(View.GONE);
                    tipView.setVisibility(View.VISIBLE);
                }
            });
            // This button and the next one both close the panel through dismiss; neither
            // unregisters the receiver.
            guideView.findViewById(R.id.b3q).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            guideView.findViewById(R.id.b3t).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            // These fields are looked up after the listeners above are created; that works because
            // the handlers only read them when a click happens.
            detailView =  guideView.findViewById(R.id.b3m) ;
            tipView =  guideView.findViewById(R.id.b3r) ;
            // onTouch returns true only after a real drag, so a plain tap still reaches the click
            // listener set below.
            guideView.setOnTouchListener(this);
            // A tap on the panel body toggles between the detail and tip views.
            guideView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (detailView.getVisibility()==View.VISIBLE){
                        detailView.setVisibility(View.GONE);
                        tipView.setVisibility(View.VISIBLE);
                    }else {
                        detailView.setVisibility(View.VISIBLE);
                        tipView.setVisibility(View.GONE);
                    }
                }
            });
        }
        // Computed once; e.g. on a 1080 px wide screen at density 3, width = 876 px, x ≈ 1080 −
        // 876 − 46 = 158 and y = 150, which places the panel near the top right.
        if (layoutParams == null) {
            layoutParams = new WindowManager.LayoutParams();
            // Not focusable and not touch-modal, so keys and touches outside the panel go to the
            // windows behind it while the panel still receives its own touches.
            layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
            // 设置显示的位置
            int width = DisplayUtil.dip2px(292.0f);
            int y = DisplayUtil.dip2px(50.0f);
            layoutParams.x = AppUtil.getScreenWidth(MobileAppUtil.getContext()) - width - DisplayUtil.dip2px(15.5f);
            layoutParams.y = y;
            layoutParams.format = PixelFormat.RGBA_8888;
            layoutParams.width = width;
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            // TOP|LEFT makes x and y offsets from the screen's top-left corner, which is what
            // onTouch and stopScroll assume when they write raw screen coordinates into them.
            layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
            FloatPermissionManager.getInstance().setParams(layoutParams);
        }

        // These children are looked up again on every show; the three animation fields must be set
        // before startArrowAnimation below reads them.
        TextView titleView =  guideView.findViewById(R.id.b3s);
        arrowView = guideView.findViewById(R.id.fy);
        handleView = guideView.findViewById(R.id.fw);
       cursorView  = guideView.findViewById(R.id.fx);

        TextView view1 = guideView.findViewById(R.id.fl);
        TextView view2 = guideView.findViewById(R.id.fo);
        // viewMode 2 yields the "1、" and "2、" prefixes and the white colour; imageView is null, so
        // the hideView calls in setTextView2 do nothing here.
        setTextView2(context, type, titleView,view1,view2, null, 2);
        // Every show starts on the tip view, whichever view was visible when the panel was last
        // dismissed.
        detailView.setVisibility(View.GONE);
        tipView.setVisibility(View.VISIBLE);
        try {
            LogUtils.i("GuideDebug:Class name = MobilePermissionRepairGuideHelper ,methodname = showGuide ,");
            // If addView throws, firstShow is not reset, the animation is not started and the
            // exception is only printed.
            windowManager.addView(guideView, layoutParams);
            // Set before the animation starts so its first onAnimationStart takes the hidden-arrow
            // path.
            firstShow = true;
            startArrowAnimation();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Runs one 1 s cycle after a 300 ms delay in which the arrow slides 21 dp right while fading
     * in; onAnimationEnd restarts the same set while the panel is attached, so the cycle repeats
     * until the view is removed or dismiss strips the listeners and cancels.
     */
    private void startArrowAnimation() {
        float distance = DisplayUtil.dip2px(21.0f);
        // A final copy so the anonymous listeners below can read the slide distance.
        final float widthPx = distance;
        final ObjectAnimator transAnimator = ObjectAnimator.ofFloat(arrowView, "TranslationX", 0.0f, distance);
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(arrowView, "alpha", 0.0f, 1.0f);
        transAnimator.setRepeatCount(0);
        transAnimator.setDuration(1000);

        alphaAnimator.setRepeatCount(0);
        alphaAnimator.setDuration(1000);

        // Replaces the field so that dismiss cancels the set started here.
        animatorSet = new AnimatorSet();
        animatorSet.setStartDelay(300);
        animatorSet.playTogether(transAnimator, alphaAnimator);
        // Linear timing makes the value proportional to elapsed time, so the 10% and 90%
        // thresholds below fall at about 100 ms and 900 ms into each cycle.
        animatorSet.setInterpolator(new LinearInterpolator());
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // On restarted cycles the arrow is put fully visible at its end position during
                // the 300 ms delay, until the child animators begin writing their own values.
                if (!firstShow){
                    //绘制最后的箭头一条线的背影
                    handleView.setBackgroundResource(R.drawable.bx);
                    arrowView.setAlpha(1.0f);
                    arrowView.setTranslationX(widthPx);
                }else {//最开始看不见
                    // Only the first cycle after showGuide hides the arrow during the delay;
                    // clearing the flag here sends every later start to the other branch.
                    arrowView.setAlpha(0.0f);
                    firstShow = false;
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Restarting only while attached ends the loop once the view is removed; dismiss
                // removes this listener before cancelling, so the end callback raised by cancel
                // cannot restart it.
                if (ViewCompat.isAttachedToWindow(guideView)) {
                    animatorSet.start();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                LogUtils.i("GuideDebug:Class name = MobilePermissionRepairGuideHelper ,methodname = onAnimationRepeat ,");
            }
        });

        // Drives cursorView from the same value as the arrow's translation and switches the handle
        // background near both ends: with 21 dp = 63 px, values from 56.7 px up select bx and
        // values up to 6.3 px select by, and in between the last choice stays.
        transAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                // When an update arrives while the animator reports not running, the arrow is
                // shown fully at its end position and the cursor is left where it is.
                if (!animation.isRunning()) {
                    //绘制最后的箭头一条线的背影
                    handleView.setBackgroundResource(R.drawable.bx);
                    arrowView.setAlpha(1.0f);
                    arrowView.setTranslationX(widthPx);
                } else {
                    if (value >= widthPx * 9 / 10) {//绘制后的矫正
                        handleView.setBackgroundResource(R.drawable.bx);
                    } else if (value <= widthPx / 10) {//绘制前的矫正
                        handleView.setBackgroundResource(R.drawable.by);
                    }
                    // The cursor moves only in this branch, in step with the arrow.
                    cursorView.setTranslationX(value);
                }
            }
        });
        animatorSet.start();
    }

    /**
     * removeAllListeners runs before cancel so the end callback triggered by cancel does not
     * restart the set. A call while the panel is not attached, e.g. a second system broadcast,
     * makes removeView throw; the catch prints it.
     */
    public void dismiss() {
        try {
            if (animatorSet != null) {
                animatorSet.removeAllListeners();
                animatorSet.cancel();
            }
            LogUtils.i("GuideDebug:Class name = MobilePermissionRepairGuideHelper ,methodname = dismiss ,");
            windowManager.removeView(guideView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unregisters through the given context the receiver that ready created; if ready never ran or
     * its registration failed, the thrown exception is printed and ignored.
     */
    public void destory(Context context) {
        try {
            context.unregisterReceiver(closeReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the title and step texts as HTML; viewMode 1 gives a blue highlight and no step
     * numbers, any other mode white and numbered steps. The branch is chosen by type 1 to 4 and
     * then by device product; any other type leaves the views unchanged, and branches that set
     * only view1 leave view2 with its previous text.
     */
    public static void setTextView(int type, TextView titleView, TextView view1, TextView view2, View imageView, int viewMode) {
        String colorString;
        if (viewMode == 1) {
            colorString = "#2561f3";
        } else {
            colorString = "#ffffff";
        }
        String modeStr1 = (viewMode == 1) ? "" : "1、";
        String modeStr2 = (viewMode == 1) ? "" : "2、";
        // Starts by closing the colour attribute and ends by closing the font tag, so callers
        // append it right after the colour value; it wraps the app name in brackets.
        String pointAndroid = "'>[" + MobileAppUtil.getContext().getResources().getString(R.string.app_name) + "]</font>";
        String pointAndroidGoIn = "'>[" + MobileAppUtil.getContext().getResources().getString(R.string.app_name) + "]</font>点击进入";
        // Lower-cased and compared with vendor names in every branch below, so it must not be
        // null.
        String phone = DevUtil.getAndroidDeviceProduct();
        if (type == 1) {
            // Html.fromHtml renders the font tag, so only the text inside it takes the highlight
            // colour.
            titleView.setText(Html.fromHtml("修复后可提升" + "<font color='" + colorString + "'>" + "300%" + "</font>清理效果"));
            // For type 1, vivo, Huawei and the fallback branch hide imageView and set only view1.
            if ("vivo".equals(phone.toLowerCase())) {
                hideView(imageView);
                view1.setText(Html.fromHtml(modeStr1 + "找到<font color='" + colorString + "'>[悬浮窗]</font>点击开启"));
            } else if ("oppo".equals(phone.toLowerCase())) {
                view1.setText(Html.fromHtml(modeStr1 + "找到<font color='" + colorString + "'>[悬浮窗]</font>点击开启"));
                // Unlike the other second-step texts, this one carries no step prefix.
                view2.setText("点击开启");
            } else if ("xiaomi".equals(phone.toLowerCase())) {
                view1.setText(Html.fromHtml(modeStr1 + "下滑找到<font color='" + colorString + "'>[显示悬浮窗]</font>"));
                view2.setText(modeStr2 + "点击，并允许");
            } else if ("huawei".equals(phone.toLowerCase())) {
                hideView(imageView);
                view1.setText(Html.fromHtml(modeStr1 + "点击<font color='" + colorString + "'>[在其他应用上显示]</font>开启"));
            } else if ("meizu".equals(phone.toLowerCase())) {
                view1.setText(Html.fromHtml(modeStr1 + "找到<font color='" + colorString + pointAndroid));
                view2.setText(Html.fromHtml(modeStr2 + "点击开启<font color='" + colorString + "'>[悬浮窗]</font>"));
            } else {
                hideView(imageView);
                view1.setText(Html.fromHtml(modeStr1 + "点击<font color='" + colorString + "'>[在其他应用上显示]</font>开启"));
            }
        } else if (type == 2) {
            // Type 2 text is the same on every device.
            titleView.setText("修复后才能点击悬浮球进行清理");
            view1.setText(Html.fromHtml(modeStr1 + "下滑找到<font color='" + colorString + "'>[后台弹出界面]</font>"));
            view2.setText(modeStr2 + "点击，并允许");
        } else if (type == 3) {
            // vivo and the fallback build the same texts here; Oppo and Meizu share a shorter form
            // whose second step is plain text.
            titleView.setText("悬浮窗提醒只在桌面上显示");
            if ("vivo".equals(phone.toLowerCase())) {
                view1.setText(Html.fromHtml(modeStr1 + "找到<font color='" + colorString + pointAndroidGoIn));
                view2.setText(Html.fromHtml(modeStr2 + "点击<font color='" + colorString + "'>[允许访问使用记录]</font>开启"));
            } else if ("oppo".equals(phone.toLowerCase()) || "meizu".equals(phone.toLowerCase())) {
                view1.setText(Html.fromHtml(modeStr1 + "找到<font color='" + colorString + pointAndroid));
                view2.setText(modeStr2 + "点击开启，并允许");
            } else {
                view1.setText(Html.fromHtml(modeStr1 + "找到<font color='" + colorString + pointAndroidGoIn));
                view2.setText(Html.fromHtml(modeStr2 + "点击<font color='" + colorString + "'>[允许访问使用记录]</font>开启"));
            }

        } else if (type == 4) {
            // For type 4, Huawei sets only view1 and hides imageView; Oppo alone highlights
            // setting names instead of the app name.
            titleView.setText("修复后才能接收到清理提醒");
            if ("vivo".equals(phone.toLowerCase())) {
                view1.setText(Html.fromHtml(modeStr1 + "找到<font color='" + colorString + pointAndroid));
                view2.setText(modeStr2 + "点击并允许");
            } else if ("oppo".equals(phone.toLowerCase())) {
                view1.setText(Html.fromHtml(modeStr1 + "找到<font color='" + colorString + "'>[通知管理]</font>"));
                view2.setText(Html.fromHtml(modeStr2 + "点击<font color='" + colorString + "'>[允许]</font>"));
            } else if ("xiaomi".equals(phone.toLowerCase())) {
                view1.setText(Html.fromHtml(modeStr1 + "找到<font color='" + colorString + pointAndroid));
                view2.setText(modeStr2 + "点击并允许");
            } else if ("huawei".equals(phone.toLowerCase())) {
                hideView(imageView);
                // Builds the same bracketed app name inline and places the open action right after
                // the closing tag.
                view1.setText(Html.fromHtml(modeStr1 + "找到<font color='" + colorString + "'>[" + MobileAppUtil.getContext().getResources().getString(R.string.app_name) + "]</font>点击开启"));
            } else if ("meizu".equals(phone.toLowerCase())) {
                view1.setText(Html.fromHtml(modeStr1 + "找到<font color='" + colorString + pointAndroid));
                view2.setText(modeStr2 + "点击允许");
            } else {
                view1.setText(Html.fromHtml(modeStr1 + "找到<font color='" + colorString + pointAndroid));
                view2.setText(modeStr2 + "点击允许");
            }
        }
    }
    /**
     * Follows the same type-then-device branching as setTextView but builds spans with SpanUtils,
     * takes colour resource ids resolved through the caller's context, and adds type 5. Each
     * setForegroundColor colours only the segment appended just before it, so the order append,
     * colour, append limits the highlight to the bracketed text.
     */
    public static void setTextView2(Context context,int type, TextView titleView, TextView view1, TextView view2, View imageView, int viewMode) {
        // Holds a colour resource id, not a colour string; getColor resolves it at each use.
        int colorString;
        if (viewMode == 1) {
            colorString = R.color.color_2561F3;
        } else {
            colorString = R.color.color_ffffff;
        }
        String modeStr1 = (viewMode == 1) ? "" : "1、";
        String modeStr2 = (viewMode == 1) ? "" : "2、";
        // Holds only the bracketed app name, so it can be appended and coloured as one segment.
        String pointAndroid = "[" + MobileAppUtil.getContext().getResources().getString(R.string.app_name) + "]";
        String phone = DevUtil.getAndroidDeviceProduct();
        if (type == 1) {
            SpanUtils spanUtils = new SpanUtils();
            spanUtils.append("修复后可提升");
            spanUtils.append("300%");
            // Colours only "300%", the segment appended just before; "清理效果" after it keeps the
            // default colour.
            spanUtils.setForegroundColor(context.getResources().getColor(colorString));
            spanUtils.append("清理效果");
            titleView.setText(spanUtils.create());

            // Device branches mirror setTextView's type 1: vivo, Huawei and the fallback hide
            // imageView and set only view1.
            if ("vivo".equals(phone.toLowerCase())) {
                hideView(imageView);
                SpanUtils spanUtils2 = new SpanUtils();
                spanUtils2.append(modeStr1+"找到");
                spanUtils2.append("[后台弹出界面]");
                spanUtils2.setForegroundColor(context.getResources().getColor(colorString));
                spanUtils2.append("点击开启");
                view1.setText(spanUtils2.create());
            } else if ("oppo".equals(phone.toLowerCase())) {
                SpanUtils spanUtils2 = new SpanUtils();
                spanUtils2.append(modeStr1+"找到");
                spanUtils2.append("[后台弹出界面]");
                spanUtils2.setForegroundColor(context.getResources().getColor(colorString));
                spanUtils2.append("点击开启");
                view1.setText(spanUtils2.create());
                // view2 gets plain text with no step prefix here.
                view2.setText("点击开启");
            } else if ("xiaomi".equals(phone.toLowerCase())) {
                SpanUtils spanUtils2 = new SpanUtils();
                spanUtils2.append(modeStr1+"下滑找到");
                spanUtils2.append("[后台弹出界面]");
                spanUtils2.setForegroundColor(context.getResources().getColor(colorString));
                // Nothing is appended after the coloured segment, so the line ends with the
                // highlighted text.
                view1.setText(spanUtils2.create());
                view2.setText(modeStr2 + "点击，并允许");
            } else if ("huawei".equals(phone.toLowerCase())) {
                hideView(imageView);
                SpanUtils spanUtils2 = new SpanUtils();
                spanUtils2.append(modeStr1+"点击");
                spanUtils2.append("[在其他应用上显示]");
                spanUtils2.setForegroundColor(context.getResources().getColor(colorString));
                spanUtils2.append("开启");
                view1.setText(spanUtils2.create());
            } else if ("meizu".equals(phone.toLowerCase())) {
                // Meizu gets two lines, each ending in its own coloured segment.
                SpanUtils spanUtils2 = new SpanUtils();
                spanUtils2.append(modeStr1+"找到");
                spanUtils2.append(pointAndroid);
                spanUtils2.setForegroundColor(context.getResources().getColor(colorString));
                view1.setText(spanUtils2.create());
                SpanUtils spanUtils3 = new SpanUtils();
                spanUtils3.append(modeStr2 +"点击开启");
                spanUtils3.append("[后台弹出界面]");
                spanUtils3.setForegroundColor(context.getResources().getColor(colorString));
                view2.setText(spanUtils3.create());
            } else {
                hideView(imageView);
                SpanUtils spanUtils2 = new SpanUtils();
                spanUtils2.append(modeStr1+"点击");
                spanUtils2.append("[在其他应用上显示]");
                spanUtils2.setForegroundColor(context.getResources().getColor(colorString));
                spanUtils2.append("开启");
                view1.setText(spanUtils2.create());
            }
        } else if (type == 2) {
            // With viewMode 2 the lines read "1、下滑找到[允许显示悬浮窗]开启" and "2、点击，并允许", with only the
            // bracketed part coloured.
            titleView.setText("修复后才能点击悬浮球进行清理");
            SpanUtils spanUtils2 = new SpanUtils();
            spanUtils2.append(modeStr1+"下滑找到");
            spanUtils2.append("[允许显示悬浮窗]");
            spanUtils2.setForegroundColor(context.getResources().getColor(colorString));
            spanUtils2.append("开启");
            view1.setText(spanUtils2.create());
            view2.setText(modeStr2 + "点击，并允许");
        } else if (type == 3) {
            titleView.setText("悬浮窗提醒只在桌面上显示");
            // vivo and the fallback below build identical texts; Oppo and Meizu share the shorter
            // form with a plain second line.
            if ("vivo".equals(phone.toLowerCase())) {
                SpanUtils spanUtils2 = new SpanUtils();
                spanUtils2.append(modeStr1+"找到");
                spanUtils2.append(pointAndroid);
                spanUtils2.setForegroundColor(context.getResources().getColor(colorString));
                spanUtils2.append("点击进入");
                view1.setText(spanUtils2.create());
                SpanUtils spanUtils3 = new SpanUtils();
                spanUtils3.append(modeStr2 +"点击");
                spanUtils3.append("[允许访问使用记录]");
                spanUtils3.setForegroundColor(context.getResources().getColor(colorString));
                spanUtils3.append("开启");
                view2.setText(spanUtils3.create());
            } else if ("oppo".equals(phone.toLowerCase()) || "meizu".equals(phone.toLowerCase())) {
                SpanUtils spanUtils2 = new SpanUtils();
                spanUtils2.append(modeStr1+"找到");
                spanUtils2.append(pointAndroid);
                spanUtils2.setForegroundColor(context.getResources().getColor(colorString));
                view1.setText(spanUtils2.create());
                view2.setText(modeStr2 + "点击开启，并允许");
            } else {
                SpanUtils spanUtils2 = new SpanUtils();
                spanUtils2.append(modeStr1+"找到");
                spanUtils2.append(pointAndroid);
                spanUtils2.setForegroundColor(context.getResources().getColor(colorString));
                spanUtils2.append("点击进入");
                view1.setText(spanUtils2.create());
                SpanUtils spanUtils3 = new SpanUtils();
                spanUtils3.append(modeStr2 +"点击");
                spanUtils3.append("[允许访问使用记录]");
                spanUtils3.setForegroundColor(context.getResources().getColor(colorString));
                spanUtils3.append("开启");
                view2.setText(spanUtils3.create());
            }
        } else if (type == 4) {
            // Huawei sets only view1 here and hides imageView, so view2 keeps whatever text it had
            // before.
            titleView.setText("修复后才能接收到清理提醒");
            if ("vivo".equals(phone.toLowerCase())) {
                SpanUtils spanUtils2 = new SpanUtils();
                spanUtils2.append(modeStr1+"找到");
                spanUtils2.append(pointAndroid);
                spanUtils2.setForegroundColor(context.getResources().getColor(colorString));
                view1.setText(spanUtils2.create());
                view2.setText(modeStr2 + "点击并允许");
            } else if ("oppo".equals(phone.toLowerCase())) {
                SpanUtils spanUtils2 = new SpanUtils();
                spanUtils2.append(modeStr1+"找到");
                spanUtils2.append("[通知管理]");
                spanUtils2.setForegroundColor(context.getResources().getColor(colorString));
                view1.setText(spanUtils2.create());
                SpanUtils spanUtils3 = new SpanUtils();
                spanUtils3.append(modeStr2 +"点击");
                spanUtils3.append("[允许]");
                spanUtils3.setForegroundColor(context.getResources().getColor(colorString));
                view2.setText(spanUtils3.create());
            } else if ("xiaomi".equals(phone.toLowerCase())) {
                SpanUtils spanUtils2 = new SpanUtils();
                spanUtils2.append(modeStr1+"找到");
                spanUtils2.append(pointAndroid);
                spanUtils2.setForegroundColor(context.getResources().getColor(colorString));
                view1.setText(spanUtils2.create());
                view2.setText(modeStr2 + "点击并允许");
            } else if ("huawei".equals(phone.toLowerCase())) {
                hideView(imageView);
                SpanUtils spanUtils2 = new SpanUtils();
                spanUtils2.append(modeStr1+"找到");
                // Builds the same bracketed app name as pointAndroid inline.
                spanUtils2.append("["+MobileAppUtil.getContext().getResources().getString(R.string.app_name)+"]");
                spanUtils2.setForegroundColor(context.getResources().getColor(colorString));
                spanUtils2.append("点击开启");
                view1.setText(spanUtils2.create());
            } else if ("meizu".equals(phone.toLowerCase())) {
                SpanUtils spanUtils2 = new SpanUtils();
                spanUtils2.append(modeStr1+"找到");
                spanUtils2.append(pointAndroid);
                spanUtils2.setForegroundColor(context.getResources().getColor(colorString));
                view1.setText(spanUtils2.create());
                view2.setText(modeStr2 + "点击允许");
            } else {
                SpanUtils spanUtils2 = new SpanUtils();
                spanUtils2.append(modeStr1+"找到");
                spanUtils2.append(pointAndroid);
                spanUtils2.setForegroundColor(context.getResources().getColor(colorString));
                view1.setText(spanUtils2.create());
                view2.setText(modeStr2 + "点击允许");
            }
        }else if (type == 5) {
            // Type 5 exists only in this method and ignores the device; any type outside 1 to 5
            // leaves all three views unchanged.
            titleView.setText("通知使用权");
            SpanUtils spanUtils2 = new SpanUtils();
            spanUtils2.append(modeStr1+"下滑找到");
            spanUtils2.append(pointAndroid);
            spanUtils2.setForegroundColor(context.getResources().getColor(colorString));
            spanUtils2.append("开启");
            view1.setText(spanUtils2.create());
            view2.setText(modeStr2 + "开启 点击并允许");
        }
    }

    /**
     * Accepts null so that callers without an image view, such as showGuide, can go through the
     * branches that hide it.
     */
    private static void hideView(View view) {
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * A non-static inner class so onReceive can call the enclosing guide's dismiss; the action
     * check skips any intent with another action.
     */
    class CloseDialogReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(action)) {
                dismiss();
            }
        }
    }

    /**
     * 手指按下时相对悬浮窗的横坐标。
     */
    private float touchOffsetX;

    /**
     * 手指按下时相对悬浮窗的纵坐标。
     */
    private float touchOffsetY;
    /**
     * 当前手指相对屏幕的横坐标。
     */
    private float rawTouchX;

    /**
     * 当前手指相对屏幕的纵坐标。
     */
    private float rawTouchY;
    /**
     * 记录手指按下时的横坐标。
     */
    private float downTouchX;

    /**
     * 记录手指按下时的纵坐标。
     */
    private float downTouchY;

    /**
     * 是否在右边显示。
     */
    private boolean onRightSide;

    /**
     * Set by showGuide; onTouch and stopScroll compare the raw x against half of it, e.g. 1080 >>
     * 1 = 540.
     */
    private int screenWidth;

    /**
     * Reset on each ACTION_DOWN and set once a drag passes the 25 px slop; onTouch returns it, so
     * events are consumed only during and after a real drag.
     */
    private boolean moved;
    /**
     * Records the raw screen position and, at ACTION_DOWN, the finger's offset inside the panel;
     * during ACTION_MOVE the panel's top-left is placed at raw minus offset so the touched point
     * stays under the finger.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {

        LogUtils.i("GuideDebug:Class name = MobilePermissionRepairGuideHelper ,methodname = onTouch ,");
        // 获取相对屏幕的坐标，即以屏幕左上角为原点
        rawTouchX = event.getRawX();
        rawTouchY = event.getRawY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downTouchX = rawTouchX;
                downTouchY = rawTouchY;
                // 获取相对View的坐标，即以此View左上角为原点
                touchOffsetX = event.getX();
                touchOffsetY = event.getY();
                moved = false;
                break;

            case MotionEvent.ACTION_MOVE:
                // A 25 px slop on either axis separates a drag from a tap; e.g. from a press at
                // (500, 300), a move to (520, 310) leaves the panel in place while (530, 300)
                // moves it.
                if(Math.abs(rawTouchX-downTouchX)>25||Math.abs(rawTouchY-downTouchY)>25){
                    // e.g. pressing 40 px right of and 30 px below the panel's corner and moving
                    // to raw (600, 400) gives x = 560 and y = 370.
                    layoutParams.x = (int) (rawTouchX - touchOffsetX);
                    layoutParams.y = (int) (rawTouchY - touchOffsetY);


                    LogUtils.i("GuideDebug:Class name = MobilePermissionRepairGuideHelper ,methodname = onTouch ,");
                    LogUtils.i("GuideDebug:Class name = MobilePermissionRepairGuideHelper ,methodname = onTouch ,---- 402 -- y ="+rawTouchY);
                    LogUtils.i("GuideDebug:Class name = MobilePermissionRepairGuideHelper ,methodname = onTouch ,----402 -- mTouchY ="+touchOffsetY);
                    LogUtils.i("GuideDebug:Class name = MobilePermissionRepairGuideHelper ,methodname = onTouch ,---- 403 -- mFloatViewParams.y = "+layoutParams.y);
                    try {
                        windowManager.updateViewLayout(guideView, layoutParams);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    moved = true;
                    // The shift binds tighter than the comparison, so this tests against half the
                    // width; stopScroll recomputes it the same way on release.
                    onRightSide = rawTouchX > screenWidth >> 1;
                }

                break;
            case MotionEvent.ACTION_UP:
                // stopScroll runs before the offsets are cleared. It runs on every ACTION_UP,
                // including a tap that never passed
                // the 25 px threshold, so a tap also snaps the view to a side.
                stopScroll();
                // Cleared after the snap; the next ACTION_DOWN sets them again before any move
                // reads them.
                touchOffsetY = 0;
                touchOffsetX = 0;
                break;
            default:
                break;
        }
        return moved;
    }

    /**
     * 手指抬起后将悬浮窗吸附到屏幕的左边或右边。
     */
    private void stopScroll() {
        // 根据手指位置与屏幕中线的关系决定吸附到哪一边
        if (rawTouchX > screenWidth >> 1) {
            onRightSide = true;
        } else {
            onRightSide = false;
        }
        // rawTouchX is overwritten with the chosen edge; onTouch reads a fresh raw value at the
        // start of every event, so the overwrite does not affect the next drag.
        if (onRightSide) {
            rawTouchX = screenWidth;
        } else {
            rawTouchX = 0;
        }
        // The right side places the panel's right edge at the screen edge; the left side gives x = 0.
        layoutParams.x = onRightSide ? screenWidth - layoutParams.width : 0;
        // e.g. with screenWidth 1080 and width 876 a right snap gives x = 204 and a left snap x =
        // 0; y keeps its last dragged value.
        try {
            windowManager.updateViewLayout(guideView, layoutParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Returns the MobileAppUtil.getAppOps result, except that on API 29 and above a true result
     * becomes false, so it is true only below API 29 when that check passes.
     */
    public static boolean canUseFloatGuide() {
        LogUtils.i("GuideDebug:Class name = MobilePermissionRepairGuideHelper ,methodname = canUseFloatGuide ,-- Build.MODEL" + Build.MODEL);
        boolean appOpsAllowed = MobileAppUtil.getAppOps(MobileAppUtil.getContext());
        return (appOpsAllowed && Build.VERSION.SDK_INT >= 29) ? false : appOpsAllowed; // Android 10 及以上不显示引导页
    }
}
