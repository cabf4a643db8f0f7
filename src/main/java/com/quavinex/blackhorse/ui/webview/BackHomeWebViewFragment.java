/*
 * Consumes every back press. When the base fragment does not handle a press, it calls
 * ListenerHub.handleCreate with a null bundle.
 */
package com.quavinex.blackhorse.ui.webview;

import android.os.Bundle;

import com.quavinex.blackhorse.biz.listener.ListenerHub;

public class BackHomeWebViewFragment extends WebViewFragment {
    @Override
    public boolean onBackPressed() {
        if (!super.onBackPressed()) {
            ListenerHub.getInstance().handleCreate((Bundle) null);
        }
        return true;
    }
}
