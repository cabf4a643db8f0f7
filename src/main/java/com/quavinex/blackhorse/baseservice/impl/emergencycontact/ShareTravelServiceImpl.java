/*
 * Reads and saves the share-travel settings over KOP. getShareState sends a parameterless query,
 * and setShareState sends the settings as one JSON string. Each KopCallback answer is translated
 * into the caller's callback. Transport failures pass through with their code and message. A
 * server answer with a non-zero errno becomes onFail with that errno and a null message.
 */
package com.quavinex.blackhorse.baseservice.impl.emergencycontact;

import android.content.Context;

import com.didi.bike.ammox.biz.kop.KopCallback;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;
import com.quavinex.blackhorse.baseservice.emergencycontact.AutoShareTravelReponse;
import com.quavinex.blackhorse.baseservice.emergencycontact.AutoShareTravelState;
import com.quavinex.blackhorse.baseservice.emergencycontact.ContactListCallback;
import com.quavinex.blackhorse.baseservice.emergencycontact.SetContactCallback;
import com.quavinex.blackhorse.baseservice.emergencycontact.ShareTravelService;
import com.quavinex.blackhorse.biz.util.KopClient;

/**
 * Reads and saves the share-travel settings through KOP. An answer whose errno is not 0 is a
 * failure with that number.
 */
@ServiceProvider(ShareTravelService.class)
public class ShareTravelServiceImpl implements ShareTravelService {

    @Override
    public void init(Context context) {
    }

    @Override
    public void getShareState(final ContactListCallback callback) {
        KopClient.getInstance().send(new ShareStateQueryReq(), new KopCallback<AutoShareTravelReponse>() {
            @Override
            public void onSuccess(AutoShareTravelReponse response) {
                // Success needs a non-null answer, errno 0 and a result. An errno-0 answer without
                // a result still fails, and is reported with code 0.
                if (response != null && response.errno == 0 && response.result != null) {
                    callback.onSuccess(response.result);
                } else {
                    // A null answer is reported as code -1.
                    callback.onFail(response == null ? -1 : response.errno, null);
                }
            }

            @Override
            public void onFailure(int errorCode, String message) {
                callback.onFail(errorCode, message);
            }
        });
    }

    @Override
    public void setShareState(AutoShareTravelState state, final SetContactCallback callback) {
        ShareStateSaveReq req = new ShareStateSaveReq();
        // A null state sends a null parameter instead of throwing here.
        req.shareState = state == null ? null : state.toJsonString();
        KopClient.getInstance().send(req, new KopCallback<AutoShareTravelReponse>() {
            @Override
            public void onSuccess(AutoShareTravelReponse response) {
                // Here a null answer counts as success, unlike in getShareState. Only a non-zero
                // errno fails.
                if (response == null || response.errno == 0) {
                    callback.onSuccess();
                } else {
                    callback.onFail(response.errno, null);
                }
            }

            @Override
            public void onFailure(int errorCode, String message) {
                callback.onFail(errorCode, message);
            }
        });
    }
}
