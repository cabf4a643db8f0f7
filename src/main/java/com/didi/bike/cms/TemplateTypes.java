/*
 * Classifies card template ids by exact string match; a null or unknown id matches nothing, since
 * each check calls equals on a literal.
 */
package com.didi.bike.cms;

/**
 * 模板类型定义。
 */
public class TemplateTypes {
    private TemplateTypes() {
    }

    /**
     * The two dialog templates; CmsPage uses this to skip attach exposure and corner labels, and
     * CmsLoader uses it to wrap cards in a CmsDialog.
     */
    public static boolean isDialogTemplate(String type) {
        return "puhui:dialog:img".equals(type) || "puhui:dialog:img-title-content-btn".equals(type);
    }

    public static boolean isBannerTemplate(String type) {
        return "puhui:banner:image-style1".equals(type) || "puhui:banner:multiframe-image-style1".equals(type);
    }

    public static boolean isDialogImg(String type) {
        return "puhui:dialog:img".equals(type);
    }

    public static boolean isAlignBottomImage(String type) {
        return "puhui:banner:align-bottom-image".equals(type);
    }

    public static boolean isRedPack(String type) {
        return "puhui:dialog:red-pack".equals(type);
    }

    public static boolean isInfoflowText(String type) {
        return "puhui:banner:infoflow-text".equals(type);
    }

    /**
     * CmsPage caches cards of this template for its next load.
     */
    public static boolean isOpenScreen(String type) {
        return "puhui:banner:open-screen".equals(type);
    }
}
