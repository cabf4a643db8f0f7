package com.quavinex.blackhorse.biz.login;

import android.content.Context;
import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.didi.bike.ammox.biz.kop.KopCallback;
import com.didi.bike.kop.HttpCallback;
import com.didi.bike.kop.HttpManager;
import com.didi.ride.biz.data.cert.RideMainlandCertifyRequest;
import com.didi.ride.biz.data.cert.RideMainlandCertifyResult;
import com.quavinex.blackhorse.baseservice.impl.passport.VerifyResult;
import com.quavinex.blackhorse.biz.base.BaseViewModel;
import com.quavinex.blackhorse.biz.R;
import com.quavinex.blackhorse.biz.login.cert.CertManager;
import com.quavinex.blackhorse.biz.util.KopClient;
import com.quavinex.blackhorse.data.login.SubmitCertReq;
import com.quavinex.blackhorse.data.login.SubmitCertResp;
import com.quavinex.blackhorse.data.result.ApiResult;

import java.util.Calendar;

/**
 * Identity certification: the local checks of the name and the ID card number, the identity check
 * (certifyResult) and then the submit for audit (auditResult).
 */
public class IdentifyViewModel extends BaseViewModel {

    /** Users younger than this can't certify. */
    private static final int MIN_AGE = 12;

    private static final int ID_LENGTH = 18;

    private static final int[] ID_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};

    private static final String ID_CHECK_CODES = "10X98765432";

    private final MutableLiveData<VerifyResult> certifyResult = createLiveData();

    private final MutableLiveData<ApiResult> auditResult = createLiveData();

    public LiveData<VerifyResult> getCertifyResult() {
        return certifyResult;
    }

    public LiveData<ApiResult> getAuditResult() {
        return auditResult;
    }

    /**
     * Checks the name and ID number with the identity service; the answer (age, pass or not)
     * arrives in certifyResult.
     */
    public void submitIdentity(Context context, String name, String idNumber) {
        RideMainlandCertifyRequest request = new RideMainlandCertifyRequest();
        request.realName = name;
        request.cardId = idNumber;
        KopClient.getInstance().send(request, new KopCallback<RideMainlandCertifyResult>() {
            @Override
            public void onSuccess(RideMainlandCertifyResult result) {
                VerifyResult verifyResult = new VerifyResult();
                verifyResult.certInfo = result;
                certifyResult.postValue(verifyResult);
            }

            @Override
            public void onFailure(int errorCode, String message) {
                VerifyResult verifyResult = new VerifyResult();
                verifyResult.errorCode = errorCode;
                verifyResult.errorMessage = message;
                certifyResult.postValue(verifyResult);
            }
        });
    }

    /**
     * Submits the checked identity for audit; the outcome arrives in auditResult.
     */
    public void checkAudit(Context context, String name, String idNumber) {
        SubmitCertReq request = new SubmitCertReq();
        request.name = name;
        request.id = idNumber;
        HttpManager.getInstance().performRequest(request, new HttpCallback<SubmitCertResp>() {
            @Override
            public void onSuccess(SubmitCertResp response) {
                auditResult.postValue(ApiResult.create(0, context.getString(R.string.bh_cert_done)));
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                auditResult.postValue(ApiResult.createError(errCode, errMsg));
            }
        });
    }

    /**
     * Sends the city of the map's camera with the request for that city's certification config.
     */
    public void uploadCityId(Context context) {
        CertManager.getInstance().fetchCertConfig(context, null);
    }

    public boolean isDepositRequired(Context context) {
        return CertManager.getInstance().isDepositRequired(context);
    }

    /**
     * Not certified: never certified, or the certification failed.
     */
    public boolean isCertifyFailed(Context context) {
        return CertManager.getInstance().needCert(context);
    }

    public boolean isCertifyPending(Context context) {
        return CertManager.getInstance().isCertifying(context);
    }

    public boolean isNameValid(String name) {
        return name != null && name.trim().length() >= 2;
    }

    public boolean isIdCardLength(String idNumber) {
        return idNumber != null && idNumber.length() == ID_LENGTH;
    }

    /**
     * 17 digits and a check character that matches them (GB 11643).
     */
    public boolean isIdCardValid(String idNumber) {
        if (!isIdCardLength(idNumber)) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < ID_LENGTH - 1; i++) {
            char c = idNumber.charAt(i);
            if (c < '0' || c > '9') {
                return false;
            }
            sum += (c - '0') * ID_WEIGHTS[i];
        }
        char check = Character.toUpperCase(idNumber.charAt(ID_LENGTH - 1));
        return check == ID_CHECK_CODES.charAt(sum % 11);
    }

    /**
     * The birth date (digits 7 to 14) is a real date in the past and the holder is at least
     * MIN_AGE years old today.
     */
    public boolean isBirthdayValid(String idNumber) {
        if (!isIdCardLength(idNumber)) {
            return false;
        }
        String birthday = idNumber.substring(6, 14);
        if (!TextUtils.isDigitsOnly(birthday)) {
            return false;
        }
        int year = Integer.parseInt(birthday.substring(0, 4));
        int month = Integer.parseInt(birthday.substring(4, 6));
        int day = Integer.parseInt(birthday.substring(6, 8));
        Calendar birth = Calendar.getInstance();
        birth.clear();
        birth.setLenient(false);
        birth.set(year, month - 1, day);
        Calendar today = Calendar.getInstance();
        try {
            if (birth.after(today)) {
                return false;
            }
        } catch (IllegalArgumentException e) {
            // Not a real date, such as a 13th month or a 31st of April.
            return false;
        }
        int age = today.get(Calendar.YEAR) - year;
        if (today.get(Calendar.MONTH) + 1 < month
                || (today.get(Calendar.MONTH) + 1 == month && today.get(Calendar.DAY_OF_MONTH) < day)) {
            age--;
        }
        return age >= MIN_AGE;
    }
}
