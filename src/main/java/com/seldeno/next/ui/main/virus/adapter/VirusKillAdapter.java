/*
 * Binds a list of ApkInfo items to inflated row views that show each app's name and icon, and
 * reuses recycled rows through a holder kept in the view's tag. A tap on any row starts
 * SoftManagerActivity.
 */
package com.seldeno.next.ui.main.virus.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.seldeno.next.bean.software.ApkInfo;
import com.seldeno.next.ui.R;
import com.seldeno.next.ui.main.software.SoftManagerActivity;
import com.seldeno.next.utils.FileUtils;
import com.seldeno.next.utils.MobileAppUtil;

import java.util.List;

public class VirusKillAdapter extends ArrayAdapter<ApkInfo> {


    private final int layoutResId;
    /**
     * This is the same list passed to super, so getView reads the items the ArrayAdapter counts
     * and positions stay aligned only while both refer to that list.
     */
    private final List<ApkInfo> datas;

    public VirusKillAdapter(Context context, int resource,
                                           List<ApkInfo> datas) {
        super(context, resource, datas);
        layoutResId = resource;
        this.datas = datas;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {


        // When convertView is recycled, this fresh holder is dropped and replaced by the one
        // stored in the tag.
        ViewHolder holder = new VirusKillAdapter.ViewHolder();
        if (convertView == null) {


            convertView = LayoutInflater.from(getContext()).inflate(layoutResId, parent, false);
            holder.nameText = convertView.findViewById(R.id.aju);
            holder.iconView = convertView.findViewById(R.id.ajt);
            // The tag lets recycled rows skip the findViewById lookups.
            convertView.setTag(holder);
        } else {
            holder = (VirusKillAdapter.ViewHolder) convertView.getTag();
        }
        holder.nameText.setText(datas.get(position).getAppName());
        // The icon is looked up by package name on every bind, including for recycled rows.
        holder.iconView.setBackground(FileUtils.getAppIconFromPackageName(MobileAppUtil.getContext(), datas.get(position).getPackName()));

        // Any tap on a row opens the software manager screen
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(MobileAppUtil.getContext(), SoftManagerActivity.class);
                // This flag lets the start succeed when the context from MobileAppUtil is not an
                // Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                MobileAppUtil.getContext().startActivity(intent);
            }
        });
        return convertView;

    }

    static class ViewHolder {
        TextView nameText;
        ImageView iconView;
    }
}
