/*
 * Shows the second view when the last project was anything but four, then records four, so
 * repeated calls do nothing.
 */
package com.seldeno.next.ui.main.pagestate;

public class ProjectFourState extends PageState {
    @Override
    public void mainPageOperations(PageStateManager context, PageStateManager.PageCallback callback) {
        if (context.getProject() != PageState.PROJECT_FOUR){
            callback.CallbackToSecondView();
        }
        context.setProject(PageState.PROJECT_FOUR);
    }
}
