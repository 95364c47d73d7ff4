/*
 * Base for list adapters over a mutable List, offering append, prepend, replace and clear helpers
 * that refresh the list after the change. Subclasses build each row in buildItemView, and
 * findCachedView keeps child views in a SparseArray stored as the row view's tag so later binds
 * skip findViewById. Item ids are simply positions.
 */
package com.seldeno.next.ui.main.software.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.LinkedList;
import java.util.List;

/**
 * description：
 *
 * 软件卸载的适配器基类
 * 封装了对列表的一些基本的操作
 */
public abstract class SoftwareBaseAdapter<T> extends BaseAdapter {

    //列表的引用
    final List<T> list;
    //布局填充器
    final LayoutInflater inflater;

    SoftwareBaseAdapter(Context context, List<T> list) {
        //布局填充器的获取
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (list == null) {
            // From here on the list is never null, so the helpers below can use it without checks.
            this.list = new LinkedList<T>();
        } else {
            this.list = list;
        }
    }

    /**
     * description：获取当前的列表
     */
    public List<T> getList() {
        return list;
    }

    /**
     * description：在列表末尾添加数据
     */
    public void appendToList(List<T> list) {
        // A null argument is ignored and causes no refresh.
        if (list == null) {
            return;
        }
        this.list.addAll(list);
        //数据的刷新
        notifyDataSetChanged();
    }

    //插入单个元素
    public void appendList(T t) {
        // Unlike the other helpers this does not call notifyDataSetChanged, so the caller must
        // refresh after adding.
        list.add(t);
    }

    /**
     * description：往列表的顶部插入新数据
     */
    public void appendToTopList(List<T> list) {
        if (list == null) {
            return;
        }
        // Inserting at index 0 keeps the new items in their given order above the existing ones:
        // [c, d] added to [a, b] gives [c, d, a, b].
        this.list.addAll(0, list);
        //数据的刷新
        notifyDataSetChanged();
    }

    /**
     * description：添加所有，先清除列表中的数据，再进行添加
     */
    public void addAll(List<T> list) {
        if (list == null) {
            return;
        }
        // If the argument is the same object as this.list, clearing first empties it before
        // addAll, leaving nothing.
        this.list.clear();
        this.list.addAll(list);
        //数据的刷新
        notifyDataSetChanged();
    }

    /**
     * description：清除列表中数据
     */
    public void clear() {
        list.clear();
        //数据的刷新
        notifyDataSetChanged();
    }

    /**
     * description：获取列表的大小，为空的
     * 则返回0，否则返回列表的大小
     */
    @Override
    public int getCount() {
        return (list == null) ? 0 : list.size();
    }

    /**
     * description：获取数据列表中某个位置的元素
     */
    @Override
    public Object getItem(int position) {
        // Positions past the end give null: with 3 items, position 3 fails 3 > 2 and returns null;
        // a negative position still reaches list.get.
        return (position > list.size() - 1) ? null : list.get(position);
    }

    /**
     * description：根据控件的ID来获取控件实例，
     * 并缓存在视图标签的SparseArray中
     */
    @SuppressWarnings("unchecked")
    static <T extends View> T findCachedView(View view, int id) {
        //获取视图的标签
        SparseArray<View> cachedView = (SparseArray<View>) view.getTag();

        // The row's tag is taken over by this cache, so any other tag set on a row view breaks the
        // cast above.
        if (cachedView == null) {
            cachedView = new SparseArray<View>();
            //设置View的标签
            view.setTag(cachedView);
        }
        //从SparseArray中找到该控件
        View value = cachedView.get(id);
        if (value != null) {
            // A null result from findViewById is stored too, but since only non-null entries count
            // as hits, it is looked up again next time.
            return (T) value;
        }
        //SparseArray中没找到该控件，就由View对象调用方法获取
        T tView = view.findViewById(id);
        //并将它存放在SparseArray中
        cachedView.put(id, tView);
        return tView;
    }

    /**
     * description：返回位置本身作为ID
     */
    @Override
    public long getItemId(int position) {
        // Ids are positions, so they shift when items are inserted or removed and do not identify
        // an entry.
        return position;
    }

    /**
     * description：获取某个位置上的View视图
     * @param position    当前的位置
     * @param convertView 缓冲的历史View
     * @param parent      父容器
     */
    @Override
    public View getView(int position, View  convertView, ViewGroup parent) {
        return buildItemView(position, convertView, parent);
    }

    /**
     * description：构建相应的视图，并返回他的实例
     * 留给子类去实现
     *
     * @param position    当前的位置
     * @param convertView 缓冲的历史View
     * @param parent      父容器
     * @return 相应的视图
     */
    protected abstract View buildItemView(int position, View convertView, ViewGroup parent);
}
