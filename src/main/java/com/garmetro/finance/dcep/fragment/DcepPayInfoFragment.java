/*
 * Shows the payment confirmation sheet for a digital wallet order and drives it from order lookup
 * through payment to result. Order info comes from the DcepTask cache or from PayPresenter, which
 * calls back into handleResult, showError, showErrorState or showTimeout with a type code for the
 * request involved. prepareWallets filters the order's wallets, chooses the selected one and
 * publishes the list and ticket to the host activity for DcepPayMethodFragment and later pay
 * requests. The pay button's Integer tag picks password-free pay or prepay plus verification. On
 * success finishCallback is posted with a delay, and onDetach cancels it before destroying the
 * shared DcepTask.
 */
package com.garmetro.finance.dcep.fragment;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.didi.raven.RavenSdk;
import com.garmetro.finance.dcep.DcepConstants;
import com.garmetro.finance.dcep.DcepTask;
import com.garmetro.finance.dcep.R;
import com.garmetro.finance.dcep.presenter.PayPresenter;
import com.garmetro.finance.dcep.util.AmountFormatter;
import com.garmetro.finance.dcep.util.DcepOmega;
import com.garmetro.finance.dcep.util.DcepLogger;
import com.garmetro.finance.dcep.util.GlideUtil;
import com.garmetro.finance.dcep.util.PrefsStore;
import com.garmetro.finance.dcep.util.DcepClickFilter;
import com.garmetro.finance.dcep.net.DcepHttpManager;
import com.garmetro.finance.dcep.net.response.DcepOrderInfo;
import com.garmetro.finance.dcep.net.response.DcepPayResponse;
import com.garmetro.finance.dcep.net.response.DcepPrepayResponse;
import com.garmetro.finance.dcep.net.response.DcepUnifyResponse;
import com.garmetro.finance.dcep.view.PayInfoView;
import com.garmetro.finance.dcep.view.state.DcepStateView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 数字钱包支付确认弹层
 *
 */
public class DcepPayInfoFragment extends DcepBaseFragment implements View.OnClickListener,PayInfoView {

    /**
     * Created in loadPayInfo during onViewCreated; click handlers, retry listeners and onDetach
     * all dereference it, so they rely on the view having been created first.
     */
    private PayPresenter presenter;
    private ConstraintLayout infoLayout;
    private DcepStateView stateView;
    private TextView amountTextView;
    private TextView orderTextView;
    private TextView payMethodTextView;
    private TextView payButton;
    private ImageView logoImageView;
    private ImageView iconImageView;

    /**
     * Read by the pay button and the prepay/pay retry listeners; written by prepareWallets and
     * setSelectedWallet, and stays null when no wallet could be chosen.
     */
    public DcepOrderInfo.PayWalletInfoInfoBean selectedWallet;

    /**
     * Set only when the stored last-paid wallet id matches an available wallet; passed to
     * openPayMethodPage so the method list can mark that wallet.
     */
    private String lastWalletId;

    /**
     * Sends one event to both DcepOmega and RavenSdk under the fixed id "1156", so both
     * sinks receive the same three fields.
     */
    public void reportEvent(String channel_id , String event_name ,String order_no ,String response_body ){

        // The same map goes to both trackers, keyed by channel_id, order_no and response_body.
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("channel_id", channel_id);
        hashMap.put("order_no", order_no);
        hashMap.put("response_body",response_body);

        DcepOmega.trackEvent(event_name, hashMap);

        RavenSdk.getInstance().trackEvent("1156", event_name, hashMap);
    }

    public static DcepPayInfoFragment newInstance() {
        return new DcepPayInfoFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        return inflater.inflate(R.layout.dcep_fragment_pay_info, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views must be bound before loadPayInfo, because with cached order info handleResult
        // writes to them synchronously.
        initViews(view);
        loadPayInfo();
    }

    /**
     * 初始化页面控件
     * @param view
     */
    private void initViews(View view) {
        view.findViewById(R.id.left_imageView).setOnClickListener(this);
        logoImageView = view.findViewById(R.id.logo_imageView);
        infoLayout = view.findViewById(R.id.info_layout);
        stateView = view.findViewById(R.id.dcep_stateView);
        amountTextView = view.findViewById(R.id.amount_textView);
        orderTextView = view.findViewById(R.id.order_textView);
        payMethodTextView = view.findViewById(R.id.pay_method_textView);
        payMethodTextView.setOnClickListener(this);
        iconImageView = view.findViewById(R.id.icon_imageView);
        payButton = view.findViewById(R.id.pay_button);

        //默认无密支付
        payButton.setTag(0);
        payButton.setOnClickListener(this);
        loadLogo();
    }

    /**
     * 加载logo图片，优先使用缓存
     */
    private void loadLogo() {
        // Uses the logo URL cached by an earlier handleResult so a logo can show before the order
        // loads; dcep_logo is the placeholder resource.
        GlideUtil.load(getContext(), PrefsStore.getInstance(activity).getLogoUrl(), logoImageView, R.mipmap.dcep_logo);
    }

    /**
     * 加载支付信息，如果已经加载过支付信息，不再请求
     */
    private void loadPayInfo() {
        // A new presenter is made each time the view is created, bound to this fragment as its
        // PayInfoView.
        presenter = new PayPresenter(this);
        // With cached order info in DcepTask no request is made; the cache is fed to handleResult
        // as type 0, the same path a loaded order takes.
        if (DcepTask.getInstance().getPayInfo() == null) {
            presenter.loadOrderInfo();
        } else {
            //使用缓存的支付信息
            handleResult(DcepTask.getInstance().getPayInfo(), 0);
        }
        // The detail exposure event is logged on both the cached and the network path.
        presenter.trackPayEvent(payFragment,"fin_pay_dcep_detail_sw",getOrderNo());
    }

    @Override
    public void onClick(View v) {
        // Clicks arriving while the host activity is gone or finishing are dropped.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.left_imageView) {
            // The activity is finished before onCancel is delivered; overridePendingTransition
            // after finish gives the slide-out exit with no enter animation.
            activity.finish();
            DcepTask.CallBack callBack = DcepTask.getInstance().getCallback();
            if (callBack != null) {
                callBack.onCancel();
            }
            activity.overridePendingTransition(0, R.anim.dcep_anim_bottom_out);
            presenter.trackPayEvent(payFragment,"fin_pay_dcep_detail_close_ck",getOrderNo());
        } else if (id == R.id.pay_method_textView) {
            // 展示更多支付方式
            if(payFragment!=null) {
                // payFragment may be null; then no method page opens, but the click is still
                // logged.
                payFragment.openPayMethodPage(lastWalletId);
            }
            presenter.trackPayEvent(payFragment,"fin_pay_dcep_detail_payment_ck",getOrderNo());

        } else if (id == R.id.pay_button) {
            // selectedWallet is null when prepareWallets found no usable wallet or none was stored
            // or default-selected, so the button does nothing.
            if(selectedWallet ==null) {
                return;
            }
            Object tag = v.getTag();
            if(tag==null||!(tag instanceof  Integer )){
                return;
            }

            // The tag is 0 for password-free and 1 for password pay, as set in handleResult. 0
            // starts requestPay and 1 starts requestPrepay; both store the wallet id and log the click.
            Integer securityType=  (Integer)tag;

            if(securityType== 0 ){
                //无密发起支付！
                presenter.requestPay(selectedWallet.bindedWalletId,selectedWallet.bankCode,activity.ticket);
            } else {
                presenter.requestPrepay(selectedWallet.bindedWalletId,selectedWallet.bankCode);
            }

            //存储最后一次支付的钱包id
            PrefsStore.getInstance(getContext()).putString("dcep_last_pay_wallet_id",
                    selectedWallet ==null?"": selectedWallet.bindedWalletId);
            presenter.trackPayEvent(payFragment,"fin_pay_dcep_detail_pay_ck",getOrderNo());

        }
    }

    @Override
    public void showLoadingState(int type) {
        // Both views are null before initViews, so a loading call that early is ignored.
        if (infoLayout != null && stateView != null) {
            infoLayout.setVisibility(View.GONE);
            stateView.setVisibility(View.VISIBLE);
            String loadingMsg = null;
            // Type 3 shows the paying message; every other type shows the generic loading text.
            if (type == 3){
                loadingMsg = getResources().getString(R.string.dcep_paying);
            }else {
                loadingMsg = getResources().getString(R.string.dcep_loading_);
            }
            // Loading uses state 16 with no click listener, so the user cannot act until a result
            // or error replaces it.
            stateView.setState((byte) 16,
                    loadingMsg, null);
        }
    }

    @Override
    public void handleResult(Object obj, int type) {
        if (type == 0) {
            // Type 0 carries a DcepOrderInfo; a null one returns with the views left as they were.
            DcepOrderInfo orderInfo = (DcepOrderInfo)obj;
            if(orderInfo ==null){
              return;
            }
            //商品或者商家信息
            DcepOrderInfo.TitleInfoBean  titleInfoBean = orderInfo.titleInfo;

            // Only a non-empty icon overwrites the cached logo URL, so an order without one keeps
            // the earlier cached value for loadLogo.
            if(titleInfoBean!=null&&!TextUtils.isEmpty(titleInfoBean.icon)){
                 PrefsStore.getInstance(activity).setLogoUrl(titleInfoBean.icon);
            }
            // With titleInfo null an empty URL is passed, and dcep_logo is the placeholder
            // resource.
            GlideUtil.load(getContext(),titleInfoBean==null?"":titleInfoBean.icon,logoImageView,R.mipmap.dcep_logo);

            DcepOrderInfo.OrderInfoBean order = orderInfo.orderInfo;
            if(order==null){
                return;
            }

            // Status 1 means already paid: state 17 is shown and finishCallback runs after 2000 ms
            // to report success and close.
            if (order.orderStatus == 1) {
                // 已支付
                infoLayout.setVisibility(View.GONE);
                stateView.setVisibility(View.VISIBLE);
                stateView.setState((byte) 17,
                        "", null);
                stateView.postDelayed(finishCallback, 2000);
                return;
            }

            // Status 2 ends here; tapping the state finishes the activity and reports the failure
            // message through onError.
            if (order.orderStatus == 2) {
                // 支付失败
                infoLayout.setVisibility(View.GONE);
                stateView.setVisibility(View.VISIBLE);
                final String failMsg = getResources().getString(R.string.dcep_pay_failure);
                stateView.setState((byte) 20,
                        failMsg, new DcepStateView.OnStateClickListener() {
                            @Override
                            public void onClick(View view) {
                                activity.finish();
                                DcepTask.CallBack callBack = DcepTask.getInstance().getCallback();
                                if (callBack != null) {
                                    callBack.onError(failMsg, null);
                                }
                            }
                        });
                return;
            }

            // Only statuses 0 and 3 go on to wallet setup; any other value, for example 5, shows
            // the unknown-error state and reports onError with an empty message.
            if (order.orderStatus != 0 && order.orderStatus != 3) {
                // 未知状态
                infoLayout.setVisibility(View.GONE);
                stateView.setVisibility(View.VISIBLE);
                stateView.setState((byte) 20,
                        getResources().getString(R.string.unknown_error), new DcepStateView.OnStateClickListener() {
                            @Override
                            public void onClick(View view) {
                                activity.finish();
                                DcepTask.CallBack callBack = DcepTask.getInstance().getCallback();
                                if (callBack != null) {
                                    callBack.onError("", null);
                                }
                            }
                        });
                return;
            }

            List<DcepOrderInfo.PayMethodInfoBean> payMethodInfoList = orderInfo.payMethodInfoList;
            // Besides returning whether a usable wallet exists, this call sets selectedWallet and
            // the activity's wallet fields.
            boolean walletReady= prepareWallets(payMethodInfoList);
            if (!walletReady) {
                infoLayout.setVisibility(View.GONE);
                stateView.setVisibility(View.VISIBLE);
                final String errMsg = getResources().getString(R.string.dcep_no_wallet);
                stateView.setState((byte) 20, errMsg,
                        new DcepStateView.OnStateClickListener() {
                            @Override
                            public void onClick(View view) {
                                activity.finish();
                                DcepTask.CallBack callBack = DcepTask.getInstance().getCallback();
                                if (callBack != null) {
                                    callBack.onError(errMsg, null);
                                }
                            }
                        });
                return;
            }

            // 正常展示信息
            infoLayout.setVisibility(View.VISIBLE);
            stateView.setVisibility(View.GONE);

            //更新支付按钮状态
            if (orderInfo.merchantInfo == null || orderInfo.merchantInfo.merchantStatus == 0){
                payButton.setEnabled(false);
                payButton.setBackgroundResource(R.drawable.dcep_pay_disable_bg);

            }else {
                payButton.setEnabled(true);
                payButton.setBackgroundResource(R.drawable.dcep_pay_bg);
                try {
                    String pollingTimes = "";
                    String pollingInterval = "";
                    if (orderInfo.pollingInfo != null) {
                        pollingTimes = orderInfo.pollingInfo.pollingTimes;
                        pollingInterval = orderInfo.pollingInfo.pollingInterval;
                    }
                    // These are shared static settings. If pollingInfo is null, parseInt of an
                    // empty string throws NumberFormatException and both keep their previous
                    // values; if only the interval fails, maxPollingTimes is already updated.
                    DcepConstants.maxPollingTimes = Integer.parseInt(pollingTimes);
                    DcepConstants.pollingInterval = Integer.parseInt(pollingInterval);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
            try {
                // The formatted price gets a 45 dip span and the unit text a 12 dip span; for a
                // 5-character price the large span covers indices 0 to 5 and the small one runs
                // from 5 to the end.
                String price = AmountFormatter.format(order.amount);
                SpannableStringBuilder amount = new SpannableStringBuilder(price);
                amount.append(getResources().getString(R.string.dcep_unit));
                amount.setSpan(new AbsoluteSizeSpan(45, true), 0, price.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                amount.setSpan(new AbsoluteSizeSpan(12, true), price.length(), amount.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                amountTextView.setText(amount);
                // An empty subject leaves orderTextView with its layout text.
                if (!TextUtils.isEmpty(order.subject)) {
                    // 如果商家设置了商品名称，展示
                    orderTextView.setText(order.subject);
                }

                //0无密  1 密码
                if(order.securityType==0){
                    payButton.setTag(0);
                    payButton.setText(getResources().getString(R.string.dcep_no_pwd_pay));
                }else {
                    //密码支付
                    payButton.setTag(1);
                    payButton.setText(getResources().getString(R.string.dcep_pay_btn, price));
                }

            } catch (Exception e) {
                // A failure here is only printed, so views already set above keep their new
                // values.
                e.printStackTrace();
            }
        } else if (type == 1) {
            // Type 1 is a successful prepay: the form is restored before the verification page
            // opens with the server's security info and the selected wallet.
            infoLayout.setVisibility(View.VISIBLE);
            stateView.setVisibility(View.GONE);
            DcepPrepayResponse response = (DcepPrepayResponse) obj;
            if(payFragment==null){
                return;
            }
            // When DcepClickFilter blocks, the form stays visible and no security dialog opens.
            if(DcepClickFilter.filter()){
                return;
            }
            payFragment.openVerifyPage(response.securityInfo, selectedWallet.bindedWalletId, selectedWallet.bankCode);

        }else if (type == 2) {
            //支付结果轮询
            presenter.startPolling();
        } else {
            // Remaining types carry a DcepUnifyResponse whose data is a DcepPayResponse with the
            // trade result.
            DcepUnifyResponse unifyResponse = (DcepUnifyResponse) obj;
            DcepPayResponse payInfo = (DcepPayResponse) unifyResponse.data;
            infoLayout.setVisibility(View.GONE);
            stateView.setVisibility(View.VISIBLE);
            // tradeStatus 1 follows the same success path as an already-paid order: state 17, then
            // finishCallback after 2000 ms.
            if (payInfo.tradeStatus == 1) {
                //成功
                stateView.setState((byte) 17, "", null);
                stateView.postDelayed(finishCallback, 2000);
                presenter.trackPayEvent(payFragment,"fin_pay_dcep_paysucess_sw",getOrderNo());

            } else if (payInfo.tradeStatus == 2) {
                //支付未完成
                presenter.trackPayEvent(payFragment,"fin_pay_dcep_paytimeout_sw",getOrderNo(),unifyResponse.errorMsg,unifyResponse.errorCode,payInfo.tradeStatus);
                stateView.setState((byte) 20, payInfo.bizMsg, new DcepStateView.OnStateClickListener() {
                    @Override
                    public void onClick(View view) {
                        presenter.loadOrderInfo();
                        presenter.trackPayEvent(payFragment,"fin_pay_dcep_fail_ck",getOrderNo(),"STATE_KNOWN","","");
                    }
                });


            }
        }
    }


    /**
     * 构建钱包列表
     *
     * @param payMethodInfoList
     */
    private boolean prepareWallets(List<DcepOrderInfo.PayMethodInfoBean> payMethodInfoList) {
        // Selection precedence is the stored last-paid wallet, then the first wallet with
        // defaultSelected 1; otherwise selectedWallet is not changed here.
        List<DcepOrderInfo.PayWalletInfoInfoBean> walletInfoList = null;

        if (payMethodInfoList != null && payMethodInfoList.size() != 0) {
            DcepOrderInfo.PayMethodInfoBean walletInfo = null;
            DcepOrderInfo.PayMethodInfoBean appInfo = null;
            // Only the first entry of each payMethod is kept; later duplicates are ignored.
            for(DcepOrderInfo.PayMethodInfoBean payMethodInfoBean : payMethodInfoList) {
                if (TextUtils.equals(payMethodInfoBean.payMethod, "wallet")) {
                    if (walletInfo == null) {
                        walletInfo = payMethodInfoBean;
                    }
                } else if (TextUtils.equals(payMethodInfoBean.payMethod, "app")) {
                    if (appInfo == null) {
                        appInfo = payMethodInfoBean;
                    }
                }
            }

            walletInfoList = walletInfo == null ? null : walletInfo.walletInfoList;

            // No "wallet" entry or an empty wallet list returns false, which handleResult shows as
            // the no-wallet error.
            if (walletInfoList == null || walletInfoList.size() == 0) {
                return false;
            }

            // This local shadows the field; the field is assigned only when an available wallet
            // matches it.
            String lastWalletId = PrefsStore.getInstance(getContext()).getString("dcep_last_pay_wallet_id","");

            List<DcepOrderInfo.PayWalletInfoInfoBean> availableList = new ArrayList<>();
            for(DcepOrderInfo.PayWalletInfoInfoBean wallet : walletInfoList) {
                // Only status 1 wallets are offered; with statuses 1, 0, 1 the available list
                // holds two wallets.
                if (wallet.status == 1) {
                    if(!TextUtils.isEmpty(lastWalletId) && lastWalletId.equals(wallet.bindedWalletId)){
                        //选中上次支付的钱包
                        this.lastWalletId = lastWalletId;
                        selectedWallet = wallet;
                    }
                    availableList.add(wallet);
                }
            }

            if (availableList.size() == 0) {
                return false;
            }

            // 存在可用的钱包
            activity.payMethodInfo = walletInfo;
            activity.ticket = walletInfo.payMethod;
            activity.walletInfoList = availableList;


            // An empty field means no stored wallet matched; the first defaultSelected wallet is
            // then shown, and with none the payment method text is left as is.
            if(TextUtils.isEmpty(this.lastWalletId)){
                for(DcepOrderInfo.PayWalletInfoInfoBean wallet : availableList) {
                    if (wallet.defaultSelected == 1) {
                        //选中默认钱包
                        this.selectedWallet = wallet;
                        setSelectedWallet(wallet);
                        break;
                    }
                }
            }else {
                // Shows the matched stored wallet's name and icon.
                setSelectedWallet(this.selectedWallet);
            }
            return true;
        }
        return false;
    }

    /**
     * Posted on stateView after a confirmed payment; onDetach removes it so it cannot run after
     * the fragment leaves. onSuccess is delivered before the activity finishes.
     */
    private Runnable finishCallback = new Runnable() {

        @Override
        public void run() {
            // Each step's outcome is logged as a separate event under the same name.
            reportEvent(getChannelId(),"fin_pay_finish_callback",getOrderNo(),"activity is null? " + (activity == null || activity.isFinishing()));

            if (activity == null || activity.isFinishing()) {
                reportEvent(getChannelId(),"fin_pay_finish_callback",getOrderNo(),"activity is null");
                return;
            }
            DcepTask.CallBack callBack = DcepTask.getInstance().getCallback();

            reportEvent(getChannelId(),"fin_pay_finish_callback",getOrderNo(),"callback is null? " + (callBack == null));

            if (callBack != null) {
                reportEvent(getChannelId(),"fin_pay_finish_callback",getOrderNo(),"callback is not null");
                callBack.onSuccess();
            }
            activity.finish();
            activity.overridePendingTransition(0, R.anim.dcep_anim_bottom_out);
        }
    };

    @Override
    public void showError(Object obj, int type) {
        // The type tells which request failed: 0 order info, 1 prepay, 2 pay, any other value
        // polling, as the retry listeners show.
        infoLayout.setVisibility(View.GONE);
        stateView.setVisibility(View.VISIBLE);
        DcepUnifyResponse response = (DcepUnifyResponse) obj;
        int errorCode = response.errorCode;
        final String errorMsg = response.errorMsg;

        // Codes 4000 to 4299 inclusive get a retry state (4150 retries); any other code, such as
        // 4300 or 500, gets a close state.
        if (errorCode >= 4000 && errorCode <= 4299) {
            // 显示错误信息，并提供重试按钮
            if (type == 0) {
                stateView.setState((byte) 18, errorMsg, new DcepStateView.OnStateClickListener() {
                    @Override
                    public void onClick(View view) {
                        presenter.loadOrderInfo();
                    }
                });
            } else if (type == 1) {
                stateView.setState((byte) 18, errorMsg, new DcepStateView.OnStateClickListener() {
                    @Override
                    public void onClick(View v) {
                        presenter.requestPrepay(selectedWallet.bindedWalletId,selectedWallet.bankCode);
                    }
                });
            } else if (type == 2) {
                stateView.setState((byte) 18, errorMsg, new DcepStateView.OnStateClickListener() {
                    @Override
                    public void onClick(View view) {
                        presenter.requestPay(selectedWallet.bindedWalletId,selectedWallet.bankCode, activity.ticket);
                    }
                });
            } else {
                stateView.setState((byte) 18, errorMsg, new DcepStateView.OnStateClickListener() {
                    @Override
                    public void onClick(View view) {
                        presenter.startPolling();
                        presenter.trackPayEvent(payFragment,"fin_pay_dcep_retry_ck",getOrderNo(),"STATE_RETRY","","");
                    }
                });
            }
        } else {
            // 显示关闭页面按钮
            stateView.setState((byte) 20, errorMsg, new DcepStateView.OnStateClickListener() {

                @Override
                public void onClick(View v) {
                    activity.finish();
                    DcepTask.CallBack callBack = DcepTask.getInstance().getCallback();
                    if (callBack != null) {
                        callBack.onError(errorMsg, null);
                    }
                    if (type == 3) {
                        presenter.trackPayEvent(payFragment,"fin_pay_dcep_fail_ck",getOrderNo(),"STATE_KNOWN","","");
                    }
                }
            });
        }
        // The failure is logged for every code, whichever state was shown.
        reportFailure(type,errorCode,errorMsg);
    }


    /**
     * Maps the failed request type to an event name; any type other than 0, 1 or 2 is logged as a
     * payment timeout.
     */
    private void reportFailure(int type, int errorCode, String errorMsg) {
        if(type==0){
            presenter.trackPayEvent(payFragment,"tech_pay_dcep_detail_fail",getOrderNo(),errorMsg,errorCode);
        }else if (type==1){
            presenter.trackPayEvent(payFragment,"fin_prepay_dcep_result_fail_sw",getOrderNo(),errorMsg,errorCode);
        }else if (type==2){
            presenter.trackPayEvent(payFragment,"tech_pay_dcep_result_fail",getOrderNo(),errorMsg,errorCode);
        }else {
            presenter.trackPayEvent(payFragment,"fin_pay_dcep_paytimeout_sw",getOrderNo(),errorMsg,errorCode);

        }
    }

    @Override
    public void showErrorState(int type) {
        // Uses state 19 with no message and the same type-to-retry mapping as showError, but never
        // offers a close action.
        infoLayout.setVisibility(View.GONE);
        stateView.setVisibility(View.VISIBLE);
        if (type == 0) {
            stateView.setState((byte) 19, "", new DcepStateView.OnStateClickListener() {
                @Override
                public void onClick(View view) {
                    presenter.loadOrderInfo();
                }
            });
        } else if (type == 1) {
            stateView.setState((byte) 19, "", new DcepStateView.OnStateClickListener() {
                @Override
                public void onClick(View v) {
                    presenter.requestPrepay(selectedWallet.bindedWalletId,selectedWallet.bankCode);
                }
            });
        } else if (type == 2) {
            stateView.setState((byte) 19, "", new DcepStateView.OnStateClickListener() {
                @Override
                public void onClick(View view) {
                    presenter.requestPay(selectedWallet.bindedWalletId,selectedWallet.bankCode, activity.ticket);
                }
            });
        } else {
            stateView.setState((byte) 19, "", new DcepStateView.OnStateClickListener() {
                @Override
                public void onClick(View view) {
                    presenter.startPolling();
                }
            });
        }
    }

    @Override
    public void setSelectedWallet(DcepOrderInfo.PayWalletInfoInfoBean wallet) {
        // A null wallet is ignored, keeping the current selection and labels.
        if(wallet==null){
            return;
        }
        selectedWallet = wallet;
        payMethodTextView.setText(wallet.walletName);
        GlideUtil.load(getContext(), wallet.icon, iconImageView, R.mipmap.dcep_pay_icon);

    }

    @Override
    public void onWaitingResult() {
        //等待用户弹层结果
        presenter.trackPayEvent(payFragment,"fin_pay_dcep_resultwait_sw",getOrderNo());

    }

    @Override
    public void showTimeout() {
        // Logged as a payment timeout and shown as a retryable state with the timeout message.
        infoLayout.setVisibility(View.GONE);
        stateView.setVisibility(View.VISIBLE);
        presenter.trackPayEvent(payFragment,"fin_pay_dcep_paytimeout_sw",getOrderNo());
        stateView.setState((byte) 18, getResources().getString(R.string.dcep_pay_timeout), new DcepStateView.OnStateClickListener() {
            @Override
            public void onClick(View v) {
                // resetPolling runs before startPolling, so the retry begins from the presenter's
                // reset state.
                presenter.resetPolling();
                presenter.startPolling();
                presenter.trackPayEvent(payFragment,"fin_pay_dcep_retry_ck",getOrderNo(),"STATE_RETRY","","");
            }
        });
    }

    public PayPresenter getPresenter() {
        return presenter;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        DcepLogger.info("onSaveInstanceState");
    }

    /**
     * stateView and presenter are dereferenced here, so this relies on onViewCreated having run.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        // 解绑监听
        stateView.removeCallbacks(finishCallback);

        // 取消重试
        presenter.cancelRetry();

        // Destroying the shared DcepTask happens last, after callbacks and retries are cancelled.
        DcepTask.getInstance().destroy();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //清理本地缓存
        PrefsStore.getInstance(getContext()).remove("dcep_last_pay_wallet_id");
    }


    /**
     * Order number and channel id come from the DcepHttpManager singleton, so events report its
     * current order.
     */
    private String getOrderNo(){
        return DcepHttpManager.getInstance().getOrderNo();
    }

    private String getChannelId(){
        return DcepHttpManager.getInstance().getChannelId();
    }
}
