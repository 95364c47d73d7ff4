/*
 * After project one or two it shows the second view, after four the first view, and otherwise
 * nothing; it then records three.
 */
package com.seldeno.next.ui.main.pagestate;

public class ProjectThreeState extends PageState {
    @Override
    public void mainPageOperations(PageStateManager context, PageStateManager.PageCallback callback) {
        if (context.getProject() == PageState.PROJECT_ONE || context.getProject() == PageState.PROJECT_TWO){
            callback.CallbackToSecondView();
        }else if (context.getProject() == PageState.PROJECT_FOUR){
            callback.CallbackToFirstView();
        }
        context.setProject(PageState.PROJECT_THREE);
    }
}
