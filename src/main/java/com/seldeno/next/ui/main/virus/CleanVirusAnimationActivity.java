/*
 * Plays a timed four-stage progress animation built from stored preference flags, then records
 * completion and opens a results page. goCleanVirusAnimationActivity sets three flags and launches
 * the screen. initView binds the views. collectCleanItems then reads the flags into up to four
 * stage slots and calls startCleanProgress. That method posts a self-rescheduling runnable on
 * messageHandler, which raises progress by one every 20 ms; at 100 it stops the rotation from
 * startRotation and sends message 1. doHandlerMsg then waits 500 ms, jumps, clears every flag
 * through resetPrivacySettings and finishes.
 */
package com.seldeno.next.ui.main.virus;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.view.KeyEvent;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seldeno.next.common.base.BaseActivity;
import com.seldeno.next.common.commonutils.PrefsUtil;
import com.seldeno.next.ui.R;
import com.seldeno.next.ui.utils.JumpUtils;
import com.blankj.utilcode.util.LogUtils;

/**
 * Implements the handler listener so that message 1, sent when progress completes, is handed to
 * doHandlerMsg.
 */
public class CleanVirusAnimationActivity extends
		BaseActivity implements HandlerMessages.HandlerMessageListener {
	ProgressBar mCleanProgressBar;
	TextView mTvPercent;
	/*背景*/
	ImageView mIvBgCircle;
	/*图片扫描的图片*/
	ImageView mIvCircleScan;
	/*进度界面*/
	RelativeLayout mPercentCleanVirus;
	/*扫描动画外层的大圈圈*/
	RelativeLayout mRlCircle;
	/*清理文字*/
	TextView mTvClean;
	/**
	 * Counts every flag found set by collectCleanItems, even past four; it also serves as the
	 * running slot index passed to setStageItem.
	 */
	private int itemCount;
	/**
	 * Stage texts for slots 1 to 4, filled by setStageItem; a slot with no matching flag keeps the
	 * value initView gave it.
	 */
	private String firstStageText;
	private String secondStageText;
	private String thirdStageText;
	private String fourthStageText;
	/**
	 * Stage backgrounds for slots 1 to 4; a slot that setStageItem never fills stays null.
	 */
	private Drawable firstStageBackground;
	private Drawable secondStageBackground;
	private Drawable thirdStageBackground;
	private Drawable fourthStageBackground;
	/**
	 * Created in startRotation and cancelled by whichever completion tick runs, so the scan image
	 * stops spinning before its background is swapped.
	 */
	private ObjectAnimator rotationAnimator;
	/**
	 * Shared by the tick runnable, the progress bar and the percent text; it runs from 0 up to 100
	 * in steps of one.
	 */
	private int progress;
	private int cleanNumber;
	private boolean fromFuncDialog;
	private boolean shouldJumpAfterClean;
	private long startTimeMillis;

	private boolean backHomeFromNotify;
	/**
	 * Every tick, message 1 and the delayed jump all run through this handler, which lets
	 * onDestroy drop them with one call.
	 */
	private final HandlerMessages.ListenerHandler messageHandler = new HandlerMessages.ListenerHandler();

	public static void goCleanVirusAnimationActivity(Context context) {
		// Setting these three flags before launch guarantees collectCleanItems finds at least
		// three set items, so the screen opens with three or more stages.
		PrefsUtil.getInstance().putBoolean("mobile_ip_whether_leak", true);
		PrefsUtil.getInstance().putBoolean("mobile_address_book_whether_leak", true);
		PrefsUtil.getInstance().putBoolean("mobile_message_whether_peep", true);

		Intent intent = new Intent(context, CleanVirusAnimationActivity.class);
		// Required because the given context may not be an Activity, and starting an activity from
		// one that is not needs a new task.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("key_from_func_dialog", true);

		intent.putExtra("CLEAN_NUMBER", 3);
		context.startActivity(intent);
	}

	@Override
	public void initPresenter() {

	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_virus_clean;
	}

	@Override
	public void initView() {
		mCleanProgressBar = findViewById(R.id.a21);
		mIvBgCircle = findViewById(R.id.a1x);
		mIvCircleScan = findViewById(R.id.a1w);
		mPercentCleanVirus = findViewById(R.id.a1y);
		mRlCircle = findViewById(R.id.a1v);
		mTvClean = findViewById(R.id.a20);
		mTvPercent = findViewById(R.id.a1z);
		// These are reset before collectCleanItems runs because it increments itemCount and
		// overwrites the slots in place.
		itemCount = 0;
		firstStageText = "";
		secondStageText = "";
		thirdStageText = "";
		fourthStageText = "";
		// The first tick is posted 100 ms ahead, so progress reset below and the rotation started
		// below are both in place before any tick reads them.
		collectCleanItems();
		progress = 0;

		startRotation(mIvCircleScan);
		cleanNumber = getIntent().getIntExtra("CLEAN_NUMBER", 0);
		fromFuncDialog = getIntent().getBooleanExtra("key_from_func_dialog", false);
		LogUtils.i("Zwx kill privacyNumber mCleanNumber:" + cleanNumber);

		// Registered before any message can arrive, since message 1 is only sent after about 2 s
		// of ticks.
		messageHandler.setOnHandlerMessageListener(this);

		if (getIntent().getBooleanExtra("backHomeFromNotify", false)){
			backHomeFromNotify = true;
		}

		startTimeMillis = System.currentTimeMillis();
	}


	@Override
	protected void onPause() {
		super.onPause();
		isFinishing();
	}

	/**
	 * totalCount of 1 to 4 picks how the 100 steps split across stages; 0 matches no case, so
	 * nothing is posted, the bar stays at 0 and the page never advances. Timing: the first tick
	 * fires after 100 ms and each later one after 20 ms, so progress reaches 100 at about 100 + 99
	 * × 20 = 2080 ms and the completion tick runs 20 ms later.
	 */
	private void startCleanProgress(int totalCount) {
		switch (totalCount) {
			case 1:
				messageHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						if (progress < 100) {
							progress++;
							mCleanProgressBar.setProgress(progress);
							mTvPercent.setText(progress + "");
							//加载延时，数值越大进度一格一格的效果越明显
							messageHandler.postDelayed(this, 20);
							// With one item, stage one shows from 1 to 99, and the tick that reaches
							// 100 keeps its text: secondStageText is only filled for a second item.
							if (progress > 0 && progress < 100) {
								mTvClean.setText(firstStageText);
								mIvBgCircle.setBackground(firstStageBackground);
							} else {
								mTvClean.setText(firstStageText);
							}
						} else if (progress >= 100) {
							if (rotationAnimator != null) {
								rotationAnimator.cancel();
							}
							mIvCircleScan.clearAnimation();
							// The scan image gets the finished background only after its rotation
							// is cancelled and cleared.
							mIvCircleScan.setBackground(getResources().getDrawable(R.drawable.p_));
							Message msg = Message.obtain();
							msg.what = 1;
							// Only the one-item case waits 300 ms here; doHandlerMsg then adds its
							// own 500 ms before jumping.
							messageHandler.sendMessageDelayed(msg, 300);
						}
					}
				}, 100);
				break;

			case 2:
				messageHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						if (progress < 100) {
							progress++;
							mCleanProgressBar.setProgress(progress);
							mTvPercent.setText(progress + "");
							//加载延时，数值越大进度一格一格的效果越明显
							messageHandler.postDelayed(this, 20);
							// Progress 1 to 50 shows slot one and 51 to 100 shows slot two; the
							// value is at least 1 here because it was just incremented.
							if (progress > 0 && progress <= 50) {
								mTvClean.setText(firstStageText);
								mIvBgCircle.setBackground(firstStageBackground);
							} else if (progress > 50 && progress <= 100) {
								mTvClean.setText(secondStageText);
								mIvBgCircle.setBackground(secondStageBackground);
							} else {
								mTvClean.setText(secondStageText);
								mIvBgCircle.setBackground(secondStageBackground);
							}
						} else if (progress == 100) {
							if (rotationAnimator != null) {
								rotationAnimator.cancel();
							}
							mIvCircleScan.clearAnimation();
							mIvCircleScan.setBackground(getResources().getDrawable(R.drawable.p_));
							Message msg = Message.obtain();
							msg.what = 1;
							messageHandler.sendMessage(msg);
						}
					}
				}, 100);
				break;
			case 3:
				messageHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						if (progress < 100) {
							progress++;
							mCleanProgressBar.setProgress(progress);
							mTvPercent.setText(progress + "");
							//加载延时，数值越大进度一格一格的效果越明显
							messageHandler.postDelayed(this, 20);
							// Thirds: 1 to 33 shows slot one, 34 to 66 slot two and 67 to 100 slot
							// three.
							if (progress > 0 && progress <= 33) {
								mTvClean.setText(firstStageText);
								mIvBgCircle.setBackground(firstStageBackground);
							} else if (progress > 33 && progress <= 66) {
								mTvClean.setText(secondStageText);
								mIvBgCircle.setBackground(secondStageBackground);
							} else if (progress > 66 && progress <= 100) {
								mTvClean.setText(thirdStageText);
								mIvBgCircle.setBackground(thirdStageBackground);
							} else {
								mTvClean.setText(thirdStageText);
								mIvBgCircle.setBackground(thirdStageBackground);
							}
						} else if (progress == 100) {
							if (rotationAnimator != null) {
								rotationAnimator.cancel();
							}
							mIvCircleScan.clearAnimation();
							mIvCircleScan.setBackground(getResources().getDrawable(R.drawable.p_));
							Message msg = Message.obtain();
							msg.what = 1;
							messageHandler.sendMessage(msg);
						}
					}
				}, 100);
				break;

			case 4:
				messageHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						if (progress < 100) {
							progress++;
							mCleanProgressBar.setProgress(progress);
							mTvPercent.setText(progress + "");
							//加载延时，数值越大进度一格一格的效果越明显
							messageHandler.postDelayed(this, 20);
							// Quarters: 1 to 25 shows slot one, 26 to 50 slot two, 51 to 75 slot
							// three, and the final branch covers 76 to 100.
							if (progress > 0 && progress <= 25) {
								mTvClean.setText(firstStageText);
								mIvBgCircle.setBackground(firstStageBackground);
							} else if (progress > 25 && progress <= 50) {
								mTvClean.setText(secondStageText);
								mIvBgCircle.setBackground(secondStageBackground);
							} else if (progress > 50 && progress <= 75) {
								mTvClean.setText(thirdStageText);
								mIvBgCircle.setBackground(thirdStageBackground);
							} else {
								mTvClean.setText(fourthStageText);
								mIvBgCircle.setBackground(fourthStageBackground);
							}
						} else if (progress == 100) {
							if (rotationAnimator != null) {
								rotationAnimator.cancel();
							}
							mIvCircleScan.clearAnimation();
							mIvCircleScan.setBackground(getResources().getDrawable(R.drawable.p_));
							Message msg = Message.obtain();
							msg.what = 1;
							messageHandler.sendMessage(msg);
						}
					}
				}, 100);
				break;
		}
	}

	/**
	 * The order of these checks sets which item fills which stage, and only the first four found
	 * are shown. itemCount still counts every set flag, so it is capped at four when passed to
	 * startCleanProgress.
	 */
	private void collectCleanItems() {
		// Example after goCleanVirusAnimationActivity with all other flags false: the message flag
		// fills slot 1, the IP flag slot 2 and the address book flag slot 3, giving itemCount 3
		// and the thirds split.
		if (PrefsUtil.getInstance().getBoolean("mobile_message_whether_peep")) {
			setStageItem(++itemCount, "优化加密信息防止被偷窥", getResources().getDrawable
					(R.drawable.w_));
		}

		if (PrefsUtil.getInstance().getBoolean("mobile_pay_environment_security")) {
			setStageItem(++itemCount, "优化支付环境", getResources().getDrawable(R.drawable.wb));
		}
		if (PrefsUtil.getInstance().getBoolean("mobile_ip_whether_leak")) {
			setStageItem(++itemCount, "优化手机IP防止泄露", getResources().getDrawable
					(R.drawable.wa));
		}
		if (PrefsUtil.getInstance().getBoolean("mobile_address_book_whether_leak")) {
			setStageItem(++itemCount, "优化通讯录防止泄露", getResources().getDrawable(R.drawable.w7));
		}
		if (PrefsUtil.getInstance().getBoolean("mobile_camera_do_not_peep")) {
			setStageItem(++itemCount, "优化手机摄像头防偷窥", getResources().getDrawable
					(R.drawable.w7));
		}
		if (PrefsUtil.getInstance().getBoolean("mobile_microphone_prevent_eavesdrop")) {
			setStageItem(++itemCount, "优化手机麦克风防窃听", getResources().getDrawable
					(R.drawable.w8));
		}
		if (PrefsUtil.getInstance().getBoolean("mobile_photo_album_privacy_safe")) {
			setStageItem(++itemCount, "手机相册信息加密", getResources().getDrawable(R.drawable.wc));
		}
		if (PrefsUtil.getInstance().getBoolean("mobile_chat_message_encrypt")) {
			setStageItem(++itemCount, "手机聊天信息加密", getResources().getDrawable
					(R.drawable.w_));
		}
		if (PrefsUtil.getInstance().getBoolean("mobile_wifi_encrypt")) {
			setStageItem(++itemCount, "优化WIFi网络", getResources().getDrawable(R.drawable.wd));
		}
		if (PrefsUtil.getInstance().getBoolean("mobile_dns_security")) {
			setStageItem(++itemCount, "优化DNS安全", getResources().getDrawable(R.drawable.w9));
		}
		if (PrefsUtil.getInstance().getBoolean("mobile_arp_attack")) {
			setStageItem(++itemCount, "优化ARP攻击", getResources().getDrawable(R.drawable.w8));
		}
		if (PrefsUtil.getInstance().getBoolean("mobile_ssl_security")) {
			setStageItem(++itemCount, "优化加固SSL安全", getResources().getDrawable
					(R.drawable.wc));
		}
		if (PrefsUtil.getInstance().getBoolean("mobile_qos_quality")) {
			setStageItem(++itemCount, "优化Qos质量安全", getResources().getDrawable
					(R.drawable.wb));
		}
		if (PrefsUtil.getInstance().getBoolean("mobile_firewall_service")) {
			setStageItem(++itemCount, "优化防火墙服务", getResources().getDrawable
					(R.drawable.w9));
		}
		if (PrefsUtil.getInstance().getBoolean("mobile_ip_protect")) {
			setStageItem(++itemCount, "优化IP保护服务", getResources().getDrawable
					(R.drawable.wa));
		}
		if (PrefsUtil.getInstance().getBoolean("mobile_anti_hijacking")) {
			setStageItem(++itemCount, "优化网络拦截服务", getResources().getDrawable
					(R.drawable.wd));
		}
		LogUtils.i("Zwx kill CleanAnimation mShowPicNumber:" + itemCount);
		// With six flags set, for instance, itemCount is 6 and the four-stage case runs, while the
		// fifth and sixth calls to setStageItem changed nothing.
		startCleanProgress(Math.min(itemCount, 4));
	}

	/**
	 * Any index outside 1 to 4 matches no case and is ignored, which is what limits the display to
	 * the first four items.
	 */
	private void setStageItem(int i, String ItemText, Drawable ItemBackground) {
		switch (i) {
			case 1:
				firstStageText = ItemText;
				firstStageBackground = ItemBackground;
				break;
			case 2:
				secondStageText = ItemText;
				secondStageBackground = ItemBackground;
				break;
			case 3:
				thirdStageText = ItemText;
				thirdStageBackground = ItemBackground;
				break;
			case 4:
				fourthStageText = ItemText;
				fourthStageBackground = ItemBackground;
				break;
		}
	}

	private void startRotation(final ImageView imageView) {
		// One near-full turn from 0 to 359 degrees every 1500 ms, repeated until cancelled; the
		// linear interpolator keeps the speed even across each restart.
		rotationAnimator = ObjectAnimator.ofFloat(imageView, "rotation", 0, 359f);
		rotationAnimator.setRepeatCount(ObjectAnimator.INFINITE);
		rotationAnimator.setInterpolator(new LinearInterpolator());
		rotationAnimator.setDuration(1500);
		rotationAnimator.start();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// This clears what was posted on messageHandler: every tick, message 1 and the 500 ms
		// jump.
		messageHandler.removeCallbacksAndMessages(null);
	}


	/**
	 * 跳转到成功清理页面
	 */
	private void jumpToCleanedPage(int resultCode) {
		//更新本地缓存表示完成了病毒清理:
		PrefsUtil.getInstance().putBoolean("mobile_whether_clean_virus_day", true);//当天是否完成病毒清理

		// The day's completion flag is written before this jump, so the next page can already read
		// it.
		JumpUtils.jumpCleanedNativeActivity(this, false);

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes Back and Menu, so neither key can leave the screen while the
		// animation runs.
		if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_MENU) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void doHandlerMsg(Message message) {
		switch (message.what) {
			case 1:
				// The 500 ms pause lets the finished state stay on screen before the jump.
				messageHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						if (shouldJumpAfterClean) {
							jumpToCleanedPage(10053);
						} else {
							jumpToCleanedPage(10017);
						}
						// Flags are cleared after the jump is started, so the next launch starts
						// from none set except the three that goCleanVirusAnimationActivity sets.
						resetPrivacySettings();
						finish();
					}
				}, 500);
				break;
		}
	}

	/**
	 * Sets to false each of the sixteen flags that collectCleanItems checks, so no item carries
	 * over to the next run.
	 */
	private void resetPrivacySettings() {
		PrefsUtil.getInstance().putBoolean("mobile_ip_whether_leak", false);
		PrefsUtil.getInstance().putBoolean("mobile_address_book_whether_leak", false);
		PrefsUtil.getInstance().putBoolean("mobile_message_whether_peep", false);
		PrefsUtil.getInstance().putBoolean("mobile_pay_environment_security", false);
		PrefsUtil.getInstance().putBoolean("mobile_camera_do_not_peep", false);
		PrefsUtil.getInstance().putBoolean("mobile_microphone_prevent_eavesdrop", false);
		PrefsUtil.getInstance().putBoolean("mobile_photo_album_privacy_safe", false);
		PrefsUtil.getInstance().putBoolean("mobile_chat_message_encrypt", false);
		PrefsUtil.getInstance().putBoolean("mobile_ssl_security", false);
		PrefsUtil.getInstance().putBoolean("mobile_arp_attack", false);
		PrefsUtil.getInstance().putBoolean("mobile_wifi_encrypt", false);
		PrefsUtil.getInstance().putBoolean("mobile_dns_security", false);
		PrefsUtil.getInstance().putBoolean("mobile_qos_quality", false);
		PrefsUtil.getInstance().putBoolean("mobile_firewall_service", false);
		PrefsUtil.getInstance().putBoolean("mobile_ip_protect", false);
		PrefsUtil.getInstance().putBoolean("mobile_anti_hijacking", false);
	}


}
