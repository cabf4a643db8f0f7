/*
 * Holds the two click handlers that PhotoSelectDialog runs for its camera and album choices; both
 * are set once through the constructor.
 */
package com.quavinex.blackhorse.ui.webview.dialog;

import android.view.View;

public class PhotoDialogListeners {
    public View.OnClickListener captureListener;// 从相机选取
    public View.OnClickListener photoListener;// 从相册选取

    public PhotoDialogListeners(View.OnClickListener captureListener, View.OnClickListener photoListener) {
        this.captureListener = captureListener;
        this.photoListener = photoListener;
    }
}
