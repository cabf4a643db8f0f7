/*
 * Lets a page announce that its injection is complete by dispatching a page event for this
 * launcher and page to the listeners registered with PageEventDispatcher, such as the one
 * navigateTo waits on. The request body is ignored and the callback is not called.
 */
package com.didi.bike.beatles.container.jsbridge;

import com.didi.bike.beatles.container.launch.BeatlesLauncher;
import com.didi.bike.beatles.container.page.BeatlesPage;
import com.didi.bike.beatles.container.util.BeatlesLog;
import com.didi.bike.beatles.container.util.PageEventDispatcher;
import com.didi.onehybrid.jsbridge.JsCallback;

import org.json.JSONObject;

class SafeInjectSubJSBridge {

    private BeatlesPage page;
    private BeatlesLauncher mina;

    SafeInjectSubJSBridge(BeatlesLauncher mina, BeatlesPage page) {
        this.page = page;
        this.mina = mina;
        BeatlesLog.logInfo("SafeInjectSubJSBridge init");
    }

    void injectComplete(JSONObject jsonObject, JsCallback callback) {
        BeatlesLog.logInfo("SafeInjectSubJSBridge injectComplete");
        PageEventDispatcher.dispatchPageEvent(mina, page);
    }

}
