package com.didichuxing.diface.adapter;

import android.content.Context;

import com.didi.face.api.FaceSdkService;
import com.didichuxing.diface.DiFace;
import com.didichuxing.diface.DiFaceConfig;
import com.didichuxing.diface.DiFaceParam;
import com.didichuxing.diface.core.DiFaceFacade;
import com.didichuxing.diface.core.DiFaceResult;

import org.json.JSONObject;

import java.util.Map;

/**
 * The face SDK's service for the business lines: a face check asked for through FaceSdkService
 * runs as a DiFace check, and its result code and message go back to the caller.
 */
public class FaceSdkServiceImpl implements FaceSdkService {

    @Override
    public void startFace(Context context, String token, String bizCode, Map<String, String> params,
                          final FaceCallback callback) {
        if (DiFaceFacade.getInstance().getConfig() == null && context != null) {
            DiFace.initialize(new DiFaceConfig.Builder().setAppContext(context.getApplicationContext()).create());
        }
        DiFaceParam param = new DiFaceParam();
        param.setToken(token);
        param.setBizCode(parseBizCode(bizCode));
        if (params != null && !params.isEmpty()) {
            param.setData(new JSONObject(params).toString());
        }
        DiFace.startFaceRecognition(param, new DiFace.IDiFaceCallback() {
            @Override
            public void onResult(DiFaceResult result) {
                if (callback != null) {
                    callback.onResult(result.getCode(), result.resultCode.getMessage());
                }
            }
        });
    }

    /** The business code as a number; one that is no number counts as 0, no business line. */
    private static int parseBizCode(String bizCode) {
        try {
            return bizCode == null ? 0 : Integer.parseInt(bizCode.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
