/*
 * Plays a charging animation in which four bolt images and their trail images repeatedly slide
 * sideways while fading in and out, beside a battery image and a status text. initViews inflates
 * the layout and looks up every child. start creates one Timer with a repeating task per bolt, and
 * each task reaches the UI thread through the Activity given to setActivity, so that must be set
 * before the first task fires. stopChargingAnim sets stopped and hides the images while the timer
 * keeps ticking, changeSpeed clears stopped and shows them again, and onDestroy cancels the timer.
 */
package com.seldeno.next.ui.main.charge.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seldeno.next.ui.R;
import com.seldeno.next.utils.SpMmkv;

import java.util.Timer;
import java.util.TimerTask;

public class FastChargingView extends RelativeLayout {

    private TextView statusText;

    private ImageView sBattery;

    private ImageView firstBolt;

    private ImageView firstBoltTrail;

    private ImageView secondBolt;

    private ImageView secondBoltTrail;

    private ImageView thirdBolt;

    private ImageView thirdBoltTrail;

    private ImageView fourthBolt;

    private ImageView fourthBoltTrail;


    private ValueAnimator translationAnimator;

    private ValueAnimator alphaInAnimator;

    private ValueAnimator alphaOutAnimator;

    private ObjectAnimator fadeAnimator;

    /**
     * Never reset, so start schedules its timer tasks at most once per view.
     */
    private boolean started;

    /**
     * Checked on every timer tick; while true the tasks still fire but start no animation.
     */
    private boolean stopped;


    private Timer timer;

    private Activity activity;

    public enum BatteryStatus {
        LOW, MIDDLE, NORMAL
    }

    /**
     * Length of one slide-and-fade: 1000 ms when the speed-charge flag is set, otherwise 2000 ms,
     * the same as the timer period.
     */
    private int blinkDuration = 2000;


    public void setActivity(Activity mActivity){
        activity=mActivity;
    }




    public FastChargingView(Context context) {
        super(context);
        initViews();
    }

    public FastChargingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public FastChargingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public void setState(String state){
        if(statusText!=null){
            statusText.setText(state);
        }
    }

    private void initViews() {
        LayoutInflater.from(  getContext() ).inflate(  R.layout.fast_charging_layout,  this  );
        sBattery = findViewById(  R.id.a8x  );
        firstBolt = findViewById(  R.id.a8z  );
        secondBolt = findViewById(  R.id.a91  );
        thirdBolt = findViewById(  R.id.a93  );
        fourthBolt = findViewById(  R.id.a95  );

        firstBoltTrail = findViewById(  R.id.a90  );
        secondBoltTrail= findViewById(  R.id.a92  );
        thirdBoltTrail= findViewById(  R.id.a94  );
        fourthBoltTrail= findViewById(  R.id.a96  );
        statusText= findViewById(  R.id.a8y  );

        if ( SpMmkv.getBoolean("hasOpenSpeedCharge")) {
            blinkDuration = 1000;
        }
    }

    private BatteryStatus sLastStatus = BatteryStatus.NORMAL;

    /**
     * sLastStatus starts as NORMAL, so a first call with NORMAL keeps the layout's own battery
     * image; only a change of status swaps the drawable, and the same status twice does nothing.
     */
    public void setBatteryStatus(BatteryStatus newStatus) {

        if ( newStatus != sLastStatus && newStatus == BatteryStatus.LOW) {
            sBattery.setImageResource(  R.drawable.xiaomili_charge_battery_low  );
        } else if ( newStatus != sLastStatus && newStatus == BatteryStatus.MIDDLE) {
            sBattery.setImageResource(  R.drawable.xiaomili_charge_battery_middle  );
        } else if ( newStatus != sLastStatus && newStatus == BatteryStatus.NORMAL) {
            sBattery.setImageResource(  R.drawable.xiaomili_charge_battery_normal  );
        }
        sLastStatus = newStatus;
    }


    /**
     * Reads the speed-charge flag again and undoes stopChargingAnim; the bolts move again at their
     * next timer tick with the new blinkDuration.
     */
    public void changeSpeed(){
        if ( SpMmkv.getBoolean("hasOpenSpeedCharge")) {
            blinkDuration = 1000;
        } else {
            blinkDuration = 2000;
        }
        stopped = false;
        firstBolt.setVisibility( View.VISIBLE );
        firstBoltTrail.setVisibility( View.VISIBLE );
        secondBolt.setVisibility( View.VISIBLE );
        secondBoltTrail.setVisibility( View.VISIBLE );
        thirdBolt.setVisibility( View.VISIBLE );
        thirdBoltTrail.setVisibility( View.VISIBLE );
        fourthBolt.setVisibility( View.VISIBLE );
        fourthBoltTrail.setVisibility( View.VISIBLE );
    }


    public void start() {
        if (!started ) {
            started = true;
            timer = new Timer();
            // Arguments are slide distance, then first delay: the first bolt fires at 300 ms and
            // moves 350 px, and its trail follows at 1100 ms; the second, third and fourth bolts
            // first fire at 600, 800 and 300 ms.
            scheduleBlink(timer,  firstBolt,  350,  firstBoltTrail,  300 );
            scheduleBlink(timer,  secondBolt,  400,  secondBoltTrail,  600 );
            scheduleBlink(timer,  thirdBolt,  400,  thirdBoltTrail,  800 );
            scheduleBlink(timer,  fourthBolt,  400,  fourthBoltTrail,  300 );
        }
    }


    /**
     * After its first delay each task repeats every 2 seconds; the trail starts 800 ms after its
     * bolt, posted through firstBolt's queue whichever bolt is moving.
     */
    private void scheduleBlink(Timer timer , final ImageView bolt , final int translation ,final ImageView trail  ,  int delay) {
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        blink( bolt ,  translation ,trail );
                    }
                });
            }

            private void blink(ImageView bolt, final int translation , final ImageView trail) {
                if (!stopped) {
                    animateTranslation(  bolt,  blinkDuration,  translation  );
                    firstBolt.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            delayedTranslate(  trail,  translation  );
                        }
                    } ,  800  );
                }
            }

            private void delayedTranslate(ImageView trail, int translation) {
                animateTranslation(  trail,  blinkDuration,  translation  );
            }
        } ,  delay,  2 * 1000  );  // Start after the delay, then repeat every 2 seconds

    }

    /**
     * Slides the view from 0 to translation over the full duration. Alpha rises from 0 to 1 in the
     * first half and falls back to 0 once that ends, so 2000 ms means 1000 ms in and 1000 ms out.
     * Each call replaces the animator fields, so they refer to the latest animation only.
     */
    public void animateTranslation(final View view, final int duration ,  int translation) {
        translationAnimator = ObjectAnimator.ofFloat(view, "translationX", 0, translation);
        translationAnimator.setDuration(duration);


        alphaInAnimator = ObjectAnimator.ofFloat(view, "alpha", 0, 1).setDuration(duration / 2);
        alphaInAnimator.start();
        translationAnimator.start();
        alphaInAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                alphaOutAnimator = ObjectAnimator.ofFloat(view, "alpha", 1, 0);
                alphaOutAnimator.setDuration(duration / 2).start();
            }
        });
    }

    public void onDestroy() {
        stopChargingAnim();
        // The timer is cancelled only here; stopChargingAnim alone leaves its tasks running.
        if ( timer !=null) {
            timer.cancel();
            timer = null;
        }
    }

    public void stopChargingAnim() {
        // Set first so any timer tick that lands after this call skips its blink.
        stopped = true;
        if (translationAnimator != null) {
            translationAnimator.cancel();
            translationAnimator = null;
        }
        if (alphaInAnimator != null) {
            alphaInAnimator.cancel();
            alphaInAnimator = null;
        }
        if (alphaOutAnimator != null) {
            alphaOutAnimator.cancel();
            alphaOutAnimator = null;
        }
        if (fadeAnimator != null) {
            fadeAnimator.cancel();
            fadeAnimator = null;
        }


        // Hidden at once; changeSpeed makes them visible again.
        firstBolt.setVisibility( View.GONE );
        firstBoltTrail.setVisibility( View.GONE );
        secondBolt.setVisibility( View.GONE );
        secondBoltTrail.setVisibility( View.GONE );
        thirdBolt.setVisibility( View.GONE );
        thirdBoltTrail.setVisibility( View.GONE );
        fourthBolt.setVisibility( View.GONE );
        fourthBoltTrail.setVisibility( View.GONE );

        // Each fade leaves alpha at 0 after one second; animateTranslation starts from alpha 0
        // anyway, so the next blink is unaffected.
        fadeOutView( firstBolt);
        fadeOutView( firstBoltTrail);
        fadeOutView( secondBolt);
        fadeOutView( secondBoltTrail);
        fadeOutView( thirdBolt);
        fadeOutView( thirdBoltTrail);
        fadeOutView( fourthBolt );
        fadeOutView( fourthBoltTrail );
    }

    private void fadeOutView(View view) {
        float[] valuesVaule = {0.5f, 0};
        fadeAnimator = ObjectAnimator.ofFloat(view, "alpha", valuesVaule);
        fadeAnimator.setDuration(1000);
        fadeAnimator.start();
    }
}
