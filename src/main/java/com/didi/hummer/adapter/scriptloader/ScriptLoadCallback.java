/*
 * Receives each script load's URL, error code and result text.
 */
package com.didi.hummer.adapter.scriptloader;

public interface ScriptLoadCallback {
    void onScriptLoad(String url, int errorCode, String result);
}
