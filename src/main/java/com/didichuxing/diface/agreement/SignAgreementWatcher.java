/*
 * Opens the face-agreement web page and, as an Otto bus subscriber, waits for the outcome. On
 * agreement it syncs the sign state to the server and resumes the face flow with the stored
 * context and parameters. On refusal it reports the refusal and sends a deny result to the facade
 * callback. An already-signed event resumes the flow directly. Each handler unregisters the
 * watcher first, so one registration handles one outcome.
 */
package com.didichuxing.diface.agreement;

import android.content.Context;

import com.didichuxing.dfbasesdk.data.BaseInnerResult;
import com.didichuxing.dfbasesdk.http.AbsOkHttpCallback;
import com.didichuxing.dfbasesdk.ottoevent.SignFaceAgreementEvent;
import com.didichuxing.dfbasesdk.utils.BusUtils;
import com.didichuxing.dfbasesdk.utils.SPHelper;
import com.didichuxing.dfbasesdk.utils.WebviewActUtils;
import com.didichuxing.diface.DiFaceParam;
import com.didichuxing.diface.core.DiFaceFacade;
import com.didichuxing.diface.core.DiFaceResult;
import com.didichuxing.diface.utils.DifaceApi;
import com.didichuxing.diface.utils.HttpUtils;
import com.squareup.otto.Subscribe;

import java.util.HashMap;
import java.util.Map;

/**
 * 跳转同意协议H5并监听是否已同意
 */
public class SignAgreementWatcher {
    public static final String KEY_SIGN_AGREEMENT_NEW = "sign_agreement_new";
    public static final String KEY_SIGN_AGREEMENT = "sign_agreement";
    public static final String KEY_SIGN_AGREEMENT_CONTENT = "sign_content";
    private final Context mContext;
    private final DiFaceParam mParam;
    private final SPHelper mSpHelper;

    public SignAgreementWatcher(Context context, DiFaceParam param) {
        mContext = context;
        mParam = param;
        mSpHelper = new SPHelper(context, "diface_prefs");
    }

    @Subscribe
    public void onSignAgreementEvent(SignFaceAgreementEvent event) {
        // Unregister before acting so that a repeated event cannot start the flow or send the
        // result twice.
        BusUtils.unregister(this);

        if (event.isAgree()) {
            // The sync is fire-and-forget because both callbacks are empty. A failed request
            // neither blocks nor alters the startInner call that follows.
            syncSignStateToServer(mParam.getToken(), mParam.getBizCode(), DiFaceFacade.getInstance().getDocId());

            // 已获取授权，继续后续流程
            DiFaceFacade.getInstance().report("76");
            DiFaceFacade.getInstance().startInner(mContext, mParam);
        } else {
            // 不同意
            DiFaceFacade.getInstance().report(event.isDeny() ? "77" : "78");
            DiFaceFacade.getInstance().notifyCallback(new DiFaceResult(DiFaceResult.ResultCode.FAILED_FACE_AGREEMENT_DENY));
        }
    }


    /**
     * 在用户同意协议之后，将当前的协议同意状态同步至服务端
     */
    public static void syncSignStateToServer(String token, int bizCode, int docId) {
        // The token, bizCode and docId go in one map, which is posted to the host that
        // HttpUtils.getHostNew resolves for the sign endpoint.
        final Map<String, Object> params = new HashMap<>();
        params.put("token", token);
        params.put("bizCode", bizCode);
        params.put("docId", docId);
        DifaceApi.postNew(HttpUtils.getHostNew("dd_face_auth_sign"),
                params, new AbsOkHttpCallback<BaseInnerResult>() {
                    @Override
                    public void onSuccess(BaseInnerResult s) {
                    }

                    @Override
                    public void onFailed(int errCode, String msg) {
                    }
                });
    }


    @Subscribe
    public void onAlreadySignedEvent(AlreadySignedEvent event) {
        // Already signed, so no server sync is sent and the flow resumes at once.
        BusUtils.unregister(this);
        // 已经签署, 放行

        DiFaceFacade.getInstance().startInner(mContext, mParam);
    }

    public static void toSignAgreementAct(Context context) {
        toSignAgreementAct(context, false);
    }
    /**
     * 打开签署人脸协议的H5页面
     */
    public static void toSignAgreementAct(Context context, boolean viewAgreementOnly) {
        String protocolH5Domain = "https://agreement.example/app-appeal-h5/#/license";
        // viewAgreementOnly appends the va=1 query flag. With false, the base address is used
        // unchanged.
        String targetH5Url = protocolH5Domain + (viewAgreementOnly?"?va=1":"");

        WebviewActUtils.toWebviewAct(context, targetH5Url, "scene_sign_face_agreement");
    }
}
