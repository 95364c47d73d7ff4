/*
 * Shows a list of strings as a dropdown popup with rows 48 dp tall and 135 dp wide. The list
 * height is capped at five rows, so longer lists scroll. The selected name goes to
 * PopWindowAdapter for display, and changeSeleteItem can change it later. Picking a row, pressing
 * a key in the list or touching the bare content area closes the popup. The registered
 * OnPopupWindowClickListener hears every dismiss and, for a pick, also gets the row position.
 */
package com.seldeno.next.ui.main.wechat.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import androidx.fragment.app.Fragment;

import com.seldeno.next.ui.R;
import com.seldeno.next.ui.main.wechat.adapter.PopWindowAdapter;

import java.util.List;

public class RankPopWindow extends PopupWindow {
    private PopWindowAdapter adapter;

    private OnPopupWindowClickListener clickListener;

    public RankPopWindow(Activity activity, Fragment fragment, final List<String> list, String selecteName, View location) {
        super(activity);
        initView(activity, list, selecteName);

        if(fragment == null || !fragment.isAdded()) {
            return;
        }

        dismiss();
    }

    public RankPopWindow(Activity activity, final List<String> list, String selecteName, View location) {
        super(activity);
        initView(activity,list,selecteName);
    }

    private void initView(Activity activity,final List<String> list, String selecteName){
        View view= LayoutInflater.from(activity).inflate(R.layout.popup_window_ranking_classify,null);
        ListView listView= view.findViewById(R.id.azr);
        // Any key event on the list, including a back press, closes the popup and is consumed so
        // it goes no further.
        listView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                dismiss();
                return true;
            }
        });

        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        float density = metrics.density;
        int densityDpi = metrics.densityDpi;
        // Converts 48 dp to pixels: at density 2.0 a row is 96 px and the list 270 px wide.
        float itemHeight = 48*density; //itemHeight px ,转dip;
        float itemWidth = 135*density;

        int windowWidth =  activity.getWindowManager().getDefaultDisplay().getWidth();
        // Caps the list at five rows: at density 2.0 eight items give 480 px and three give 288
        // px, while an empty list gets height 0.
        int height = list.size() > 5 ? ((int)itemHeight)*5 : ((int)itemHeight)*list.size();
        // The window wraps its content, so its size comes from the list's fixed layout params set
        // below.
        this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setContentView(view);
        listView.setBackgroundColor(Color.WHITE);

        // The cast holds only while the list's parent in the layout is a LinearLayout.
        LinearLayout.LayoutParams linearLayoutParams = (LinearLayout.LayoutParams)listView.getLayoutParams();
        linearLayoutParams.height = height;
        linearLayoutParams.width = (int)itemWidth;

        listView.setLayoutParams(linearLayoutParams);

        adapter = new PopWindowAdapter(activity,list, selecteName,itemHeight);
        listView.setAdapter(adapter);
        listView.setPressed(true);


        this.setFocusable(true);
        this.setTouchable(true);
        this.setOutsideTouchable(true);
        Drawable dw = new BitmapDrawable();
        this.setBackgroundDrawable(dw);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // dismiss runs the dismiss listener first, so a caller sees
                // onPopupWindowDismissListener before onItemClickListener for the same pick.
                dismiss();
                if(clickListener != null){
                    clickListener.onItemClickListener(position);
                }

            }
        });

        this.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                if(clickListener != null){
                    clickListener.onPopupWindowDismissListener();
                }
            }
        });


        // Touches that reach the root view, rather than being taken by the list rows, drop focus
        // and close the popup.
        getContentView().setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                RankPopWindow.this.setFocusable(false);
                RankPopWindow.this.dismiss();
                return true;
            }
        });
    }

    /**
     * Redraws the rows so the highlight follows the new name.
     */
    public void changeSeleteItem(final String seleName){
        if(adapter!=null){
            adapter.changeSeleteName(seleName);
            adapter.notifyDataSetChanged();
        }
    }

    public void setOnPopupWindowClickListener(OnPopupWindowClickListener onPopupWindowClickListener){
        clickListener = onPopupWindowClickListener;
    }

	public interface OnPopupWindowClickListener{
		 void onItemClickListener(int position);
		void onPopupWindowDismissListener();
	}
}
