/*
 * Callback that reports a dismiss with an int size.
 */
package com.seldeno.next.ui.main.picclean.interfaces;

public interface DismissListener {
    void dismiss(int size);
}
