/*
 * Holds the fixed layout id strings a render variant can name, plus static checks that group them
 * into dialog, loop-banner, red-pack, open-screen and other layouts. Every check calls equals on a
 * constant, so a null layout id simply yields false.
 */
package com.didi.bike.cms;

public class NativeLayoutIDs {
    public static final String NATIVE_BANNER_SINGLE_FRAME_LAYOUT_ID = "puhui:banner:image-style1";
    public static final String NATIVE_BANNER_MULTI_FRAME_LAYOUT_ID = "puhui:banner:multiframe-image-style1";
    public static final String NATIVE_DIALOG_IMG_LAYOUT_ID = "puhui:dialog:img";
    public static final String NATIVE_DIALOG_TEXT_BTN_LAYOUT_ID = "puhui:dialog:img-title-content-btn";
    public static final String NATIVE_BANNER_HOME_DIDI_LAYOUT_ID = "puhui:banner:home-didi";
    public static final String NATIVE_ALIGN_BOTTOM_IMAGE_LAYOUT_ID = "puhui:banner:align-bottom-image";
    public static final String NATIVE_DIALOG_RED_PACK_LAYOUT_ID = "puhui:dialog:red-pack";
    public static final String NATIVE_UNLOCK_RIDING_BANNER_LAYOUT_ID = "puhui:banner:infoflow-text";
    public static final String NATIVE_OPEN_SCREEN_LAYOUT_ID = "puhui:banner:open-screen";

    /**
     * Private constructor; only the static members are used.
     */
    private NativeLayoutIDs() {}

    /**
     * Only the image dialog and the image-title-content-button dialog count here; the red-pack
     * dialog does not.
     */
    public static boolean isDialogLayoutId(String layoutId) {
        return NATIVE_DIALOG_IMG_LAYOUT_ID.equals(layoutId) || NATIVE_DIALOG_TEXT_BTN_LAYOUT_ID.equals(layoutId);
    }

    /**
     * Single-frame and multi-frame image banners both count as loop banners.
     */
    public static boolean isLoopBannerLayoutId(String layoutId) {
        return NATIVE_BANNER_SINGLE_FRAME_LAYOUT_ID.equals(layoutId) || NATIVE_BANNER_MULTI_FRAME_LAYOUT_ID.equals(layoutId);
    }

    public static boolean isOnlyImgDialog(String layoutId) {
        return NATIVE_DIALOG_IMG_LAYOUT_ID.equals(layoutId);
    }

    public static boolean isSingleFrameLoopBanner(String layoutId) {
        return NATIVE_BANNER_SINGLE_FRAME_LAYOUT_ID.equals(layoutId);
    }

    public static boolean isAlignBottomImage(String layoutId) {
        return NATIVE_ALIGN_BOTTOM_IMAGE_LAYOUT_ID.equals(layoutId);
    }

    public static boolean isRedPackLayoutId(String layoutId) {
        return NATIVE_DIALOG_RED_PACK_LAYOUT_ID.equals(layoutId);
    }

    public static boolean isUnlockRidingBannerLayoutId(String layoutId) {
        return NATIVE_UNLOCK_RIDING_BANNER_LAYOUT_ID.equals(layoutId);
    }

    /**
     * LegoView combines this with a spot id check to decide whether a variant is cached and
     * replayed on the next render.
     */
    public static boolean isOpenScreenLayoutId(String layoutId) {
        return NATIVE_OPEN_SCREEN_LAYOUT_ID.equals(layoutId);
    }
}
