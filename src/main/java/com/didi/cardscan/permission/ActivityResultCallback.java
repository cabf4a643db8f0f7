/*
 * Callback that is handed the result of an activity started for a result.
 */
package com.didi.cardscan.permission;

import android.content.Intent;

public interface ActivityResultCallback {
    void onActivityResult(int requestCode, int resultCode, Intent data);
}
