package com.seldeno.next.bean;

import java.util.List;

/**
 * Interactive ad answer handed to Mobile360InteractAdContract.View; only its icon list is read.
 */
public class Mobile360InteractBean {

    private List<String> iconList;

    public List<String> getIconList() {
        return iconList;
    }
}
