/*
 * Receives CmsLoader.load's outcome; failures arrive as results with no dialog.
 */
package com.didi.bike.cms;

public interface RenderResultCallback {

    void onResult(RenderResult renderResult);
}
