/*
 * Shared base for payment screens. It observes four LiveData streams of BHPaymentViewModel for the
 * lifetime of the view. These drive the loading dialog, launch payment activities, report payment
 * results to analytics with dialogs or toasts, and navigate home on success. Subclasses must
 * assign viewModel before onViewCreated runs and must supply the success, failure, retry and
 * status-query actions. onStop and onResume share wasStopped to decide, when the user returns,
 * whether to re-query the payment status or clear the pay-in-progress flag.
 */
package com.quavinex.blackhorse.ui.base;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.lifecycle.Observer;

import com.quavinex.blackhorse.baseservice.dialog.AlertCallback;
import com.quavinex.blackhorse.baseservice.dialog.DialogConfig;
import com.quavinex.blackhorse.baseservice.dialog.DialogHandle;
import com.quavinex.blackhorse.biz.analysis.Analytics;
import com.quavinex.blackhorse.biz.listener.ListenerHub;
import com.quavinex.blackhorse.biz.payment.PaymentIntent;
import com.quavinex.blackhorse.biz.payment.PaymentResult;
import com.quavinex.blackhorse.biz.payment.PaymentStatus;
import com.quavinex.blackhorse.biz.payment.bh.BHPaymentViewModel;
import com.quavinex.blackhorse.ui.R;
import com.quavinex.blackhorse.ui.webview.WebViewLauncher;
import com.quavinex.blackhorse.utils.log.Logger;

public abstract class BaseBHPaymentFragment extends SavedInstanceFragment {


  protected BHPaymentViewModel viewModel;
  /**
   * Holds at most one live loading dialog. Each showLoading call replaces the handle, and the
   * cashier observer dismisses any dialog still showing first, so a new one does not stack on the
   * old one.
   */
  protected DialogHandle loadingDialog;

  @Override
  public void onViewCreated(View root, Bundle savedInstanceState) {
    super.onViewCreated(root, savedInstanceState);
    observeViewModel();
  }

  private void observeViewModel() {
    // Bound to the view lifecycle, so these observers stop at onDestroyView and are added again if
    // the view is recreated.
    viewModel.getCashierStateLiveData().observe(getViewLifecycleOwner(), new Observer<PaymentResult>() {
      @Override
      public void onChanged(PaymentResult paymentResult) {
        handlePaymentResult(paymentResult);
      }

      public void handlePaymentResult(PaymentResult paymentResult) {
        if (loadingDialog != null && loadingDialog.isShowing()) {
          loadingDialog.dismiss();
        }
        // paymentResult is dereferenced without a null check, so the stream must not emit null. A
        // failed result only leaves the previous dialog dismissed.
        if (paymentResult.success) {
          // A nonzero code is used as the string resource for the loading text. A code of 0 falls
          // back to the generic querying text.
          if (paymentResult.code != 0) {
            loadingDialog = showLoading(paymentResult.code);
          } else {
            loadingDialog = showLoading(R.string.bh_payment_fragment_pay_status_querying);
          }
        }
      }
    });
    viewModel.getActivityResultLiveData().observe(getViewLifecycleOwner(), new Observer<PaymentIntent>() {
      @Override
      public void onChanged(PaymentIntent paymentIntent) {
        handleIntent(paymentIntent);
      }

      public void handleIntent(PaymentIntent paymentIntent) {
        if (paymentIntent == null) return;
        Intent intent = paymentIntent.intent;
        if (intent == null) return;
        // The launched page gets a bundle built from its own "url" extra under key_bundle_extra.
        // Its result returns with paymentIntent.requestCode.
        intent.putExtra("key_bundle_extra", WebViewLauncher.createBundle(intent.getStringExtra("url")));
        startActivityForResult(intent, paymentIntent.requestCode);
      }
    });
    viewModel.getPayStatusLiveData().observe(getViewLifecycleOwner(), new Observer<PaymentStatus>() {

      @Override
      public void onChanged(PaymentStatus paymentStatus) {
        handleStatus(paymentStatus);
      }

      public void handleStatus(PaymentStatus paymentStatus) {
        if (paymentStatus == null) return;

        Analytics.EventBuilder builder = Analytics.newEvent("bicy_p_dev_pay_scene_result"); //支付结果返回
        int channelId = viewModel.getSelectedChannelId();
        // Maps the channel id to payType: 127 gives 2, 128 gives 1, 135 gives 4, and any other
        // channel gives 3.
        switch (channelId) {
          case 127:
            builder.addInt("payType", 2);
            break;
          case 128:
            builder.addInt("payType", 1);
            break;
          case 135:
            builder.addInt("payType", 4);
            break;
          default:
            builder.addInt("payType", 3);
            break;
        }

        int payType = viewModel.getPayType();
        // bizType copies payType when it is 1, 2 or 3. Any other value adds no bizType field.
        switch (payType) {
          case 1:
            builder.addInt("bizType", 1);
            break;
          case 2:
            builder.addInt("bizType", 2);
            break;
          case 3:
            builder.addInt("bizType", 3);
            break;
        }
        dismissLoading(loadingDialog);
        // A checked status returns here after the loader is dismissed but before builder.send, so
        // no result event is reported for it.
        if (paymentStatus.checked) return;
        // visible marks success. The subclass handles it and resultCode 1 is reported.
        if (paymentStatus.visible) {
          onPaymentSuccess();
          builder.addInt("resultCode", 1);
        } else {
          // Maps the level to resultCode. For example, level 2 gives 6 and level 6 gives 2. Level
          // 4, level 82153 and any unlisted level give 9.
          switch (paymentStatus.level) {
            case 1:
              builder.addInt("resultCode", 3);
              break;
            case 2:
              builder.addInt("resultCode", 6);
              break;
            case 3:
              builder.addInt("resultCode", 8);
              break;
            case 5:
              builder.addInt("resultCode", 5);
              break;
            case 6:
              builder.addInt("resultCode", 2);
              break;
            default:
              builder.addInt("resultCode", 9);
              break;
          }

          // locked is checked before any level-specific handling. The non-cancelable dialog's
          // listener shows the querying loader and then calls retryPayment.
          if (paymentStatus.locked) {
            DialogConfig.DialogConfigBuilder dialogBuilder = new DialogConfig.DialogConfigBuilder(getContext());
            dialogBuilder.setMessageRes(R.string.bh_payment_fragment_pay_alert_retry_content);
            dialogBuilder.setPositiveRes(R.string.bh_payment_fragment_pay_alert_retry_negative);
            dialogBuilder.setNegativeRes(R.string.bh_payment_fragment_pay_alert_retry_positive);
            dialogBuilder.setListener(new AlertCallback() {
              @Override
              public boolean onClick() {
                loadingDialog = showLoading(R.string.bh_payment_fragment_pay_status_querying);
                retryPayment();
                return true;
              }
            });
            dialogBuilder.setCancelable(false);
            buildDialog(dialogBuilder.build());
            Analytics.newEvent("bicy_p_pay_failure_alert_sw").send(getContext());
          } else if (paymentStatus.level == 2) {
            DialogConfig.DialogConfigBuilder dialogBuilder = new DialogConfig.DialogConfigBuilder(getContext());
            dialogBuilder.setMessageRes(R.string.bh_payment_fragment_no_weixin_app);
            dialogBuilder.setNegativeRes(R.string.bh_riding_fragment_overrang_alert_button);
            dialogBuilder.setCancelable(false);
            buildDialog(dialogBuilder.build());
          } else if (paymentStatus.level == 6) {
            onPaymentFailed();
          } else if (paymentStatus.level == 82153) {
            onPaymentFailed();
            if (!TextUtils.isEmpty(paymentStatus.message)) {
              showToast(paymentStatus.message);
            }
          } else {
            // Other levels only toast, using the server message or the generic failure text, and
            // do not call onPaymentFailed.
            if (!TextUtils.isEmpty(paymentStatus.message)) {
              showToast(paymentStatus.message);
            } else {
              showToastRes(R.string.bh_payment_fragment_pay_fail_content);
            }
          }
        }
        // Carries payType, bizType when it was mapped, and resultCode.
        builder.send(getContext());
      }
    });

    viewModel.getSuccessLiveData().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
      @Override
      public void onChanged(Boolean aBoolean) {
        handleSuccess(aBoolean);
      }

      // The Boolean value is ignored, so any emission, even false, navigates home.
      public void handleSuccess(Boolean success) {
        openHome();
      }
    });
  }

  @Override
  public void onResume() {
    super.onResume();
    Logger.debug("PaymentViewModel", "onResume");
    // With a loader still showing, a Weixin payment re-queries on any resume. Other channels
    // re-query only if onStop ran since the last resume.
    if (loadingDialog != null && loadingDialog.isShowing() && (viewModel.isWeixinSelected() || wasStopped)) {
      queryPaymentStatus();
    }
    if (viewModel.isAliSelected()) {
      // For the Ali channel, a resume with no stop in between clears the flag. After a stop, the
      // flag set in onStop stays true.
      if (!wasStopped) viewModel.setPayInProgress(false);
    }
    // Reset so that the next resume sees only a stop that happens after this point.
    wasStopped = false;

  }

  protected void openHome() {
    Bundle bundle = new Bundle();
    bundle.putBoolean("key_from_payment", true);
    // ListenerHub.handleLoad receives a bundle with key_from_payment set to true.
    ListenerHub.getInstance().handleLoad(bundle);
  }

  /**
   * True between an onStop and the next onResume.
   */
  private boolean wasStopped;

  @Override
  public void onStop() {
    super.onStop();
    wasStopped = true;
    // Marks the payment as in progress whenever the fragment stops, for every channel.
    viewModel.setPayInProgress(true);
    Logger.debug("PaymentViewModel", "onStop");
  }


  /**
   * Called for a visible status that is not checked, before the result event is sent.
   */
  protected abstract void onPaymentSuccess();

  /**
   * Called from the retry dialog's listener after the querying loader is shown.
   */
  protected abstract void retryPayment();

  /**
   * Called from onResume while a loading dialog is still showing.
   */
  protected abstract void queryPaymentStatus();

  /**
   * Called only for status levels 6 and 82153 that are not checked, visible or locked.
   */
  protected abstract void onPaymentFailed();

}
