/*
 * Backs a personal-info screen: it builds the certification label, starts a certification sync,
 * and reads and writes one user attribute, weight_check_switch, through KopClient requests.
 * Results reach the UI only through LiveData fields made by BaseViewModel.createLiveData. The
 * callbacks use postValue, so results may be delivered from a background thread. Observers
 * subscribe through the getters, then call startCertFlow, queryWeightCheckSwitch or
 * updateWeightCheckSwitch. They read each outcome from certDoneLiveData, weightCheckLiveData or
 * updateResultLiveData respectively.
 */
package com.quavinex.blackhorse.biz.sidemenu;

import android.content.Context;
import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.didi.bike.ammox.biz.BizServices;
import com.didi.bike.ammox.biz.kop.KopCallback;
import com.didi.bike.services.ServiceManager;
import com.quavinex.blackhorse.baseservice.account.LoginService;
import com.quavinex.blackhorse.biz.R;
import com.quavinex.blackhorse.biz.analysis.Analytics;
import com.quavinex.blackhorse.biz.base.BaseViewModel;
import com.quavinex.blackhorse.biz.login.cert.CertCallback;
import com.quavinex.blackhorse.biz.login.cert.CertManager;
import com.quavinex.blackhorse.biz.login.cert.CertState;
import com.quavinex.blackhorse.biz.util.FormatUtils;
import com.quavinex.blackhorse.biz.util.KopClient;
import com.quavinex.blackhorse.data.sidemenu.QueryUserAttrsInfoReq;
import com.quavinex.blackhorse.data.sidemenu.UpdateUserAttrsInfoReq;
import com.quavinex.blackhorse.data.sidemenu.UserAttrsInfoRsp;
import com.quavinex.blackhorse.utils.JsonUtils;

import java.util.ArrayList;

public class PersonalViewModel extends BaseViewModel {

    /**
     * Receives a new payload-free Object only when a sync moves the user from uncertified to
     * certified; the value itself carries no data, only the event.
     */
    private MutableLiveData<Object> certDoneLiveData = createLiveData();

    /**
     * Returns the LoginService phone number as the user name.
     */
    public String getUserName(Context context) {
        return ServiceManager.getInstance()
                .getService(context, LoginService.class)
                .getPhone();
    }

    public String getCertText(Context context) {
        // Age-limited users skip the state switch: the label is the masked stored name, or the
        // generic done text when no name is stored.
        if (CertManager.getInstance().isAgeLimited(context)) {
            String certName = CertManager.getInstance().getName(context);
            if (!TextUtils.isEmpty(certName)) {
                return FormatUtils.maskFirstChar(certName);
            } else {
                return context.getString(R.string.bh_cert_done);
            }
        } else {
            // Done masks the name the same way as the age-limited branch, Doing shows an
            // in-progress text, and Never, Fail or any other state falls through to the prompt to
            // certify.
            CertState certState = CertManager.getInstance().getCertState(context);
            switch (certState) {
                case Done:
                    String name = CertManager.getInstance().getName(context);
                    if (!TextUtils.isEmpty(name)) {
                        return FormatUtils.maskFirstChar(name);
                    } else {
                        return context.getString(R.string.bh_cert_done);
                    }
                case Doing:
                    return context.getString(R.string.bh_cert_doing);
                case Never:
                case Fail:
                default:
                    return context.getString(R.string.bh_to_cert);
            }
        }
    }

    public void startCertFlow(final Context context) {
        // The analytics event is reported on every call, even when no sync follows.
        Analytics.newEvent("bicy_p_cert_info_research").addParam("scene", 3).report(context);
        // Already-certified users get no sync and no post, so observers of certDoneLiveData see
        // nothing in that case.
        if (CertManager.getInstance().isNotCertified(context)) {
            CertManager.getInstance().syncCertInfo(context, new CertCallback() {
                @Override
                public void onSuccess() {
                    // Re-checks after the sync, because the success callback alone does not show
                    // that the user is now certified.
                    if (!CertManager.getInstance().isNotCertified(context)) {
                        certDoneLiveData.postValue(new Object());
                    }
                }

                @Override
                public void onFail() {

                }
            });
        }
    }

    public LiveData<Object> getCertDoneLiveData() {
        return certDoneLiveData;
    }

    /**
     * Both hold the last known result; false covers a failed request as well as a switch that is
     * off or a rejected update.
     */
    private MutableLiveData<Boolean> weightCheckLiveData = createLiveData();
    private MutableLiveData<Boolean> updateResultLiveData = createLiveData();
    public void queryWeightCheckSwitch(final Context context) {
        QueryUserAttrsInfoReq req = new QueryUserAttrsInfoReq();
        // The query names the attribute inside a JSON object, while the response returns a JSON
        // list of type/value pairs in attributeInfo.
        req.attributeType = "{\"attribute\":[\"weight_check_switch\"]}";
        req.uid = BizServices.getShare().getUserId();
        KopClient.getInstance().send(req, new KopCallback<UserAttrsInfoRsp>() {
            @Override
            public void onFailure(int i, String s) {
                weightCheckLiveData.postValue(false);
            }

            @Override
            public void onSuccess(UserAttrsInfoRsp userAttrsInfoRsp) {
                // An empty attributeInfo, a null or empty parsed list, or no matching pair all
                // reach the false post at the end.
                if (TextUtils.isEmpty(userAttrsInfoRsp.attributeInfo) == false) {
                    ArrayList<UserAttrsInfoRsp.AttrsInf> attrList =
                            JsonUtils.fromJsonList(userAttrsInfoRsp.attributeInfo,
                                    UserAttrsInfoRsp.AttrsInf.class);
                    if(attrList != null && attrList.size() > 0){
                        for(UserAttrsInfoRsp.AttrsInf inf: attrList){
                            // Only the value "1" counts as on, and the return skips the fallback
                            // false post; a list holding weight_check_switch with value "0" ends
                            // in false.
                            if(inf.type.equals("weight_check_switch") && inf.value.equals("1")){
                                weightCheckLiveData.postValue(true);
                                return;
                            }
                        }
                    }
                }
                weightCheckLiveData.postValue(false);
            }
        });
    }

    public void updateWeightCheckSwitch(final Context context, final boolean isChecked) {
        UpdateUserAttrsInfoReq req = new UpdateUserAttrsInfoReq();
        UserAttrsInfoRsp.AttrsInf attrsInf = new UserAttrsInfoRsp.AttrsInf();
        attrsInf.type = "weight_check_switch";
        // Encodes the checkbox as "1" or "0", the same strings that queryWeightCheckSwitch reads
        // back.
        attrsInf.value = isChecked ? "1" : "0";

        UserAttrsInfoRsp.AttrsInfs json = new UserAttrsInfoRsp.AttrsInfs();
        json.attributeInfos = new ArrayList<>();
        json.attributeInfos.add(attrsInf);

        // The update body wraps the single pair in an AttrsInfs list serialized by JsonUtils,
        // unlike the query, which uses a literal JSON string.
        req.attributeInfo = JsonUtils.toJson(json);
        req.uid = BizServices.getShare().getUserId();
        KopClient.getInstance().send(req, new KopCallback<Void>() {
            @Override
            public void onFailure(int i, String s) {
                updateResultLiveData.postValue(false);
            }

            @Override
            public void onSuccess(Void aVoid) {
                // Success posts true and failure posts false, so observers can tell the outcomes
                // apart by this value.
                updateResultLiveData.postValue(true);
            }
        });
    }

    public LiveData<Boolean> getWeightCheckLiveData() {
        return weightCheckLiveData;
    }

    public LiveData<Boolean> getUpdateResultLiveData() {
        return updateResultLiveData;
    }
}
