package com.didi.commoninterfacelib.web;

import android.content.Intent;
import android.os.Bundle;

/**
 * The steps of a web page activity's lifecycle, as the page hands them on.
 */
public interface WebPageLifecycle {

    void onStart();

    void onResume();

    void onSaveInstanceState(Bundle outState);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onPause();

    void onStop();

    void onDestroy();
}
