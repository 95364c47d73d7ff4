/*
 * A linear layout manager that catches IndexOutOfBoundsException thrown during child layout and
 * prints its stack trace. That layout pass is left unfinished, and a later layout has to catch up.
 */
package com.seldeno.next.view;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 列表数据在扫描线程中变化时，布局可能读到已变化的数据而抛出 IndexOutOfBoundsException；
 * 这里忽略这一次布局，等下一次刷新。
 */
public class WrapContentLinearLayoutManager extends LinearLayoutManager {

    public WrapContentLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }
}
