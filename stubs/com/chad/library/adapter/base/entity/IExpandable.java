// Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library.adapter.base), which no registry
// serves. It is a stand-in written from the app's calls, doing the adapter work on androidx RecyclerView.
package com.chad.library.adapter.base.entity;

import java.util.List;

/** An item whose sub-items the adapter shows right below it while it is expanded. */
public interface IExpandable<T> {
    boolean isExpanded();

    void setExpanded(boolean expanded);

    List<T> getSubItems();

    /** Depth of the item: 0 for a top row, 1 for its sub-items, and so on. */
    int getLevel();
}
