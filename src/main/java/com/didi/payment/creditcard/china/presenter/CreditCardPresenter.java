/*
 * Adds a credit card through one of two paths chosen by the vendor type. For "master", a gateway
 * session is created first, the card fields are pushed into it through MpgsManager, and the bind
 * request then carries only the session id. For any other vendor, the card data is encrypted with
 * a public key fetched from the server. The bind response is stored in mSignResult and decides
 * what happens next: open a 3D page, start polling, or show an error. The public key, the session
 * and the sign result are all filled in by asynchronous callbacks, so addCreditCard only works
 * once the matching one has arrived.
 */
package com.didi.payment.creditcard.china.presenter;

import android.os.CountDownTimer;
import android.text.TextUtils;

import com.didi.payment.base.view.PayBaseToast;
import com.didi.payment.creditcard.R;
import com.didi.payment.creditcard.china.contract.CreditCardContract;
import com.didi.payment.creditcard.china.model.AddCardQueryParam;
import com.didi.payment.creditcard.china.model.CreditCardModel;
import com.didi.payment.creditcard.china.model.bean.MpgsSessionResp;
import com.didi.payment.creditcard.china.model.bean.PollResult;
import com.didi.payment.creditcard.china.model.bean.PublicKeyInfo;
import com.didi.payment.creditcard.china.model.bean.SignResult;
import com.didi.payment.creditcard.china.omega.OmegaUtils;
import com.didi.payment.creditcard.china.utils.MpgsManager;
import com.didi.sdk.util.TextUtil;
import com.didichuxing.foundation.rpc.RpcService;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class CreditCardPresenter implements CreditCardContract.Presenter {
  private CreditCardContract.View       mView;
  private CreditCardModel               mCreditCardModel;
  private String                        mPublicKey;
  private MpgsSessionResp               mMpgsSessionResp;
  private String                        mMpgsSessionErrMsg;
  private SignResult                    mSignResult;
  private                      CountDownTimer mCountDownTimer;
  private String               mVendorType;

  public CreditCardPresenter(CreditCardContract.View view, String baseUrl, String vendorType) {
    this.mView = view;
    this.mVendorType = vendorType;
    // The model gets channel 150, or 192 when the vendor type is "master". This is the same test
    // addCreditCard uses to pick the MPGS path.
    int channelId = 150;
    if ("master".equals(vendorType)) {
      channelId = 192;
    }
    mCreditCardModel = new CreditCardModel(view.getContext(), baseUrl, channelId);

  }

  /**
   * Polling runs only when the last bind response gave a positive pollingTimes and a positive
   * pollingFrequency in seconds. For example, 5 times at 2 s gives a 10000 ms timer ticking every
   * 2000 ms. A tick with 6000 ms left sends count 5 - 3 = 2, and onFinish sends count 5 with
   * lastPoll true.
   */
  @Override
  public void pollSignResult() {
    if (mSignResult == null || mSignResult.pollingTimes <= 0 ||
        mSignResult.pollingFrequency <= 0) {
      return;
    }

    final int maxPollingTimes = mSignResult.pollingTimes;
    final int pollingFrequency = mSignResult.pollingFrequency * 1000;
    mView.showLoadingDialog(mView.getContext().getString(R.string.one_payment_creditcard_querying_result));
    // A timer from an earlier call is cancelled, so that two timers never query at once.
    if (mCountDownTimer != null) {
      mCountDownTimer.cancel();
    }
    mCountDownTimer = new CountDownTimer(maxPollingTimes * pollingFrequency, pollingFrequency) {
      @Override
      public void onTick(long millisUntilFinished) {
        doPollSignResult(maxPollingTimes - (int) (millisUntilFinished / pollingFrequency), false);
      }

      @Override
      public void onFinish() {
        doPollSignResult(maxPollingTimes, true);
      }
    }.start();
  }

  /**
   * Sends one query for the given poll count; lastPoll marks the query sent from onFinish. The
   * session id stays null on the Ayden path, where no MPGS session was made.
   */
  private void doPollSignResult(int pollCount, final boolean lastPoll) {
    String sessionId = null;
    if (mMpgsSessionResp != null) {
      sessionId = mMpgsSessionResp.sessionId;
    }
    mCreditCardModel.doPollingQuery(sessionId, pollCount, new
        RpcService.Callback<PollResult>() {
          @Override
          public void onSuccess(PollResult pollResult) {
            // Status 1 is success and 2 is failure; any other status keeps the timer running so a
            // later tick asks again, except on the final poll, which ends with a message.
            if (pollResult != null && pollResult.errNo == 0) {
              switch (pollResult.status) {
                case 1:
                  mView.dismissLoadingDialog();
                  // Cancelling stops both the later ticks and onFinish, so no more queries go out
                  // once a final status arrives.
                  mCountDownTimer.cancel();

                  PayBaseToast.showSucc(mView.getContext(), pollResult.hintMsg);
                  mView.onSignSuccess();
                  OmegaUtils.event("tone_p_x_wpay_suc_ck");
                  break;
                case 2:
                  mView.dismissLoadingDialog();
                  mCountDownTimer.cancel();
                  String failResult;
                  // A 3D page error message held by the view takes precedence over the server's
                  // hint.
                  if (TextUtil.isEmpty(mView.getSignH5ErrMsg())) {
                    failResult = pollResult.hintMsg;
                  } else {
                    failResult = mView.getSignH5ErrMsg();
                  }
                  mView.showErrorDialog(failResult);
                  break;
                default:
                  // On a pending status that is not the last poll, nothing is shown and the
                  // loading dialog stays up until the next tick.
                  if (lastPoll) {
                    mView.dismissLoadingDialog();
                    String pendingResult = pollResult.hintMsg;
                    if (TextUtil.isEmpty(pendingResult)) {
                      pendingResult = mView.getContext().getString(R.string.one_payment_creditcard_error_bind_failed);
                    }
                    mView.showErrorDialog(pendingResult);
                  }
                  break;

              }
              return;
            }

            // A null result or a non-zero errNo ends the whole polling run with the generic
            // bind-failed message.
            mView.dismissLoadingDialog();
            mCountDownTimer.cancel();
            mView.showErrorDialog(mView.getContext().getString(R.string.one_payment_creditcard_error_bind_failed));
          }

          @Override
          public void onFailure(IOException e) {
            mView.dismissLoadingDialog();
            // A single network failure on any tick stops the timer for good, so no further polls
            // are made.
            mCountDownTimer.cancel();
            mView.showErrorDialog(mView.getContext().getString(R.string.one_payment_creditcard_error_bind_failed));
          }
        });
  }

  /**
   * The key is stored only when errNo is 0. A failed or rejected request leaves mPublicKey
   * unchanged, so the next non-MPGS submit triggers another fetch.
   */
  @Override
  public void requestAydenPublicKey() {
    mCreditCardModel.getPublicKey(new RpcService.Callback<PublicKeyInfo>() {
      @Override
      public void onSuccess(PublicKeyInfo publicKeyInfo) {
        if (publicKeyInfo != null && publicKeyInfo.errNo == 0) {
          mPublicKey = publicKeyInfo.publicKey;
        }
      }

      @Override
      public void onFailure(IOException e) {

      }
    });
  }

  @Override
  public void requestCreateMpgsSession() {
    mCreditCardModel.createMpgsSession(new RpcService.Callback<MpgsSessionResp>() {
      @Override
      public void onSuccess(MpgsSessionResp mpgsSessionResp) {
        // The error message is recorded from any non-null response, even a successful one, so
        // addCreditCardByMpgs has something to show while no session exists.
        if (mpgsSessionResp != null) {
          mMpgsSessionErrMsg = mpgsSessionResp.errMsg;
        }
        if (mpgsSessionResp != null && mpgsSessionResp.errNo == 0) {
          // The session is kept and the gateway is initialised only on errNo 0. MpgsManager sends
          // nothing until initSession has run.
          mMpgsSessionResp = mpgsSessionResp;
          MpgsManager.getInstance().initSession(mMpgsSessionResp.merchantId);
        }
      }

      @Override
      public void onFailure(IOException e) {

      }
    });
  }

  /**
   * Only the exact string "master" selects MPGS; any other value, including null, takes the
   * public-key path.
   */
  @Override
  public void addCreditCard(final AddCardQueryParam param) {
    if ("master".equals(mVendorType)) {
      addCreditCardByMpgs(param);
    } else {
      addCreditCardByAyden(param);
    }
  }

  private void addCreditCardByAyden(final AddCardQueryParam param) {
    // With no key yet, this only starts a fetch and drops the submit, so the user has to submit
    // again once the key has arrived. A null param still triggers the fetch, because this check
    // comes first.
    if (TextUtil.isEmpty(mPublicKey)) {
      requestAydenPublicKey();
      return;
    }

    if (param == null) {
      return;
    }

    String riskInfo = param.getEncryptedRiskInfoString(mView.getContext());
    String encryptKey = param.getEncryptedAesKey();
    String cardInfo = param.getEncryptedCardInfoString(mPublicKey);
    // An empty session id marks the encrypted-card path. The MPGS path does the opposite: it sends
    // empty card info together with a session id.
    String sessionId = "";
    requestAddCreditCard(param.bindType, cardInfo, riskInfo, encryptKey,
        sessionId, param.cardOrg, param.cardType);
  }

  private void addCreditCardByMpgs(final AddCardQueryParam param) {
    // With no session, the last recorded session error is shown (null if no response has come back
    // yet), a new session is requested, and this submit is dropped.
    if (mMpgsSessionResp == null) {
      mView.showErrorDialog(mMpgsSessionErrMsg);
      requestCreateMpgsSession();
      return;
    }
    if (param == null) {
      return;
    }

    final String riskInfo = param.getEncryptedRiskInfoString(mView.getContext());
    final String encryptKey = param.getEncryptedAesKey();
    MpgsManager.MpgsUpdateParam p = new MpgsManager.MpgsUpdateParam();
    p.sessionId = mMpgsSessionResp.sessionId;
    p.apiVersion = mMpgsSessionResp.apiVersion;
    p.cardNumber = param.cardNo;
    p.cardDate = param.cardDate;
    p.cardCvv = param.cardCvv;
    // The loading dialog covers the gateway update. The success path shows it again in
    // requestAddCreditCard, and the failure path dismisses it.
    mView.showLoadingDialog(mView.getContext().getString(R.string.one_payment_creditcard_loading));
    MpgsManager.getInstance().updateSession(p, new MpgsManager.MpgsUpdateCallback() {
      @Override
      public void onSuccess() {
        // The card fields already sit in the gateway session, so cardInfo is empty and the session
        // id identifies the card.
        requestAddCreditCard(param.bindType, "", riskInfo, encryptKey,
            mMpgsSessionResp.sessionId, param.cardOrg, param.cardType);
      }

      @Override
      public void onFailure(String errMsg) {
        mView.dismissLoadingDialog();
        if (TextUtils.isEmpty(errMsg)) {
          errMsg = mView.getContext().getString(R.string.one_payment_creditcard_error_bind_failed);
        }
        mView.showErrorDialog(errMsg);
      }
    });
  }

  /**
   * Both paths end here. The response decides the next step: errNo 0 with a signUrl opens the
   * Ayden 3D page, while errNo 0 without one, or 10608, starts polling.
   */
  private void requestAddCreditCard(int bindType, String cardInfo, String riskInfo, String encryptKey,
                                    String emvSessionId, int cardOrg, int cardType) {

    mView.showLoadingDialog(mView.getContext().getString(R.string.one_payment_creditcard_loading));
    mCreditCardModel.addCreditCard(bindType, cardInfo, riskInfo, encryptKey, emvSessionId,
        cardOrg, cardType, new RpcService.Callback<SignResult>() {
          @Override
          public void onSuccess(SignResult signResult) {
            mView.dismissLoadingDialog();
            // A null response closes the dialog without any message, and mSignResult keeps its
            // previous value.
            if (signResult == null) {
              return;
            }
            // The result is stored before errNo is checked, because pollSignResult reads its
            // polling settings from mSignResult.
            mSignResult = signResult;
            if (signResult.errNo == 0) {
              if (!TextUtil.isEmpty(signResult.signUrl)) {
                mView.openAyden3DPage(signResult.signUrl, signResult.signParam, signResult.backUrl);
              } else {
                pollSignResult();
              }
            } else if (signResult.errNo == 10608) {
              pollSignResult();
            } else if (signResult.errNo == 10416) {
              if (!TextUtils.isEmpty(signResult.check3DHtml)) {
                mView.openMpgs3DPage(signResult.check3DHtml);
              }
            } else {
              mView.showErrorDialog(signResult.errMsg);
              Map<String, Object> attrs = new HashMap<>();
              attrs.put("errMsg", signResult.errMsg);
              OmegaUtils.event("tong_p_x_international_credit_card_bind_error");
            }

          }

          @Override
          public void onFailure(IOException e) {
            mView.dismissLoadingDialog();
            mView.showErrorDialog(mView.getContext().getString(R.string.one_payment_creditcard_error_bind_failed));
            Map<String, Object> attrs = new HashMap<>();
            attrs.put("errMsg", e.toString());
            OmegaUtils.event("tong_p_x_international_credit_card_bind_error");
          }
        });

  }
}
