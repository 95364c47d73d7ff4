/*
 * Callback that hands a selected size, as a long, to its implementer.
 */
package com.seldeno.next.ui.interfaces;

public interface CleanGarbageFragmentCallBack {

    /**
     * 展示选中大小
     */
    public void GarbageSizeFragmentCallBack(long selectSize);
}
