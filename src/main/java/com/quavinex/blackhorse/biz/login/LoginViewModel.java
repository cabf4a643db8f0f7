/*
 * Drives the login screens. Each public action resolves PassportService from ServiceManager, calls
 * it, and posts the callback outcome as a Result into one LiveData that the UI observes.
 * verifyLogin, verifyPhone, loginWithTokens and the code-login branch of submitByScene end by
 * exchanging the passport ticket for an app login in loginWithTicket, whose outcome lands in
 * loginResult. Values are published with postValue, so callbacks may arrive on any thread. It also
 * runs a 60-second resend countdown, a two-step certificate check, and password features gated by
 * the "hm_show_passport_password" experiment.
 */
package com.quavinex.blackhorse.biz.login;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.CountDownTimer;
import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.didi.bike.kop.HttpCallback;
import com.didi.bike.kop.HttpManager;
import com.didi.bike.services.ServiceManager;
import com.didi.bike.services.experiment.ExperimentService;
import com.didi.unifylogin.base.net.LoginScene;
import com.quavinex.blackhorse.baseservice.impl.passport.response.TestSmsCodeResult;
import com.quavinex.blackhorse.baseservice.passport.Callback;
import com.quavinex.blackhorse.baseservice.passport.PassportService;
import com.quavinex.blackhorse.baseservice.passport.ResultCallback;
import com.quavinex.blackhorse.biz.analysis.AnalysisUtil;
import com.quavinex.blackhorse.biz.base.BaseViewModel;
import com.quavinex.blackhorse.biz.login.cert.CertManager;
import com.quavinex.blackhorse.data.common.Result;
import com.didi.bike.ebike.data.login.Login;
import com.quavinex.blackhorse.data.login.LoginReq;

public class LoginViewModel extends BaseViewModel {

    /**
     * Fed by loginWithTicket and by the failure branches of verifyLogin, verifyPhone and the
     * code-login submit.
     */
    private MutableLiveData<Result> loginResult = createLiveData();
    /**
     * Written only by loginByCode, kept apart from loginResult.
     */
    private MutableLiveData<Result> codeLoginResult = createLiveData();
    private MutableLiveData<Result> sendCodeResult = createLiveData();
    private MutableLiveData<Result> verifyResult = createLiveData();
    /**
     * Holds the captcha image, or null when fetching it failed.
     */
    private MutableLiveData<Bitmap> captcha = createLiveData();
    private MutableLiveData<Result> passwordResult = createLiveData();
    /**
     * Seconds left before a code can be resent: 60 on start, counting down to 1, then 0 when the
     * timer finishes.
     */
    private MutableLiveData<Integer> countdown = createLiveData();
    /**
     * Receives true when checkCert fails or verifyCert succeeds, and false only when verifyCert
     * fails.
     */
    private MutableLiveData<Boolean> certPassed = createLiveData();
    /**
     * Shared by resetPassword and the forget-password branch of submitByScene.
     */
    private MutableLiveData<Result> forgetResult = createLiveData();
    /**
     * Shared by bindAccount and by failures of loginWithTokens; a successful loginWithTokens
     * reports to loginResult instead.
     */
    private MutableLiveData<Result> bindResult = createLiveData();

    //test
    private MutableLiveData<String> smsCode = createLiveData();

    /**
     * Created on the first startCountDown call and reused by later calls.
     */
    private CountDownTimer countDownTimer;

    public void sendSmsCode(Context context, String phone) {
        getPassportService(context).sendSmsCode(phone, new Callback() {
            @Override
            public void onSuccess(PassportService service) {
                // Success only means the code was sent; the login itself is done by a separate
                // call.
                sendCodeResult.postValue(Result.SUCCESS);
            }

            @Override
            public void onFailure(int errno, String error) {
                sendCodeResult.postValue(Result.fail(errno, error));
            }
        });
    }

    /**
     * Failures come back through codeLoginResult with a message chosen by error class. The
     * analytics click event is reported right after the request starts, whatever its outcome.
     */
    public void loginByCode(Context context, String phone, boolean privacyGranted, int scene) {
        final PassportService passportService = getPassportService(context);
        passportService.loginByCode(phone, privacyGranted, scene, new Callback() {
            @Override
            public void onSuccess(PassportService service) {
                codeLoginResult.postValue(Result.SUCCESS);
            }

            @Override
            public void onFailure(int errno, String error) {
                // Codes recognised by isErrorCode or isKnownErrorCode keep the server text
                // unchanged. For any other code an empty error is replaced by
                // getErrorMessage(errno); a non-empty one is kept.
                if (passportService.isErrorCode(errno)) {
                    codeLoginResult.postValue(Result.fail(errno, error));
                } else if (passportService.isKnownErrorCode(errno)) {
                    codeLoginResult.postValue(Result.fail(errno, error));
                } else {
                    String newError = TextUtils.isEmpty(error) ? passportService.getErrorMessage(errno) : error;
                    codeLoginResult.postValue(Result.fail(errno, newError));
                }
            }
        });
        AnalysisUtil.event("bicy_p_login_logincode_ck").report(context);
    }

    public void loginByCodeDefault(Context context, String phone, boolean privacyGranted) {
        // Uses the undefined scene number, the same default loginByPasswordDefault passes.
        loginByCode(context, phone, privacyGranted, LoginScene.SCENE_UNDEFINED.getSceneNum());
    }

    public void fetchCaptcha(Context context, String phone) {
        getPassportService(context).fetchCaptcha(phone, new Callback() {
            @Override
            public void onSuccess(PassportService service) {
                // The bitmap is read from the service after the callback reports success.
                captcha.postValue(service.getCaptchaBitmap());
            }

            @Override
            public void onFailure(int errno, String error) {
                captcha.postValue(null);
            }
        });
    }

    public void loginByPassword(Context context, String phone, String pwd, int scene) {
        getPassportService(context).loginByPassword(phone, pwd, scene, new Callback() {
            @Override
            public void onSuccess(PassportService service) {
                passwordResult.postValue(Result.SUCCESS);
            }

            @Override
            public void onFailure(int errno, String error) {
                passwordResult.postValue(Result.fail(errno, error));
            }
        });
    }

    public void loginByPasswordDefault(Context context, String phone, String pwd) {
        loginByPassword(context, phone, pwd, LoginScene.SCENE_UNDEFINED.getSceneNum());
    }

    /**
     * Ticks every 1000 ms over 60000 ms. onTick only lowers the value while it is above 1, for
     * example 60, 59, … down to 1, and onFinish then posts 0.
     */
    public void startCountDown() {
        if (countDownTimer == null) {
            countDownTimer = new CountDownTimer(60000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    int currentCount = countdown.getValue();
                    if (currentCount > 1) {
                        countdown.postValue(currentCount - 1);
                    }
                }

                @Override
                public void onFinish() {
                    countdown.postValue(0);
                }
            };
        }
        // Cancelling before restarting makes a repeated call start again from 60 instead of
        // running two countdowns over the same LiveData.
        countDownTimer.cancel();
        countdown.postValue(60);
        countDownTimer.start();
    }

    public void verifyLogin(final Context context, String phone, String sms) {
        final PassportService passportService = getPassportService(context);
        passportService.verifyLogin(phone, sms, new Callback() {
            @Override
            public void onSuccess(PassportService service) {
                // Success does not post directly; it passes the passport ticket to
                // loginWithTicket, which posts the final outcome to loginResult.
                loginWithTicket(context, service.getTicket());
            }

            @Override
            public void onFailure(int errno, String error) {
                // Codes recognised by isErrorCode keep the server message. Otherwise an empty
                // error is replaced by getErrorMessage(errno).
                if (passportService.isErrorCode(errno)) {
                    loginResult.postValue(Result.fail(errno, error));
                } else {
                    String newError = TextUtils.isEmpty(error) ? passportService.getErrorMessage(errno) : error;
                    loginResult.postValue(Result.fail(errno, newError));
                }
            }
        });
    }

    public void verifyPhone(final Context context, String newPhone, String sms) {
        final PassportService passportService = getPassportService(context);
        // Same flow as verifyLogin for a new phone number: the ticket from a successful check is
        // exchanged through loginWithTicket.
        passportService.verifyPhone(newPhone, sms, new Callback() {
            @Override
            public void onSuccess(PassportService service) {
                loginWithTicket(context, service.getTicket());
            }

            @Override
            public void onFailure(int errno, String error) {
                if (passportService.isErrorCode(errno)) {
                    loginResult.postValue(Result.fail(errno, error));
                } else {
                    String newError = TextUtils.isEmpty(error) ? passportService.getErrorMessage(errno) : error;
                    loginResult.postValue(Result.fail(errno, newError));
                }
            }
        });
    }

    public void verifyCode(Context context, String phone, String sms, int scene) {
        // The scene is passed through unchanged, and only success or failure of the code check is
        // reported.
        getPassportService(context).verifyCode(context, phone, sms, scene, new Callback() {
            @Override
            public void onSuccess(PassportService service) {
                verifyResult.postValue(Result.SUCCESS);
            }

            @Override
            public void onFailure(int errno, String error) {
                verifyResult.postValue(Result.fail(errno, error));
            }
        });
    }

    public void resetPassword(Context context, String phone, String sms) {
        getPassportService(context).resetPassword(context, phone, sms, new Callback() {
            @Override
            public void onSuccess(PassportService service) {
                forgetResult.postValue(Result.SUCCESS);
            }

            @Override
            public void onFailure(int errno, String error) {
                forgetResult.postValue(Result.fail(errno, error));
            }
        });
    }

    /**
     * A success leads through loginWithTicket to loginResult, while a failure goes to bindResult,
     * so a screen using this must observe both.
     */
    public void loginWithTokens(final Context context, String authCode, String captcha, String captKey, String unionId, String tk) {
        getPassportService(context).loginWithTokens(context, authCode, captcha, captKey, unionId, tk, new Callback() {
            @Override
            public void onSuccess(PassportService service) {
                loginWithTicket(context, service.getTicket());
            }

            @Override
            public void onFailure(int errno, String error) {
                bindResult.postValue(Result.fail(errno, error));
            }
        });
    }

    public void bindAccount(Context context, String authCode, String phone, int scene) {
        getPassportService(context).bindAccount(context, authCode, phone, scene, new Callback() {
            @Override
            public void onSuccess(PassportService service) {
                bindResult.postValue(Result.SUCCESS);
            }

            @Override
            public void onFailure(int errno, String error) {
                bindResult.postValue(Result.fail(errno, error));
            }
        });
    }

    /**
     * Only the forget-password and code-login scene numbers are handled; any other scene makes no
     * request and posts nothing.
     */
    public void submitByScene(final Context context, String phone, String code, String unionId, String tk, int scene) {
        final PassportService passportService = getPassportService(context);
        if (scene == LoginScene.SCENE_FORGETPWD.getSceneNum()) {
            passportService.submitForgetPassword(context, phone, code, unionId, tk, new Callback() {
                @Override
                public void onSuccess(PassportService service) {
                    forgetResult.postValue(Result.SUCCESS);
                }

                @Override
                public void onFailure(int errno, String error) {
                    forgetResult.postValue(Result.fail(errno, error));
                }
            });
        } else if (scene == LoginScene.SCENE_CODE_LOGIN.getSceneNum()) {
            passportService.submitCodeLogin(context, phone, code, unionId, tk, new Callback() {
                @Override
                public void onSuccess(PassportService service) {
                    loginWithTicket(context, service.getTicket());
                }

                @Override
                public void onFailure(int errno, String error) {
                    if (passportService.isErrorCode(errno)) {
                        loginResult.postValue(Result.fail(errno, error));
                    } else {
                        String newError = TextUtils.isEmpty(error) ? passportService.getErrorMessage(errno) : error;
                        loginResult.postValue(Result.fail(errno, newError));
                    }
                }
            });
        }
    }

    /**
     * Builds LoginReq from the ticket and the phone number the passport service currently holds,
     * then requests the app login. The Login data returned on success is not read.
     */
    public void loginWithTicket(final Context context, String ticket) {
        HttpManager manager = HttpManager.getInstance();
        LoginReq req = new LoginReq();
        req.ticket = ticket;
        req.phone = getPassportService(context).getPhone();
        manager.request(req, new HttpCallback<Login>() {
            @Override
            public void onSuccess(Login data) {
                loginResult.postValue(Result.SUCCESS);
            }

            @Override
            public void onFailure(int errno, String error) {
                // A failed exchange logs out of the passport service before reporting, so the
                // passport session is dropped when the app login fails.
                getPassportService(context).logout();
                loginResult.postValue(Result.fail(errno, error));
            }
        });
    }

    public LiveData<String> getSmsCode() {
        return smsCode;
    }

    /**
     * Only onResult acts, and only when data.data is non-empty. Failures and empty results leave
     * smsCode unchanged.
     */
    public void fetchTestSmsCode(String phone, Context context) {
        getPassportService(context).fetchTestSmsCode(phone, new ResultCallback<TestSmsCodeResult>() {
            @Override
            public void onFailure(int errno, String error) {

            }

            @Override
            public void onSuccess(PassportService service) {

            }

            @Override
            public void onResult(TestSmsCodeResult data) {
                if (data != null && !TextUtils.isEmpty(data.data)) {
                    smsCode.postValue(data.data);
                }
            }
        });
    }

    /**
     * Looks the service up from ServiceManager on every call instead of caching it in a field.
     */
    public PassportService getPassportService(Context context) {
        return ServiceManager
                .getInstance()
                .getService(context, PassportService.class);
    }

    public LiveData<Result> getLoginResult() {
        return loginResult;
    }

    public boolean isErrorCode(Context context, int code) {
        return getPassportService(context).isErrorCode(code);
    }

    /**
     * Requires both passport support and the "hm_show_passport_password" experiment to be on.
     */
    public boolean isPasswordLoginEnabled(Context context) {
        return getPassportService(context).isPasswordLoginSupported() && isPasswordExperimentOn(context);
    }

    private boolean isPasswordExperimentOn(Context context) {
        ExperimentService service = ServiceManager
                .getInstance()
                .getService(context, ExperimentService.class);
        // A missing ExperimentService counts as the experiment being off.
        return service != null && service.isEnabled("hm_show_passport_password");
    }

    public boolean isSmsEnabled(Context context) {
        return getPassportService(context).isSmsLoginSupported();
    }

    public boolean isPasswordResetEnabled(Context context) {
        // Gated the same way as isPasswordLoginEnabled, using the reset capability instead of
        // login.
        return getPassportService(context).isPasswordResetSupported() && isPasswordExperimentOn(context);
    }

    public LiveData<Result> getCodeLoginResult() {
        return codeLoginResult;
    }

    public LiveData<Result> getSendCodeResult() {
        return sendCodeResult;
    }

    public LiveData<Bitmap> getCaptcha() {
        return captcha;
    }

    public LiveData<Result> getVerifyResult() {
        return verifyResult;
    }

    public LiveData<Result> getPasswordResult() {
        return passwordResult;
    }

    public LiveData<Integer> getCountdown() {
        return countdown;
    }

    public LiveData<Boolean> getCertPassed() {
        return certPassed;
    }

    public LiveData<Result> getForgetResult() {
        return forgetResult;
    }

    public LiveData<Result> getBindResult() {
        return bindResult;
    }

    /**
     * If checkCert succeeds, verifyCert runs next. If checkCert fails, certPassed becomes true
     * directly, without a verification step.
     */
    public void startCertification(final Context context) {
        CertManager.getInstance().checkCert(context, new com.quavinex.blackhorse.biz.login.cert.Callback() {
            @Override
            public void onSuccess() {
                startCertVerify(context);
            }

            @Override
            public void onFailure() {
                certPassed.postValue(true);
            }
        });
    }

    public void startCertVerify(Context context) {
        // The verification outcome maps directly to certPassed: true on success, false on failure.
        CertManager.getInstance().verifyCert(context, new com.quavinex.blackhorse.biz.login.cert.Callback() {
            @Override
            public void onSuccess() {
                certPassed.postValue(true);
            }

            @Override
            public void onFailure() {
                certPassed.postValue(false);
            }
        });
    }

    public void logout(Context context) {
        getPassportService(context).logout();
    }

    public void refreshSession(Context context) {
        getPassportService(context).refreshSession();
    }

    public void cancelAuth(Context context) {
        getPassportService(context).cancelAuth();
    }

    /**
     * Reads the "content1" parameter of the password experiment.
     */
    public String getPasswordHint(Context context) {
        return ServiceManager.getInstance().getService(context, ExperimentService.class).getParam(
                "hm_show_passport_password",
                "content1");
    }

    public String getPasswordHintSecondary(Context context) {
        // Reads the "content2" parameter of the same experiment as getPasswordHint.
        return ServiceManager.getInstance().getService(context, ExperimentService.class).getParam(
                "hm_show_passport_password",
                "content2");
    }
}
