/*
 * Declares a one-method callback that hands an int position to dismiss.
 */
package com.seldeno.next.ui.main.wechat;

public interface DialogListener {

    void dismiss(int position);
}
