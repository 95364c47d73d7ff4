/*
 * Returns to the first view when the last project was anything but one, then records one; repeated
 * calls are silent.
 */
package com.seldeno.next.ui.main.pagestate;

public class ProjectOneState extends PageState {

    @Override
    public void mainPageOperations(PageStateManager context, PageStateManager.PageCallback callback) {
        if (context.getProject() != PageState.PROJECT_ONE){
            callback.CallbackToFirstView();
        }
        context.setProject(PageState.PROJECT_ONE);
    }

}
