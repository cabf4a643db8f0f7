package com.quavinex.blackhorse.biz.recovery;

import android.content.Intent;

public interface RecoverHelper {

    /**
     * Distinct request codes let onActivityResult tell the recover launch (2600) from its result
     * (2601).
     */
    int REQUEST_CODE_RECOVER = 2600;

    int REQUEST_CODE_RECOVER_RESULT = 2601;

    /**
     * start recover
     * @param intent intent
     */
    void startRecover(Intent intent);

    /**
     * recover result
     * @param intent intent
     */
    void onRecoverResult(Intent intent);

    /**
     * start recover action
     */
    void recover();
}
