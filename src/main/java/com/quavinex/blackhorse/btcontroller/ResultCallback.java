/*
 * Receives an operation's final outcome as a result or error Bundle.
 */
package com.quavinex.blackhorse.btcontroller;

import android.os.Bundle;

public interface ResultCallback {


    void onSuccess(Bundle params);

    void onFail(Bundle errorBundle);
}
