/*
 * Single-method callback that receives only a request code and a data Intent, with no result code.
 */
package com.didi.multicode.other;

import android.content.Intent;

/*
 * 下一步接口回调
 *
 * */
public interface MNScanCallback {
    void onActivityResult(int requestCode, Intent data);
}
