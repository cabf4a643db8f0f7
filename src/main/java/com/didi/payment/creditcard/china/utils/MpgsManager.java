/*
 * Wraps the MPGS Gateway behind a lazily created singleton. initSession builds a Gateway for a
 * merchant id in the Asia-Pacific region, and each call replaces the previous one. updateSession
 * then sends the card number, security code and expiry into the gateway session and reports the
 * outcome through MpgsUpdateCallback. verify3DSecure starts the gateway's 3-D Secure flow with an
 * intent aimed at CreditCardMpgs3DActivity.
 */
package com.didi.payment.creditcard.china.utils;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.didi.payment.creditcard.china.view.activity.CreditCardMpgs3DActivity;
import com.didi.payment.mpgs.Gateway;
import com.didi.payment.mpgs.GatewayCallback;
import com.didi.payment.mpgs.GatewayMap;

public class MpgsManager {
  private static MpgsManager sInstance;
  private Gateway            mGateWay;
  private static final boolean IS_TEST    = false;

  private MpgsManager() {

  }

  public static MpgsManager getInstance() {
    if (sInstance == null) {
      sInstance = new MpgsManager();
    }
    return sInstance;
  }

  public void initSession(String merchantId) {
    mGateWay = new Gateway();
    mGateWay.setMerchantId(merchantId);
    mGateWay.setRegion(Gateway.Region.ASIA_PACIFIC);
  }

  public void updateSession(MpgsUpdateParam param, final MpgsUpdateCallback callback) {
    GatewayCallback gatewayCallback = new GatewayCallback() {

      @Override
      public void onSuccess(GatewayMap response) {
        if (callback != null) {
          callback.onSuccess();
        }
      }

      @Override
      public void onError(Throwable throwable) {
        if (callback != null) {
          // A null throwable is reported as an empty message.
          String msg = "";
          if (throwable != null) {
            msg = throwable.getMessage();
          }
          callback.onFailure(msg);
        }
      }
    };

    // Any missing field fails at once with an empty message, before the gateway is contacted.
    if (param == null || TextUtils.isEmpty(param.apiVersion) ||
        TextUtils.isEmpty(param.sessionId) || TextUtils.isEmpty(param.cardNumber) ||
        TextUtils.isEmpty(param.cardDate) || TextUtils.isEmpty(param.cardCvv)) {
      if (callback != null) {
        callback.onFailure("");
      }
      return;
    }
    GatewayMap request = new GatewayMap()
        .set("sourceOfFunds.provided.card.number", param.cardNumber)
        .set("sourceOfFunds.provided.card.securityCode", param.cardCvv)
        .set("sourceOfFunds.provided.card.expiry.month", param.getCardExpiryMM())
        .set("sourceOfFunds.provided.card.expiry.year", param.getCardExpiryYY());

    // Without an earlier initSession nothing is sent, and the callback is never called.
    if (mGateWay != null) {
      mGateWay.updateSession(param.sessionId, param.apiVersion, request, gatewayCallback);
    }

  }

  public void verify3DSecure(Activity activity, String url, String title) {
    Intent intent = new Intent();
    intent.setClass(activity, CreditCardMpgs3DActivity.class);
    Gateway
        .start3DSecureActivity(activity, url, title, intent);
  }

  public static class MpgsUpdateParam {
    public String sessionId;
    public String apiVersion;
    public String cardNumber; // card number entered by the user
    public String cardDate; // input from user as string, expected format : "MM/YY"
    public String cardCvv; // input from user as string, expected format : "123" or "1234"

    /**
     * Only a five-character value is split, so "08/27" gives "08" here and "27" from
     * getCardExpiryYY. Any other length yields "".
     */
    public String getCardExpiryMM() {
      if (!TextUtils.isEmpty(cardDate) && cardDate.length() == 5) {
        return cardDate.substring(0, 2);
      }
      return "";
    }

    public String getCardExpiryYY() {
      if (!TextUtils.isEmpty(cardDate) && cardDate.length() == 5) {
        return cardDate.substring(cardDate.length() - 2, cardDate.length());
      }
      return "";
    }
  }

  public interface MpgsUpdateCallback {
    void onSuccess();

    void onFailure(String errMsg);
  }
}
