// Replacement for the face SDK's service type (its package came without files): the face check a
// business line starts; the face SDK's adapter registers the one implementation.
package com.didi.face.api;

import android.content.Context;

import java.util.Map;

public interface FaceSdkService {

    /** Result of a face check: code 0 is a passed check, any other code a failure with its message. */
    interface FaceCallback {
        void onResult(int code, String message);
    }

    /**
     * Starts a face check for the session (token, business id and the extra parameters of the
     * business line) and reports its end to callback.
     */
    void startFace(Context context, String token, String bizCode, Map<String, String> params, FaceCallback callback);
}
