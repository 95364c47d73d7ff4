/*
 * Callback that reports a delete with an int size.
 */
package com.seldeno.next.ui.main.picclean.interfaces;

public interface DeleteListener {
    void delete(int size);
}
