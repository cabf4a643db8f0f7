// Replacement for the share SDK's error codes (com.didi.errorcode): the distinct codes that the
// share handlers hand to their failure callbacks.
package com.didi.errorcode;

public final class ShareErrorCode {

    /** Nothing to share: no text, link or image. */
    public static final int EMPTY_CONTENT = 1001;
    /** The image to share or save has no address. */
    public static final int IMAGE_URL_EMPTY = 1002;
    /** The image could not be downloaded. */
    public static final int IMAGE_DOWNLOAD_FAILED = 1003;
    /** The image could not be written to the gallery. */
    public static final int SAVE_IMAGE_FAILED = 1004;
    /** The share app reported a failure. */
    public static final int SHARE_FAILED = 1005;
    /** WeChat is not installed. */
    public static final int WX_NOT_INSTALLED = 1006;
    /** The installed WeChat is too old for this kind of share. */
    public static final int WX_VERSION_TOO_LOW = 1007;

    private ShareErrorCode() {
    }
}
