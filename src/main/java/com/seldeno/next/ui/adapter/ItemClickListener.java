/*
 * Callback that receives a clicked row's position and its data element.
 */
package com.seldeno.next.ui.adapter;

public interface ItemClickListener<T> {
    void onItemClick(int position, T data);
}
