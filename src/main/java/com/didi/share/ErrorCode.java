package com.didi.share;

import com.didi.errorcode.ShareErrorCode;

/**
 * The share error codes under the names the share platforms use; the values are those of
 * {@link ShareErrorCode}, so both names of a failure give the same code.
 */
public final class ErrorCode {

    /** A share failed (the platform gave no detail). */
    public static final int ERR_COMM = ShareErrorCode.SHARE_FAILED;
    /** The share app is not installed. */
    public static final int ERR_UNINSTALL = ShareErrorCode.WX_NOT_INSTALLED;
    /** The installed share app does not support this kind of share. */
    public static final int ERR_UNSUPPORT = ShareErrorCode.WX_VERSION_TOO_LOW;
    /** Nothing to share. */
    public static final int ERROR_PARAMS = ShareErrorCode.EMPTY_CONTENT;
    /** The image to share could not be downloaded. */
    public static final int DOWNLOAD_FAIL = ShareErrorCode.IMAGE_DOWNLOAD_FAILED;

    private ErrorCode() {
    }
}
