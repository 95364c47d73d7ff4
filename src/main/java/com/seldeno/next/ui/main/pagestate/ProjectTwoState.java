/*
 * After project one it shows the second view, after three or four the first view, and after two or
 * any other number nothing; it then records two.
 */
package com.seldeno.next.ui.main.pagestate;

public class ProjectTwoState extends PageState {
    @Override
    public void mainPageOperations(PageStateManager context, PageStateManager.PageCallback callback) {
        if (context.getProject() == PageState.PROJECT_ONE){
            callback.CallbackToSecondView();
        }else if (context.getProject() == PageState.PROJECT_THREE){
            callback.CallbackToFirstView();
        }else if (context.getProject() == PageState.PROJECT_FOUR){
            callback.CallbackToFirstView();
        }
        context.setProject(PageState.PROJECT_TWO);

    }
}
