/*
 * Callback interface that reports a click by an integer id.
 */
package com.seldeno.next.ui.interfaces;

public interface ClickListener {
    void click(int id);
}
