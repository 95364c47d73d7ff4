/*
 * Feeds an expandable list whose groups are RecentFile entries, each shown with its title and
 * icon, and whose children are the EssFile items in that group's file list. Group and child rows
 * are inflated only when no recycled view is passed in, and their view holders are kept in the
 * view's tag for reuse. Each child row opens its file on tap and picks its icon by kind: Glide for
 * pictures and videos, a cached or background-loaded package icon for apk files, and the file's
 * own icon resource otherwise. ApkImgTask fills in the apk icon later and caches it, so later
 * binds can read it straight from ACache.
 */
package com.seldeno.next.ui.main.latelyFile.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seldeno.next.common.commonutils.ACache;
import com.seldeno.next.ui.R;
import com.seldeno.next.ui.main.latelyFile.EssFile;
import com.seldeno.next.ui.main.latelyFile.RecentFile;
import com.seldeno.next.ui.main.latelyFile.utile.ApkImgTask;
import com.seldeno.next.ui.main.latelyFile.utile.BrowserUtil;
import com.bumptech.glide.Glide;

import java.util.List;

public class LatelyFileAdapter extends BaseExpandableListAdapter {
    /**
     * The list from the constructor is stored by reference, not copied; a null list gives zero
     * groups.
     */
    private List<RecentFile> list;//数据源

    private Activity activity;

    /**
     * These fields only hold the holder of the row currently being bound and are overwritten on
     * each call; each row's own holder lives in its view tag.
     */
    private ViewHolder1 viewHolder1;
    private ViewHolder2 viewHolder2;

    public LatelyFileAdapter(Activity activity, List<RecentFile> list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public int getGroupCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public int getChildrenCount(int i) {
        // A group whose file list is null has no children; i must be a valid group index.
        return list.get(i).getFileList() == null ? 0 : list.get(i).getFileList().size();
    }

    @Override
    public Object getGroup(int i) {
        return null;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return null;
    }

    @Override
    public long getGroupId(int i) {
        return 0;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int i, final boolean isExpanded, View view, ViewGroup viewGroup) {
        // A null view means nothing can be recycled, so the row is inflated once and its holder is
        // stored in the tag; otherwise the saved holder is reused, which avoids looking the views
        // up again.
        if (view == null) {
            view = View.inflate(viewGroup.getContext(), R.layout.item_lately_file_recent, null);
            viewHolder1 = new ViewHolder1(view);
            view.setTag(viewHolder1);
        } else {
            viewHolder1 = (ViewHolder1) view.getTag();
        }
        viewHolder1.tvFileTitleType.setText(list.get(i).title);
        viewHolder1.imFileTitleType.setImageResource(list.get(i).fileIcon);
        return view;
    }

    @Override
    public boolean isChildSelectable(int i, int i1) {
        return false;
    }

    @Override
    public View getChildView(int i, int i1, boolean b, View view, ViewGroup viewGroup) {

        View view2 = view;
        if (view2 == null) {
            view2 = View.inflate(viewGroup.getContext(), R.layout.item_lately_ess_recent, null);
            viewHolder2 = new ViewHolder2(view2);
            view2.setTag(viewHolder2);
        } else {
            viewHolder2 = (ViewHolder2) view2.getTag();
        }

        RecentFile recentFile = list.get(i);
        final EssFile essFile = recentFile.getFileList().get(i1);

        viewHolder2.tvFileName.setText(essFile.mFileName);
        viewHolder2.tv_ess_file_size.setText(essFile.mFileSize);
        // The listener is reset on every bind and captures the final essFile, so a recycled row
        // opens the file it shows now, not the file it showed earlier.
        viewHolder2.item_child_view_div.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BrowserUtil.openFileByCustom(activity,essFile.getFile());
            }
        });

        // A running task belongs to the file this recycled row showed before.
        if (viewHolder2.mApkImgTask.getStatus() == ApkImgTask.Status.RUNNING) {
            // After cancel(true), AsyncTask delivers onCancelled instead of onPostExecute, so the
            // old file's icon cannot land in this row; a new task is needed because a task can be
            // executed only once.
            viewHolder2.mApkImgTask.cancel(true);
            viewHolder2.mApkImgTask = new ApkImgTask(viewHolder2);
        }
        //图片和视频用Glide加载，APP取安装包图标，其余用文件类型图标
        if (recentFile.isPic){//图片加载
            Glide.with(activity).load(essFile.mFilePath)
                    .error(R.drawable.icon_unknow)//加载出错的时候显示
                    .into(viewHolder2.imFileType);
        } else if (essFile.mFileParentIcon == R.drawable.icon_main_class_apk){//APP
            // The cache key is the file path, the same key ApkImgTask stores under; a hit skips
            // parsing the archive.
            Drawable _dra =ACache.get(activity).getAsDrawable(essFile.mFilePath);
            if(_dra != null){
                viewHolder2.imFileType.setImageDrawable(_dra);
            }else {
                if (viewHolder2.mApkImgTask.getStatus() == ApkImgTask.Status.RUNNING) {
                    viewHolder2.mApkImgTask.cancel(true);
                    // 重新new一个task，不能把之前的execute，之前那个不会被执行的
                    viewHolder2.mApkImgTask = new ApkImgTask(viewHolder2);
                }
                // execute on a FINISHED task throws IllegalStateException, so a row that already
                // loaded one icon gets a fresh task; a PENDING task is executed as it is.
                if(viewHolder2.mApkImgTask.getStatus()==ApkImgTask.Status.FINISHED){
                    viewHolder2.mApkImgTask = new ApkImgTask(viewHolder2);
                }
                // The image view keeps its current drawable until onPostExecute sets the loaded
                // icon or the fallback.
                viewHolder2.mApkImgTask.execute(essFile.mFilePath);
            }
        }else if (essFile.mFileParentIcon == R.drawable.icon_main_class_video) {
            Glide.with(activity).load(essFile.mFilePath)
                    .error(R.drawable.icon_unknow)//加载出错的时候显示
                    .into(viewHolder2.imFileType);
        }else {
            // Any other kind uses the drawable resource stored on the EssFile.
            viewHolder2.imFileType.setImageResource(essFile.mFileIcon);
        }

        return view2;
    }


    /**
     * Holds the views of a child row plus the icon task tied to this holder; the task writes its
     * result into imFileType.
     */
    public static class ViewHolder2 {
        public final TextView tvFileName;
        public final ImageView imFileType;
        public final TextView tv_ess_file_size;
        public final RelativeLayout item_child_view_div;
        public ApkImgTask mApkImgTask;

        public ViewHolder2(View view) {
            tvFileName = (TextView) view.findViewById(R.id.tv_ess_file_title_type);
            imFileType = (ImageView) view.findViewById(R.id.im_ess_file_title_type);
            tv_ess_file_size = (TextView) view.findViewById(R.id.tv_ess_file_size);
            item_child_view_div = (RelativeLayout) view.findViewById(R.id.item_child_view_div);
            // Each holder starts with a PENDING task, so the status checks in getChildView never
            // meet null.
            mApkImgTask = new ApkImgTask(this);
        }

    }

    /**
     * Holds the title text and icon views of a group row.
     */
    public static class ViewHolder1 {
        private final TextView tvFileTitleType;
        private final ImageView imFileTitleType;

        public ViewHolder1(View view) {
            tvFileTitleType = (TextView) view.findViewById(R.id.tv_file_title_type);
            imFileTitleType = (ImageView) view.findViewById(R.id.im_file_title_type);
        }

    }

}
