/*
 * Fixed-capacity stack of list item top offsets; pull returns the latest pushed value, or 0 when
 * empty.
 */
package com.seldeno.next.utils;

public class ListViewLocationStack {
    private int top = 0;
    private final int[] location;

    public ListViewLocationStack(int size) {
        location = new int[size];
    }

    /**
     * 存第X个item的顶部与listview顶部的偏移
     */
    public void push(int offset) {
        // Capacity is set in the constructor; pushing past it throws
        // ArrayIndexOutOfBoundsException.
        location[top++] = offset;
    }

    /**
     * 取出第X个item的顶部与listview顶部的偏移
     */
    public int pull() {
        if (top == 0) {
            return 0;
        }
        return location[--top];
    }
}
