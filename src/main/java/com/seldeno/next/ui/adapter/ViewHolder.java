/*
 * Generic holder that caches child views by id in a SparseArray, so repeated lookups skip the
 * view-tree search. Every setter fetches through that cache and returns the holder for chaining.
 * newInstance inflates the row without attaching it, leaving RecyclerView to add it to the parent.
 */
package com.seldeno.next.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class ViewHolder extends RecyclerView.ViewHolder{
    private Context sContext;
    private View sRootView;
    private SparseArray<View> sViewArray = new SparseArray<>();

    public static ViewHolder newInstance(Context context,ViewGroup parent,int layoutId){
        // attachToRoot is false, because RecyclerView adds item views itself.
        return new ViewHolder(context, LayoutInflater.from(context).inflate(layoutId,parent,false),parent);
    }

    public ViewHolder(Context context, View itemView, ViewGroup parent) {
        super(itemView);
        sContext = context;
        sRootView = itemView;
    }

    /**
     * The cast is unchecked, so a wrong target type fails with ClassCastException at the caller's
     * assignment.
     */
    public <T extends View> T findViewById(int viewId){
        View view = sViewArray.get(viewId);
        if(view != null){
            return (T) view;
        }
        view = sRootView.findViewById(viewId);
        // A null result is stored too, but a cached null reads as a miss, so absent ids are
        // searched on every call.
        sViewArray.put(viewId,view);
        return (T) view;
    }

    public ViewHolder setText(int viewId, int textRes) {
        TextView tv = findViewById(viewId);
        // The int overload treats the argument as a string resource id, not as literal text.
        tv.setText(textRes);
        return this;
    }

    public ViewHolder setText(int viewId, CharSequence text) {
        TextView tv = findViewById(viewId);
        tv.setText(text);
        return this;
    }

    public ViewHolder setImageResource(int viewId, int imageRes) {
        ImageView iv = findViewById(viewId);
        iv.setImageResource(imageRes);
        return this;
    }

    public ViewHolder setImageDrawable(int viewId, Drawable drawable) {
        ImageView iv = findViewById(viewId);
        iv.setImageDrawable(drawable);
        return this;
    }
}
