package com.sdk.poibase.homecompany;

import java.io.IOException;

/**
 * Answer of a batch update of the home and company addresses.
 */
public interface OnBatchAddressListener {

    /** The server answered; the result carries its errno and errmsg. */
    void onBatchAddressSuccess(BatchAddressResult result);

    void onBatchAddressFail(IOException e);
}
