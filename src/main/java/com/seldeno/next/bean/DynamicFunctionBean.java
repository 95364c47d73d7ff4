package com.seldeno.next.bean;

/**
 * A home function's configurable look.
 */
public class DynamicFunctionBean {

    /**
     * Icons (image URLs) and subtitles of a home card, in its normal and its guide state.
     */
    public static class DetailBean {
        private String indexIcon;
        private String subTitle;
        private String guideIcon;
        private String guideSubTitle;

        public String getIndexIcon() {
            return indexIcon;
        }

        public String getSubTitle() {
            return subTitle;
        }

        public String getGuideIcon() {
            return guideIcon;
        }

        public String getGuideSubTitle() {
            return guideSubTitle;
        }
    }
}
