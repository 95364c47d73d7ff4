/*
 * Base state: subclasses compare the manager's last project number with their own, fire a view
 * callback if needed, then store their own number.
 */
package com.seldeno.next.ui.main.pagestate;

public abstract class PageState {

    public final static int PROJECT_ONE = 1;//套路一
    public final static int PROJECT_TWO = 2;//套路二
    public final static int PROJECT_THREE = 3;//套路三
    public final static int PROJECT_FOUR = 4;//套路四

    public abstract void mainPageOperations(PageStateManager context, PageStateManager.PageCallback callback);

}
