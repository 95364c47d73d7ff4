/*
 * Shows the recent files from QqCleanUtils.getRecentFileList in an ExpandableListView through
 * LatelyFileAdapter, with every group expanded and kept open. The back control finishes the
 * activity.
 */
package com.seldeno.next.ui.main.latelyFile;

import android.view.View;
import android.widget.ExpandableListView;

import com.seldeno.next.common.base.BaseActivity;
import com.seldeno.next.ui.R;
import com.seldeno.next.ui.main.latelyFile.adapter.LatelyFileAdapter;
import com.seldeno.next.ui.main.qq.QqCleanUtils;
import com.seldeno.next.utils.StatusBarUtil;

import java.util.List;

public class LateLyFileActivity extends BaseActivity {
    private ExpandableListView expandablelistview;


    @Override
    public int getLayoutId() {
        return R.layout.activity_lately_file_layout;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void initView() {
        StatusBarUtil.setColor(LateLyFileActivity.this, 0,0);
        StatusBarUtil.setLightMode(LateLyFileActivity.this);
        expandablelistview = (ExpandableListView)findViewById(R.id.expandablelistview);
        findViewById(R.id.lly_back_div).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LateLyFileActivity.this.finish();
            }
        });
        //屏蔽默认分组indicator 显示的指示图标
        expandablelistview.setGroupIndicator(null);

        List<RecentFile> recentFileList = QqCleanUtils.getRecentFileList();
        //添加组监听事件
        expandablelistview.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            // Returning true consumes every group click, so tapping a group runs no default toggle
            // and cannot collapse it.
            @Override
            public boolean onGroupClick(ExpandableListView parent, View view, int groupPosition, long id) {
                return true;
            }
        });
        //加载适配器对象
        LatelyFileAdapter adapter = new LatelyFileAdapter(this,recentFileList);
        expandablelistview.setAdapter(adapter);
        //展开分组
        for(int i=0;i<adapter.getGroupCount();i++){
            expandablelistview.expandGroup(i);
        }
    }
}
