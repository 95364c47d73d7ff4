/*
 * Base RecyclerView adapter that inflates one layout per row through ViewHolder.newInstance. The
 * adapter itself is the click listener for every row. It tags each item view with its bound
 * position, then reports clicks to one ItemClickListener along with that list element. Subclasses
 * fill rows in setItemData and may hook each new holder in setListener.
 */
package com.seldeno.next.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public abstract class CommonAdapter<T> extends RecyclerView.Adapter<ViewHolder> implements View.OnClickListener {

    protected Context sContext;
    protected int sLayoutId;
    protected List<T> sDataList;
    protected ItemClickListener<T> sItemClickListener;

    public CommonAdapter(Context context, int layoutId, List<T> datas){
        sContext = context;
        sLayoutId = layoutId;
        sDataList = datas;
    }

    @Override
    public int getItemCount() {
        // The list must be non-null; a null list here or from setData throws.
        return sDataList.size();
    }

    @Override
    public void onClick(View v) {
        if(sItemClickListener != null){
            // The position comes from the tag set in onBindViewHolder, and the element is read
            // from the current list at that index.
            sItemClickListener.onItemClick((Integer) v.getTag(),sDataList.get((Integer) v.getTag()));
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // This tag is what onClick reads back to find the row.
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(this);
        setItemData(holder,sDataList.get(position));
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder viewHolder = ViewHolder.newInstance(sContext,parent,sLayoutId);
        setListener(viewHolder);
        return viewHolder;
    }

    /**
     * Empty by default; it is called once per created holder, before that holder is first bound.
     */
    public void setListener(ViewHolder viewHolder) {
    }

    public void setItemClickListener(ItemClickListener<T> itemClickListener) {
        this.sItemClickListener = itemClickListener;
    }

    public void setData(List<T> data) {
        // The list is kept by reference, and every row is redrawn.
        sDataList = data;
        notifyDataSetChanged();
    }

    public abstract void setItemData(ViewHolder holder, T t);
}
