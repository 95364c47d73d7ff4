/*
 * Holds the active PageState, the last applied project number and the view callback. Callers pick
 * a state with setCurrent, then call mainPageOperations, which passes the manager and the callback
 * to that state. Starting as ProjectOneState with project 1 means the first call switches no view.
 */
package com.seldeno.next.ui.main.pagestate;

import com.blankj.utilcode.util.LogUtils;

public class PageStateManager {

    public interface PageCallback{
        void CallbackToFirstView();
        void CallbackToSecondView();
    }

    private PageState current ;
    private PageCallback callback;
    public int getProject() {
        return project;
    }

    public PageStateManager(PageCallback callback) {
        current = new ProjectOneState();
        project = 1;
        this.callback = callback;
    }

    public PageState getCurrent() {
        return current;
    }

    public void setCurrent(PageState current) {
        this.current = current;
    }

    public void setProject(int project) {
        this.project = project;
    }

    private int project;

    /**
     * 顶部时进行的操作
     * 判断当前工程，然后交给当前状态进行操作
     */
    public void mainPageOperations(){
        LogUtils.i("Tracer:Class name = ManagerFilterTopPage ,methodname = topPageOperations ,"+getProject());
        current.mainPageOperations(this,callback);
    }
}
