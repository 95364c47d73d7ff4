/*
 * ListView adapter for a list of strings that draws each entry centered and colors the entry equal
 * to selectedName with color be and the others with bg. The constructor sets the list and the
 * initial selection; changeSeleteName only replaces the stored name, so the list shows the change
 * after the caller has it redrawn. Rows reuse recycled views through a tag holder.
 */
package com.seldeno.next.ui.main.wechat.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.seldeno.next.ui.R;

import java.util.ArrayList;
import java.util.List;

public class PopWindowAdapter extends BaseAdapter {
    private Context context;
    /**
     * Replaced by the constructor argument; a null list makes getCount throw.
     */
    private List<String> items = new ArrayList<String>();
    private String selectedName;

    public PopWindowAdapter(Context context, List<String> items,
                            String typeString, float f) {
        super();
        this.context = context;
        this.items = items;
        this.selectedName = typeString;

    }

    public void changeSeleteName(String typeName) {
        this.selectedName = typeName;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated only when there is no recycled view; otherwise the holder stored
        // in the tag is reused.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context,
                    R.layout.list_item_rank_title_content, null);
            holder.nameView = (TextView) convertView.findViewById(R.id.ame);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.nameView.setGravity(Gravity.CENTER);
        holder.nameView.setText(items.get(position));
        // Exact string match; a null selectedName matches no entry, so all rows use bg.
        if (items.get(position).equals(selectedName)) {
            holder.nameView.setTextColor(context.getResources().getColor(R.color.be));
        } else {
            holder.nameView.setTextColor(context.getResources().getColor(R.color.bg));
        }

        return convertView;
    }

    private class ViewHolder {
        TextView nameView;
    }
}
