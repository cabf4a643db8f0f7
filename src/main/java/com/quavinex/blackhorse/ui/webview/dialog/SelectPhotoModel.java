/*
 * Carries the two click callbacks that SelectPhotoDialog invokes: captureListener for the capture
 * row and photoListener for the photo row.
 */
package com.quavinex.blackhorse.ui.webview.dialog;

import android.view.View;

public class SelectPhotoModel {

    public View.OnClickListener captureListener;
    public View.OnClickListener photoListener;

    public SelectPhotoModel(View.OnClickListener captureListener, View.OnClickListener photoListener) {
        this.captureListener = captureListener;
        this.photoListener = photoListener;
    }

}
