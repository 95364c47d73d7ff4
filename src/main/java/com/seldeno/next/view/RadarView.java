/*
 * Shows a radar-style scan: a sweep line spins from construction onward, and app icons from a list
 * of ApkInfo are placed one at a time, every 200 ms, into nine icon slots at random distances from
 * their circle center. An RxJava chain fetches each icon on the io scheduler and positions it on
 * the main thread. Once the load has finished (or no list was given) and scanEnd has been called,
 * in either order, the icons are pulled toward the center and hidden while the sweep line fades
 * out. slowSpread separately slows the spread view and grows the center image, and onDestroy stops
 * every running part.
 */
package com.seldeno.next.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import com.seldeno.next.bean.software.ApkInfo;
import com.seldeno.next.common.commonwidget.banner.DensityUtils;
import com.blankj.utilcode.util.AppUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;

public class RadarView extends ConstraintLayout {


    /**
     * Icon slots radar1 to radar9 in order; the index is the tick number assigned in loadApkInfos,
     * so only the first nine apps get a slot.
     */
    List<ImageView> sRadarList = new ArrayList<>();
    private Group sGroup;
    private SpreadView sSpreadView;
    private ImageView sRadarLine;
    private ImageView sRadarCenter;

    /**
     * Bounds in pixels for each icon's random circle radius, converted from 45 dp and 86 dp in
     * initViews; the max also sets how far startSpread pulls the icons in.
     */
    private int sMinCircleRadius;
    private int sMaxCircleRadius;

    private Random r;

    private ObjectAnimator sRotateAnimator;
    private ValueAnimator spreadAnimator;
    private ValueAnimator lineFadeAnimator;
    /**
     * loadFinished and scanEnded are the two conditions for startSpread; each setter checks the
     * other flag, so the spread starts on whichever arrives second.
     */
    private boolean loadFinished;
    private boolean scanEnded;


    private Animator.AnimatorListener scanEndListener;
    /**
     * Shared by all icons during the spread: each frame lowers it by 0.005 once per icon still
     * outside the center, so the icons fade together from half opacity.
     */
    private float mCurrentAlpha = 0.5f;

    public RadarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    public RadarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public RadarView(Context context) {
        super(context);
        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.widget_scan_radar, this, true);
        sRadarList.add((ImageView) findViewById(R.id.radar1));
        sRadarList.add((ImageView) findViewById(R.id.radar2));
        sRadarList.add((ImageView) findViewById(R.id.radar3));
        sRadarList.add((ImageView) findViewById(R.id.radar4));
        sRadarList.add((ImageView) findViewById(R.id.radar5));
        sRadarList.add((ImageView) findViewById(R.id.radar6));
        sRadarList.add((ImageView) findViewById(R.id.radar7));
        sRadarList.add((ImageView) findViewById(R.id.radar8));
        sRadarList.add((ImageView) findViewById(R.id.radar9));
        sSpreadView = (SpreadView) findViewById(R.id.spreadView);
        sGroup = (Group) findViewById(R.id.group);
        sRadarCenter = (ImageView) findViewById(R.id.radar_center);
        sRadarLine = (ImageView) findViewById(R.id.radar_line);
        // The sweep line turns 0 to 359 degrees in 1.2 s at constant speed and repeats until
        // onDestroy cancels it.
        sRotateAnimator = ObjectAnimator.ofFloat(sRadarLine, "rotation", 0f, 359f);
        sRotateAnimator.setRepeatCount(ValueAnimator.INFINITE);
        sRotateAnimator.setInterpolator(new LinearInterpolator());
        sRotateAnimator.setDuration(1200);
        sRotateAnimator.start();


        sMinCircleRadius = DensityUtils.dp2px(getContext(), 45);
        sMaxCircleRadius = DensityUtils.dp2px(getContext(), 86);

    }




    private Disposable loadDisposable;

    /**
     * A null list counts as an already finished load, so the spread can still start when scanEnd
     * arrives.
     */
    public void setDatas(List<ApkInfo> datas) {
        if (datas != null) {
            loadApkInfos(datas);
        } else {
            loadFinished = true;
            if (scanEnded) {
                startSpread();
            }
        }

    }

    /**
     * 扫描结束
     */
    public void scanEnd() {
        scanEnded = true;
        if (loadFinished) {
            startSpread();
        }
    }

    /**
     * Does not touch the spread flags: it slows the spread view, hides the views in the layout
     * group and grows the center image.
     */
    public void slowSpread() {
        sSpreadView.slow();
        sGroup.setVisibility(GONE);
        animateRadarCenter();
    }

    /**
     * The listener is attached when startSpread creates its animator, so it must be set before the
     * spread begins to be notified.
     */
    public void setScanEndAnimListener(Animator.AnimatorListener scanEndListener) {
        this.scanEndListener = scanEndListener;
    }

    private void loadApkInfos(List<ApkInfo> datas) {
        // zip pairs each ApkInfo with a tick from interval, which counts from 0 every 200 ms, so
        // the nth item gets position n-1 and arrives about 200·n ms after subscribing; the third
        // app gets tick 2 and lands in radar3 at about 600 ms. apply looks up the icon on the io
        // scheduler.
        loadDisposable = Observable.zip(Observable.fromIterable(datas).observeOn(Schedulers.io()), Observable.interval(200, TimeUnit.MILLISECONDS).observeOn(Schedulers.io()), new BiFunction<ApkInfo, Long, ApkInfo>() {
            @Override
            public ApkInfo apply(ApkInfo apkInfo, Long aLong) throws Exception {
                apkInfo.setPosition(aLong.intValue());
                apkInfo.setAppIcon(AppUtils.getAppIcon(apkInfo.getPackName()));
                return apkInfo;
            }
        }).observeOn(AndroidSchedulers.mainThread()).doOnNext(new Consumer<ApkInfo>() {
            @Override
            public void accept(ApkInfo apkInfo) throws Exception {
                if (apkInfo == null) {
                    return;
                }
                // These guards keep late items off the views: after onDestroy clears the list
                // every item returns here, and positions 9 and above have no slot.
                if (sRadarList.size() <= 0) {
                    return;
                }
                if (apkInfo.getPosition() >= sRadarList.size()) {
                    return;
                }

                ImageView imageView = sRadarList.get(apkInfo.getPosition());
                if (imageView != null) {
                    ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) imageView.getLayoutParams();
                    // The radius is picked inclusively between the min and max, and
                    // setLayoutParams makes the layout place the icon again.
                    layoutParams.circleRadius = randInt(sMinCircleRadius, sMaxCircleRadius);
                    imageView.setLayoutParams(layoutParams);
                    if (apkInfo.getAppIcon() != null) {
                        imageView.setImageDrawable(apkInfo.getAppIcon());
                    }
                    // Each new icon jumps to full opacity and settles at half over 400 ms.
                    startAlpha(imageView);
                }
            }
        }).doOnComplete(new Action() {
            @Override
            public void run() throws Exception {
                // Runs after the last item is shown; an empty list completes right away, which
                // marks the load finished at once.
                loadFinished = true;
                if (scanEnded) {
                    startSpread();
                }
            }
        }).subscribe();
    }

    private void startAlpha(View view) {
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(view, "alpha", 1f, 0.5f);
        objectAnimator.setDuration(400);
        objectAnimator.start();
    }

    private void startSpread() {
        // The value rises from 0 to the max radius over 500 ms, and each frame subtracts the
        // current value from every icon's radius, so the pull speeds up: an icon at 100 px seeing
        // values 20, 40, 60 goes to 80, 40, then -20 and is hidden.
        spreadAnimator = ValueAnimator.ofInt(0, sMaxCircleRadius);
        spreadAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int temp = (int) animation.getAnimatedValue();
                for (ImageView imageView : sRadarList) {
                    ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) imageView.getLayoutParams();
                    layoutParams.circleRadius -= temp;
                    // An icon at or past the center is hidden and made fully transparent instead
                    // of being laid out again.
                    if (layoutParams.circleRadius <= 0) {
                        imageView.setVisibility(GONE);
                        imageView.setAlpha(0);
                    } else {
                        imageView.setLayoutParams(layoutParams);

                        mCurrentAlpha = mCurrentAlpha - 0.005f;
                        imageView.setAlpha(mCurrentAlpha);

                    }
                }

            }
        });
        spreadAnimator.setDuration(500);
        spreadAnimator.setInterpolator(new LinearInterpolator());
        spreadAnimator.start();
        // The caller's listener follows this 500 ms spread, so its end event marks the close of
        // the scan animation.
        if (scanEndListener != null) {
            spreadAnimator.addListener(scanEndListener);
        }
        startLineFade();
    }

    private void startLineFade() {
        lineFadeAnimator = ValueAnimator.ofFloat(0f, 1f);
        lineFadeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Alpha runs from 1 to 0 over 300 ms, so the sweep line is gone before the 500 ms
                // spread ends.
                sRadarLine.setAlpha(1f - (float) animation.getAnimatedValue());
            }
        });
        lineFadeAnimator.setDuration(300);
        lineFadeAnimator.setInterpolator(new LinearInterpolator());
        lineFadeAnimator.start();
    }

    private void animateRadarCenter() {

        // Single-value animators start from the current scale, so a second call leaves the size at
        // 1.8478 and only replays the alpha drop from 0.75 to 0.5 over 600 ms.
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(sRadarCenter, "scaleX", 1.8478f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(sRadarCenter, "scaleY", 1.8478f);

        ObjectAnimator alpha = ObjectAnimator.ofFloat(sRadarCenter, "alpha", 0.75f, 0.5f);
        AnimatorSet radarCenterAnimator = new AnimatorSet();
        radarCenterAnimator.playTogether(scaleX, scaleY, alpha);
        radarCenterAnimator.setDuration(600);
        radarCenterAnimator.start();
    }

    /**
     * Random is created on first use. Both ends are included: for min 10 and max 12, nextInt(3)
     * gives 0 to 2, so the result is 10 to 12; a max below min makes the bound non-positive and
     * nextInt throws.
     */
    public int randInt(int min, int max) {

        if (r == null) {
            r = new Random();
        }

        // nextInt is normally exclusive of the top value,
        // so add 1 to make it inclusive
        int randomNum = r.nextInt((max - min) + 1) + min;

        return randomNum;
    }

    /**
     * Disposing first stops new icons from arriving, cancelling the animators ends the spread and
     * the sweep, and clearing the list leaves any pending item or frame with no slot to touch.
     */
    public void onDestroy() {
        if (loadDisposable != null) {
            loadDisposable.dispose();
        }
        if (spreadAnimator != null) {
            spreadAnimator.cancel();
        }
        if (lineFadeAnimator != null) {
            lineFadeAnimator.cancel();
        }
        if (sRotateAnimator != null) {
            sRotateAnimator.cancel();
        }
        sRadarList.clear();
        if (sSpreadView != null) {
            sSpreadView.stop();
        }
    }
}
