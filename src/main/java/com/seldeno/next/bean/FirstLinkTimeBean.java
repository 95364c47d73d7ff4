package com.seldeno.next.bean;

/**
 * Reply of the server-time request (MobileAppUtil.getFirstLinkTime): detail.dt is the server's
 * time, stored as the app's first-link time.
 */
public class FirstLinkTimeBean {

    private DetailBean detail;

    public DetailBean getDetail() {
        return detail;
    }

    public static class DetailBean {

        private String dt;

        public String getDt() {
            return dt;
        }
    }
}
