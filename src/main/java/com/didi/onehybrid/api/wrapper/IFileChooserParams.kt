package com.didi.onehybrid.api.wrapper

import android.content.Intent
import android.net.Uri

/**
 * Supplies what is needed to open a file picker; createIntent may return null, leaving no picker
 * to start.
 */
interface IFileChooserParams : IOrigin {
    val isCaptureEnabled: Boolean
    /**
     * Nullable, so callers check for null before reading entries.
     */
    val acceptTypes: Array<String>?
    val title: CharSequence?
    val mode: Int
    val filenameHint: String?

    /**
     * Parse the result returned by the activity started with the intent from
     * [.createIntent].
     *
     * @param resultCode the result code returned by the activity
     * @param data       the data returned by the activity
     * @return the parsed URIs to be returned by the file chooser
     */
    fun parseResult(resultCode: Int, data: Intent?): Array<Uri>?

    /**
     * Return an intent which could start an activity for result to get files.
     * The caller should parse the result with [.parseResult] if RESULT_OK
     * is returned. Otherwise the mFilePathCallback in
     * [IWebChromeClient.onShowFileChooser] should be called with null.
     *
     * @return an intent which could start an activity for result to get files
     */
    fun createIntent(): Intent?
}
