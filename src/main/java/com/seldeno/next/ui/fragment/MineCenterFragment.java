/*
 * Lazy-loaded settings tab that lists two entries, feedback and about, in a vertical RecyclerView
 * and opens the matching screen when one is tapped. initView builds the list through
 * getSettingList, wires a click listener that routes on each entry's title string resource, and
 * sets the adapter. Visibility changes only log and call loadADLocal.
 */
package com.seldeno.next.ui.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.seldeno.next.common.base.BaseLazyFragment;
import com.seldeno.next.ui.R;
import com.seldeno.next.ui.adapter.ItemClickListener;
import com.seldeno.next.ui.adapter.SettingsAdapter;
import com.seldeno.next.ui.bean.SettingsBean;
import com.seldeno.next.ui.main.mine.AboutActivity;
import com.seldeno.next.ui.main.mine.FeedbackActivity;
import com.seldeno.next.utils.Logger;

import java.util.ArrayList;
import java.util.List;

public class MineCenterFragment extends BaseLazyFragment {
    private static final String TAG = "MineCenterFragment";
    RecyclerView mRecyclerView;
    FrameLayout ad_container;

    /**
     * Reused across getSettingList calls rather than reallocated.
     */
    private List<SettingsBean> settingsBeanList;


    @Override
    protected int getLayoutResource() {
        return R.layout.mobile_main_fragment_person_layout;
    }

    @Override
    protected void initView(View view) {
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        ad_container = (FrameLayout) view.findViewById(R.id.ad_container);
        // A linear layout manager gives a single vertical list.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter renders each SettingsBean with the item_settings row layout.
        SettingsAdapter adapter = new SettingsAdapter(getContext(),R.layout.item_settings,
                getSettingList());
        adapter.setItemClickListener(new ItemClickListener<SettingsBean>() {
            @Override
            public void onItemClick(int position, SettingsBean itemInfo) {
                // Entries are identified by their title string id, so a new entry needs a matching
                // branch here; unmatched ids do nothing.
                int titleStr = itemInfo.titleStr;
                if(titleStr == R.string.about){
                    Intent intent = new Intent(getActivity(), AboutActivity.class);
                    startActivity(intent);
                }else if (titleStr == R.string.feedback){
                    FeedbackActivity.startFeedbackActivity(getActivity());
                }
            }
        });
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    public void setUpData() {

    }

    @Override
    public void initPresenter() {

    }


    /**
     * Clears and then refills the same list, so repeated calls yield exactly two entries instead
     * of appending duplicates. The order is feedback first, then about.
     */
    private List<SettingsBean> getSettingList(){
        if (settingsBeanList != null){
            settingsBeanList.clear();
        }
        if (settingsBeanList == null){
            settingsBeanList = new ArrayList<>();
        }
        settingsBeanList.add(new SettingsBean(R.drawable.ic_setting_feedback,R.string.feedback));
        settingsBeanList.add(new SettingsBean(R.drawable.ic_setting_about,R.string.about));
        return settingsBeanList;
    }


    @Override
    public void onResume() {
        super.onResume();
        Logger.e(TAG, "onResume");
    }

    @Override
    protected void onVisible() {
        // Each visibility notification triggers loadADLocal.
        Logger.e(TAG, "onVisible");
        loadADLocal();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    @Override
    protected void onInvisible() {
        Logger.e(TAG, "onInvisible");
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.e(TAG, "onPause");
    }


    private void loadADLocal(){

    }


}
