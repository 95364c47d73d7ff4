/*
 * Shows the notification store's flattened list in a sectioned RecyclerView, with an inflated
 * header row showing the count and an empty 120 dp footer. The adapter is bound to the live list
 * returned by getNotifyCleanList, so reloadData only rebuilds that list, notifies the adapter and
 * refreshes the count. Tapping a non-header row launches that notification's target and then
 * deletes it; swiping deletes without launching. Both paths reload and post a bus event, and a
 * received event notifies the adapter and marks the fragment to reload on its next onResume. The
 * two clean-all buttons empty the whole store.
 */
package com.seldeno.next.ui.notification;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.seldeno.next.bean.NotifyCleanInfo;
import com.seldeno.next.common.base.BaseFragment;
import com.seldeno.next.common.baserx.RxBus;
import com.seldeno.next.common.commonwidget.banner.DensityUtils;
import com.seldeno.next.ui.R;
import com.seldeno.next.ui.notification.adapter.NotifySectionAdapter;
import com.seldeno.next.utils.TimeUtils;
import com.seldeno.next.view.ShimmerLayout;
import com.blankj.utilcode.util.LogUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback;
import com.chad.library.adapter.base.listener.OnItemSwipeListener;

import io.reactivex.functions.Consumer;

import java.net.URISyntaxException;
import java.util.List;

public class NotifyCleanListFragment extends BaseFragment implements View.OnClickListener {
    private RecyclerView recyclerView;//内容布局
    private ShimmerLayout shimmerLayout; //shimmer
    private NotifySectionAdapter sectionAdapter;
    /**
     * The same object as the store's flattened list, rebuilt in place, which is why reloadData can
     * ignore getNotifyCleanList's return value.
     */
    private List<NotifyCleanInfo> cleanInfos;
    private static final String TAG = NotifyCleanListFragment.class.getSimpleName();
    private TextView headerCountText;
    /**
     * Set by the bus event and consumed once in onResume.
     */
    private boolean needsRefresh;

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_notify_clean_list;
    }

    @Override
    public void initPresenter() {
    }

    @Override
    protected void initView(View view) {
        // Inflated without a parent; it becomes the adapter's header view further down.
        View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_notify_clean_header, null);
        headerCountText = headerView.findViewById(R.id.alz);
        // Set when the view is created, and again on each reload.
        headerCountText.setText(NotificationUtil.getNotifyCleanNum() + "");
        view.findViewById(R.id.rp).setOnClickListener(this);
        view.findViewById(R.id.ach).setOnClickListener(this);
        view.findViewById(R.id.aci).setOnClickListener(this);
        shimmerLayout = view.findViewById(R.id.fe);
        shimmerLayout.startShimmerAnimation();
        recyclerView = view.findViewById(R.id.ua);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Rebuilds the flattened list before the adapter takes it.
        cleanInfos = NotificationUtil.getNotifyCleanList();
        sectionAdapter = new NotifySectionAdapter(R.layout.item_notify_clean_content,R.layout.item_notify_clean_head ,cleanInfos);
        sectionAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                LogUtils.iTag("chenjiang","onItemClick: " + position);
                NotifyCleanInfo info = (NotifyCleanInfo) sectionAdapter.getItem(position);
                // Header rows do nothing on tap.
                if (info == null || info.isHeader)return;
                launchNotifyContent(info);
                // The notification's target is started first, then the item is deleted from the
                // store.
                onNotifyItemHandled(position, info, sectionAdapter);
            }
        });
        sectionAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                LogUtils.iTag("chenjiang","onItemChildClick: " + position);
                try {
                    NotifyCleanInfo info = (NotifyCleanInfo) sectionAdapter.getItem(position);
                    onItemChildAction(view, info, sectionAdapter);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        Paint p = new Paint();
        p.setAntiAlias(true);
        p.setTextSize(20);
        p.setColor(Color.BLACK);
        ItemDragAndSwipeCallback itemDragAndSwipeCallback = new ItemDragAndSwipeCallback(sectionAdapter);
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(itemDragAndSwipeCallback);
        itemTouchHelper.attachToRecyclerView(recyclerView);
        // Rows can be swiped away in either horizontal direction.
        itemDragAndSwipeCallback.setSwipeMoveFlags(ItemTouchHelper.START | ItemTouchHelper.END);
        sectionAdapter.enableSwipeItem();
        sectionAdapter.setOnItemSwipeListener(new OnItemSwipeListener() {
            @Override
            public void onItemSwipeStart(RecyclerView.ViewHolder viewHolder, int pos) {
                Log.d(TAG, "view swiped start: " + pos);
                BaseViewHolder holder = (BaseViewHolder) viewHolder;

            }

            @Override
            public void clearView(RecyclerView.ViewHolder viewHolder, int pos) {
            	LogUtils.iTag("chenjiang","View reset: " + pos);
                BaseViewHolder holder = (BaseViewHolder) viewHolder;
            }

            @Override
            public void onItemSwiped(RecyclerView.ViewHolder viewHolder, int pos) {
                LogUtils.iTag("chenjiang", "View Swiped: " + pos);
                NotifyCleanInfo info = (NotifyCleanInfo) sectionAdapter.getItem(pos);
                if (info == null) return;
                // A swiped header is not passed to the store; only items are deleted there.
                if (info.isHeader) return;
                onNotifyItemHandled(pos, info, sectionAdapter);
            }

            @Override
            public void onItemSwipeMoving(Canvas canvas, RecyclerView.ViewHolder viewHolder, float dX, float dY, boolean isCurrentlyActive) {
                // Fills the row's canvas with the gh colour while it is being dragged.
                canvas.drawColor(ContextCompat.getColor(getActivity(), R.color.gh));
            }
        });
        recyclerView.setAdapter(sectionAdapter);
        sectionAdapter.addHeaderView(headerView);
        LinearLayout layout = new LinearLayout(getActivity());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // The footer is an empty vertical layout 120 dp tall.
        params.height = DensityUtils.dp2px(getActivity(),120);
        layout.setLayoutParams(params);
        layout.setOrientation(LinearLayout.VERTICAL);
        sectionAdapter.addFooterView(layout);

        mRxManager.on("action_notify_item_changed", new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
                sectionAdapter.notifyDataSetChanged();
                needsRefresh = true;
            }
        });
    }

    private void onNotifyItemHandled(int position, NotifyCleanInfo info, NotifySectionAdapter sectionAdapter) {
        // Removes the item from its package's list; if it was the last one, the next rebuild also
        // drops the header.
        NotificationUtil.deleteNotifyCleanInfo(info);
        reloadData();
        // Other subscribers of this event notify their adapters and reload on their next resume.
        RxBus.getInstance().post("action_notify_item_changed", "");
    }

    /**
     * Posted, so that a swipe's own removal of its row is done before the list is rebuilt.
     */
    private void reloadData() {
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                // Return ignored: the rebuild changes cleanInfos in place.
                NotificationUtil.getNotifyCleanList();
                sectionAdapter.notifyDataSetChanged();
                // Recomputed after the rebuild so the count matches the rows shown.
                headerCountText.setText(NotificationUtil.getNotifyCleanNum() + "");
            }
        });
    }

    private void onItemChildAction(View view, NotifyCleanInfo info, NotifySectionAdapter sectionAdapter) {
    }

    @Override
    public void onResume() {
        super.onResume();
        if (needsRefresh) {
            // Rebuilds after a bus event received while this fragment was paused; the flag is
            // cleared so it runs once.
            reloadData();
            needsRefresh = false;
        }

    }

    /**
     * 删除fragment的时候，清除掉animation
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (shimmerLayout != null) {
            shimmerLayout.stopShimmerAnimation();
        }
        if (sectionAdapter != null) {
            // Lets the adapter release its own resources along with the view.
            sectionAdapter.onDestroy();
        }
    }

    private void launchNotifyContent(NotifyCleanInfo info) {
        // Tried in order: the notification's own PendingIntent, then its stored intent URI, then
        // the package's launch intent.
        if (info.contentPendingIntent != null) {
            try {
                info.contentPendingIntent.send();
            } catch (PendingIntent.CanceledException e) {
                e.printStackTrace();
            }
        } else if (!TextUtils.isEmpty(info.intentUri)) {
            try {
                Intent intent = Intent.parseUri(info.intentUri, 0);
                if (null != intent) {
                    // The selector is cleared so the intent resolves by its own action, data and
                    // component.
                    intent.setSelector(null);
                    // The URI grant flags are removed, so starting the intent passes on none of
                    // this app's URI access.
                    intent.setFlags(intent.getFlags() & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION
                            | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                            | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                            | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION));
                    String ownPackage = getActivity().getPackageName();
                    ComponentName component = intent.getComponent();
                    // Intents aimed at this app's own package or one of its components are dropped
                    // without starting anything.
                    if (ownPackage.equals(intent.getPackage())
                            || (component != null && ownPackage.equals(component.getPackageName()))) {
                        return;
                    }
                    // The intent is tried as an activity, then a service, then a broadcast.
                    try {
                        startActivity(intent);//有些is startservice
                    } catch (RuntimeException e) {
                        // startService returns null when no service matches, and a thrown
                        // exception leaves it null too, so either case falls back to a broadcast.
                        ComponentName started = null;
                        try {
                            started = getActivity().startService(intent);//调用service
                        } catch (RuntimeException ignored) {
                        }
                        if (started == null) {
                            getActivity().sendBroadcast(intent);//调用广播
                        }
                    }
                }
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }
        } else if (!TextUtils.isEmpty(info.packageName)) {
            // Null when the package has no launchable activity, in which case nothing starts.
            Intent intent = getActivity().getPackageManager().getLaunchIntentForPackage(info.packageName);
            if (intent != null) {
                startActivity(intent);
            }
        }

    }

    /**
     * 判断是否是合法的postion
     *
     * @param position
     * @return
     */
    private boolean isValidPosition(int position) {
        if (position >= 0 && position < cleanInfos.size()) {
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        if (TimeUtils.isFastClick(500)) {
            return;
        }

        // Guards against a click arriving after the fragment was detached.
        if (getActivity() == null) return;
        switch (v.getId()) {
            case R.id.rp://回退按钮
                getActivity().finish();
                break;
            case R.id.ach:
            case R.id.aci://一键清理
                NotificationUtil.clearAllNotifyCleanInfo();
                // After the clear, the rebuild finds no headers and the count shows 0 − 0 = 0.
                reloadData();
                break;
        }
    }
}
