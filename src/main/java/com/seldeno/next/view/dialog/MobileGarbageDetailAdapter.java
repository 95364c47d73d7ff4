/*
 * Feeds a list view from the list of maps returned by the activity's getListItem, one row per map.
 * Each map holds image (a Bitmap or an int resource id), title and count as strings, time as a
 * Date, isDir as a Boolean and, for files, size as a long. getView casts each value to that type.
 * Rows are recycled through a ViewHolder kept in the row's tag, and the list is read from the
 * activity again on every call rather than cached.
 */
package com.seldeno.next.view.dialog;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.seldeno.next.utils.MobileAppUtil;
import com.seldeno.next.view.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

public class MobileGarbageDetailAdapter extends BaseAdapter {

	private LayoutInflater sLayoutInflater = null;
	private MobileGarbageDetailCheckActivity sMobileGarbageDetailCheckActivity = null;

	public MobileGarbageDetailAdapter(
			MobileGarbageDetailCheckActivity mobileGarbageDetailCheckActivity,
			MobileUserOperate mobileUserOperate) {
		sMobileGarbageDetailCheckActivity = mobileGarbageDetailCheckActivity;
		sLayoutInflater = LayoutInflater
				.from(mobileGarbageDetailCheckActivity);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as the id.
		return position;
	}

	@Override
	public Object getItem(int position) {
		return sMobileGarbageDetailCheckActivity.getListItem().get(
				position);
	}

	@Override
	public int getCount() {
		// A missing activity or list counts as empty.
		if (null == sMobileGarbageDetailCheckActivity) {
			return 0;
		}

		if (null == sMobileGarbageDetailCheckActivity.getListItem()) {
			return 0;
		}

		return sMobileGarbageDetailCheckActivity.getListItem().size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// The row is inflated without a parent and its views are looked up once, then kept in the
		// tag for reuse.
		if (convertView == null) {
			convertView = sLayoutInflater
					.inflate(
							R.layout.mobile_garbage_detail_check_listview_item,
							null);
			viewHolder = new ViewHolder();

			viewHolder.ivIcon = (ImageView) convertView.findViewById(R.id.arc);
			viewHolder.tvTitle = (TextView) convertView
					.findViewById(R.id.ard);
			viewHolder.tvNumber = (TextView) convertView
					.findViewById(R.id.are);
			viewHolder.tvDate = (TextView) convertView
					.findViewById(R.id.arf);
			viewHolder.tvSize = (TextView) convertView
					.findViewById(R.id.arg);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// 图标
		if (((HashMap<String, Object>) sMobileGarbageDetailCheckActivity
				.getListItem().get(position)).get("image") instanceof Bitmap) {
			viewHolder.ivIcon
					.setImageBitmap((Bitmap) ((HashMap<String, Object>) sMobileGarbageDetailCheckActivity
							.getListItem().get(position)).get("image"));
		} else {
			viewHolder.ivIcon
					.setImageResource((int) ((HashMap<String, Object>) sMobileGarbageDetailCheckActivity
							.getListItem().get(position)).get("image"));
		}
		viewHolder.tvTitle
				.setText((String) ((HashMap<String, Object>) sMobileGarbageDetailCheckActivity
						.getListItem().get(position)).get("title"));
		viewHolder.tvNumber
				.setText((String) ((HashMap<String, Object>) sMobileGarbageDetailCheckActivity
						.getListItem().get(position)).get("count"));
		viewHolder.tvDate
				.setText(formatTime((Date) ((HashMap<String, Object>) sMobileGarbageDetailCheckActivity
						.getListItem().get(position)).get("time")));
		// Directories show no size; files show their size formatted by formetFileSize.
		if ((Boolean) ((HashMap<String, Object>) sMobileGarbageDetailCheckActivity
				.getListItem().get(position)).get("isDir")) {
			viewHolder.tvSize.setText("");
		} else {
			viewHolder.tvSize
					.setText(MobileAppUtil
							.formetFileSize(
									(long) ((HashMap<String, Object>) sMobileGarbageDetailCheckActivity
											.getListItem().get(position))
											.get("size"), false));
		}
		return convertView;
	}

	/**
	 * 格式化时间
	 */
	private String formatTime(Date date) {
		// Builds a new formatter on each call, using the device's default locale and time zone.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String format = sdf.format(date);
		return format;
	}

	/**
	 * Holds the five views of one row so a recycled row can be refilled without searching it
	 * again.
	 */
	static class ViewHolder {
		private ImageView ivIcon;
		private TextView tvTitle;
		private TextView tvNumber;
		private TextView tvDate;
		private TextView tvSize;
	}
}
