/*
 * Callback for requestHomeRelated: the parsed response on success, or the status and message on
 * failure.
 */
package com.quavinex.blackhorse.biz.home.htw;

import com.quavinex.blackhorse.data.home.RideHomeRelated;

public interface RideHomeRelatedCallback {

    void onSuccess(RideHomeRelated related);

    void onError(int errno, String msg);
}
