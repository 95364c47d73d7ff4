/*
 * Shows a modal prompt about one piece of junk found by the cleaner, either a first-level or a
 * second-level entry. It displays the entry's name, icon, size and description and, for some
 * entries, a tappable file count. show(Object) keeps the entry in garbageInfo and fills the views
 * from its type, and onClick later reads that same entry to decide what the clean button does. The
 * clean button either opens the system app-details screen for caches that must be cleared by hand
 * or passes the entry to the listener's clean. The file count passes the entry to skimFolder, and
 * every click handled here dismisses the dialog.
 */
package com.seldeno.next.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.seldeno.next.bean.clear.GarbageType;
import com.seldeno.next.bean.clear.OneLevelGarbageInfo;
import com.seldeno.next.bean.clear.SecondLevelGarbageInfo;
import com.seldeno.next.utils.FileUtils;
import com.seldeno.next.utils.MobileAppUtil;
import com.seldeno.next.view.R;

/**
 * 清理页面的垃圾详情对话框
 * 
 * */
public class GarbageDetailDialog extends Dialog implements
		View.OnClickListener {

	/**
	 * Set in the constructor; used for icon lookup, string resources and starting the settings
	 * screen.
	 */
	private Context sContext;
	/**
	 * Last entry passed to show(Object); onClick branches on its runtime type.
	 */
	private Object garbageInfo;
	private Button sBtnClean;
	private Button sBtnCancel;
	private ImageView sAppIcon;
	private TextView sTvAppName;
	private TextView sTvGarbageDetail;
	private TextView sTvGarbageSize;
	private TextView sTvGarbageNumber;

	/**
	 * Optional; when it is null, clean and folder clicks only dismiss the dialog.
	 */
	private OnGarbageDetailDialogListener sOnGarbageDetailDialogListener;

	/**
	 * 垃圾清理回调接口
	 * 
	 * */
	public interface OnGarbageDetailDialogListener {
		/**
		 * Receives the shown entry, a OneLevelGarbageInfo or SecondLevelGarbageInfo, when clean is
		 * pressed and no manual-clean redirect applies.
		 */
		void clean(Object garbageInfo);

		/**
		 * 垃圾文件夹查看
		 * 
		 * */
		void skimFolder(SecondLevelGarbageInfo secondLevelGarbageInfo);
	}

	public GarbageDetailDialog(final Context context) {
		super(context, R.style.customClearDialogStyle);
		// The layout must be set before initView, since findViewById only finds views inside the
		// content view.
		setContentView(R.layout.mobile_clean_prompt_dialog);
		initView();
		sContext = context;
		// A tap outside the dialog does not close it.
		this.setCanceledOnTouchOutside(false);
		// 添加下划线
		sTvGarbageNumber.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		// 设置抗锯齿
		sTvGarbageNumber.getPaint().setAntiAlias(true);
		// All three clickable views go through onClick until show(View.OnClickListener) replaces
		// the button listeners.
		sBtnCancel.setOnClickListener(this);
		sBtnClean.setOnClickListener(this);
		// 文件垃圾文件数量可以点击
		sTvGarbageNumber.setOnClickListener(this);
	}

	private void initView() {
		sBtnClean = (Button) findViewById(R.id.wc);
		sBtnCancel = (Button) findViewById(R.id.a8b);
		sTvAppName = (TextView) findViewById(R.id.a86);
		sTvGarbageDetail = (TextView) findViewById(R.id.a87);
		sTvGarbageSize = (TextView) findViewById(R.id.aqq);
		sTvGarbageNumber = (TextView) findViewById(R.id.aqr);
		sAppIcon = (ImageView) findViewById(R.id.aqp);
	}

	public OnGarbageDetailDialogListener getCallbacklistener() {
		return sOnGarbageDetailDialogListener;
	}

	public void setCallbacklistener(
			OnGarbageDetailDialogListener sOnGarbageDetailDialogListener) {
		this.sOnGarbageDetailDialogListener = sOnGarbageDetailDialogListener;
	}

	/**
	 * Writes the name and size labels directly; show(Object) overwrites both.
	 */
	public void setTxt(String a, String b) {
		sTvAppName.setText(a);
		sTvGarbageSize.setText(b);
	}

	public void setCancleButton(String a) {
		sBtnCancel.setText(a);
	}

	/**
	 * @param garbageInfo 包括一级垃圾和二级垃圾
	 */
	public void show(Object garbageInfo) {
		this.garbageInfo = garbageInfo;
		// An object of any other type is stored, but the views keep whatever they held before
		// showing.
		if (garbageInfo instanceof OneLevelGarbageInfo) {
			OneLevelGarbageInfo oneLevelGarbageInfo = (OneLevelGarbageInfo) garbageInfo;

			sTvAppName.setText(oneLevelGarbageInfo.getAppGarbageName());
			sBtnClean.setText("清理");
			// The icon falls back from the installed app's icon, to the icon of the APK at the
			// catalog path, to a default drawable.
			Drawable icon = FileUtils.getAppIconFromPackageName(sContext,
					oneLevelGarbageInfo.getAppPackageName());
			// 为空
			if (null == icon
					&& !TextUtils.isEmpty(oneLevelGarbageInfo
							.getGarbageCatalog())) {
				// 根据路径设置文件icon
				icon = FileUtils.getApkIconFromPath(sContext,
						oneLevelGarbageInfo.getGarbageCatalog());
			}
			if (null != icon) {
				sAppIcon.setImageDrawable(icon);
			} else {
				sAppIcon.setImageResource(R.drawable.a0q);
			}
			// 如果是一级垃圾是广告软件或缓存中的垃圾，需要显示文件数量
			if (oneLevelGarbageInfo.getGarbageType() == GarbageType.TYPE_AD
					|| oneLevelGarbageInfo.getGarbageType() == GarbageType.TYPE_CACHE) {
				sTvGarbageNumber.setVisibility(View.VISIBLE);
			} else {
				sTvGarbageNumber.setVisibility(View.GONE);
			}
			String descMsg = "";
			// Memory entries say the app runs in the background, other and ad entries share one
			// wording, and every remaining type is described as an installation package.
			if (oneLevelGarbageInfo.getGarbageType() == GarbageType.TYPE_MEMORY) {
				// 内存垃圾
				descMsg = "<font color='#555555'>"
						+ oneLevelGarbageInfo.getAppGarbageName()
						+ "正在后台运行，</font>"
						+ "<font color='#555555'>清理后手机更流畅</font>";
			} else if (oneLevelGarbageInfo.getGarbageType() == GarbageType.TYPE_OTHER) {
				// 其他垃圾
				descMsg = "<font color='#555555'>这是"
						+ oneLevelGarbageInfo.getAppGarbageName()
						+ "，</font>"
						+ "<font color='#555555'>清理后不影响正常使用。</font>";
			} else if (oneLevelGarbageInfo.getGarbageType() == GarbageType.TYPE_AD) {
				// 广告垃圾
				descMsg = "<font color='#555555'>这是"
						+ oneLevelGarbageInfo.getAppGarbageName()
						+ "，</font>"
						+ "<font color='#555555'>清理后不影响正常使用。</font>";
			} else {
				// 安装包垃圾
				descMsg = "<font color='#555555'>这是"
						+ oneLevelGarbageInfo.getAppGarbageName()
						+ "的安装包，</font>"
						+ "<font color='#555555'>清理后不影响正常使用。</font>";
			}
			sTvGarbageDetail.setVisibility(View.VISIBLE);
			// Html.fromHtml turns the font tags into grey styled text.
			sTvGarbageDetail.setText(Html.fromHtml(descMsg));
			// R.string.ek takes the size as formatted by formetFileSize.
			sTvGarbageSize.setText(sContext.getString(R.string.ek, MobileAppUtil
					.formetFileSize(oneLevelGarbageInfo.getTotalSize(), false)));
		} else if (garbageInfo instanceof SecondLevelGarbageInfo) {
			SecondLevelGarbageInfo secondLevelGarbageInfo = (SecondLevelGarbageInfo) garbageInfo;

			// 设置二级垃圾名字和图标以及相关描述
			sTvAppName.setText(secondLevelGarbageInfo.getGarbageName());
			// 二级垃圾中的根据父类名判断
			if (!TextUtils.isEmpty(secondLevelGarbageInfo.getAppGarbageName())) {
				sTvGarbageDetail.setVisibility(View.VISIBLE);
				String appName = secondLevelGarbageInfo.getAppGarbageName();
				String descMsg = "";
				// Keeps only the text before the first 的 in the app name, so a name like A的B is
				// shortened to A before the entry name is appended.
				if (appName.contains("的")) {
					descMsg = "<font color='#555555'>这是"
							+ appName.substring(0, appName.indexOf("的"))
							+ "的"
							+ secondLevelGarbageInfo.getGarbageName()
							+ "，</font>"
							+ "<font color='#555555'>清理后不影响正常使用。</font>";
				} else {
					descMsg = "<font color='#555555'>这是"
							+ appName
							+ "的"
							+ secondLevelGarbageInfo.getGarbageName()
							+ "，</font>"
							+ "<font color='#555555'>清理后不影响正常使用。</font>";
					// 特殊文案定制
					if ("系统缓存".equals(appName)) {
						descMsg = "<font color='#555555'>这是"
								+ secondLevelGarbageInfo.getGarbageName()
								+ "的"
								+ appName
								+ "，</font>"
								+ "<font color='#555555'>清理后不影响正常使用。</font>";
					}
				}
				sTvGarbageDetail.setText(Html.fromHtml(descMsg));
			} else {
				sTvGarbageDetail.setVisibility(View.GONE);
			}
			sTvGarbageSize.setText(sContext.getString(R.string.ek, MobileAppUtil
					.formetFileSize(secondLevelGarbageInfo.getGarbageSize(),
							false)));

			// 如果包名存在，且是手动清理的，直接在这块进行处理不在具体处理
			if (!TextUtils.isEmpty(secondLevelGarbageInfo.getPackageName())
					&& GarbageType.TYPE_APP_CACHE_IN_SYSTEM == secondLevelGarbageInfo.getGarbageType()) {
				sBtnClean.setText("手动清理");
				Drawable icon = FileUtils.getAppIcon(sContext,
						secondLevelGarbageInfo.getPackageName());
				if (null != icon) {
					sAppIcon.setImageDrawable(icon);
				} else {
					sAppIcon.setImageResource(R.drawable.a0q);
				}
				sTvGarbageNumber.setVisibility(View.GONE);
			} else {
				sBtnClean.setText("清理");
				sAppIcon.setImageResource(R.drawable.a0q);
				// 文件数量大于0，可以显示文件数量并点击
				if (secondLevelGarbageInfo.getFilesCount() > 0) {
					sTvGarbageNumber.setVisibility(View.VISIBLE);
					sTvGarbageNumber.setText(sContext.getString(R.string.ee, secondLevelGarbageInfo.getFilesCount()));
				} else {
					sTvGarbageNumber.setVisibility(View.GONE);
				}
			}
		}
		// Shown last, after every view is filled.
		this.show();
	}

	/**
	 * Shows first, then routes both buttons to the given listener. Clicks on them no longer reach
	 * onClick, so they neither call the callback nor dismiss through it, while the file count
	 * still uses onClick.
	 */
	public void show(View.OnClickListener listener) {
		this.show();
		sBtnClean.setOnClickListener(listener);
		sBtnCancel.setOnClickListener(listener);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Clean button: the redirect needs a non-empty type string and type
		// TYPE_APP_CACHE_IN_SYSTEM, and it builds a URI of the form package: followed by the
		// package name.
		if (id == R.id.wc) {
			// 需手动清理的系统缓存跳转到应用信息页
			if (garbageInfo instanceof SecondLevelGarbageInfo
					&& !TextUtils.isEmpty(((SecondLevelGarbageInfo) garbageInfo).getGarbageType().getStringValue())
					&& GarbageType.TYPE_APP_CACHE_IN_SYSTEM == ((SecondLevelGarbageInfo) garbageInfo)
							.getGarbageType()) {
				// 跳转到应用信息处进行手动清理
				Intent intent = new Intent();
				// The action string opens the system app-details settings screen for the package
				// in the data URI.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
				Uri uri = Uri
						.parse("package:"
								+ ((SecondLevelGarbageInfo) garbageInfo)
										.getPackageName());
				intent.setData(uri);
				sContext.startActivity(intent); // 跳转应用信息
			} else {
				if (null != sOnGarbageDetailDialogListener) {
					sOnGarbageDetailDialogListener.clean(garbageInfo);
				}
			}
		} else if (id == R.id.aqr) {
			// 查看文件夹
			if (garbageInfo instanceof SecondLevelGarbageInfo) {
				// File count text: only second-level entries can be browsed.
				if (null != sOnGarbageDetailDialogListener) {
					sOnGarbageDetailDialogListener
							.skimFolder((SecondLevelGarbageInfo) garbageInfo);
				}
			}
		}
		// Runs after every click routed here, including cancel, which has no other effect.
		this.dismiss();
	}
}
