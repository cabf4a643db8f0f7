/*
 * Drives one order's pay page. It fetches the bill through the unified pay system and keeps it in
 * the per-language PayInfoManager, keyed by order id. It then renders the title, total fee,
 * deductions, the channel-120 toggle, the chosen pay channel and the pay button onto an
 * IGlobalPayView. A request enters through getPayInfo and returns in requestPayInfoResult; a good
 * bill is cached and then either handed to the cost-objection hook or dispatched on payStatus by
 * handlePayInfo. Coupon, pay-method and objection pages are opened through the PayHost with
 * request codes, and onActivityResult turns their results into coupon or channel changes followed
 * by a new bill request. Most screen changes also send an event to a lazily built per-order
 * tracker, tagged with the view's pay method and the last voucher id.
 */
package global.didi.pay.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.didi.sdk.global.DidiGlobalPayApiFactory;
import com.didi.sdk.global.DidiGlobalPayMethodListData;
import com.didi.sdk.global.IDidiGlobalPayApi;
import com.didi.sdk.pay.base.PayCommonParamsUtil;
import com.didi.sdk.util.ResourcesHelper;
import com.didi.sdk.util.TextUtil;
import com.didi.unified.pay.R;
import com.didi.unifiedPay.UnifiedPaySystem;
import com.didi.unifiedPay.component.PayHost;
import com.didi.unifiedPay.component.activity.CouponsListWebActivityIntent;
import com.didi.unifiedPay.component.activity.WebActivityIntent;
import com.didi.unifiedPay.component.manager.PayCache;
import com.didi.unifiedPay.component.model.BackKeyType;
import com.didi.unifiedPay.component.model.PayChannelItem;
import com.didi.unifiedPay.component.model.PayErrorEvent;
import com.didi.unifiedPay.component.model.PayItem;
import com.didi.unifiedPay.component.model.PayState;
import com.didi.unifiedPay.component.model.PayTypes;
import com.didi.unifiedPay.component.model.PlatformPayItem;
import com.didi.unifiedPay.component.presenter.AbsPaymentPresenter;
import com.didi.unifiedPay.component.presenter.PayInfoManager;
import com.didi.unifiedPay.component.view.DeductionItemType;
import com.didi.unifiedPay.component.view.IPayView;
import com.didi.unifiedPay.component.view.PayBtnState;
import com.didi.unifiedPay.component.view.VoucherViewConfig;
import com.didi.unifiedPay.sdk.internal.PayError;
import com.didi.unifiedPay.sdk.internal.PayServiceCallback;
import com.didi.unifiedPay.sdk.model.ActionType;
import com.didi.unifiedPay.sdk.model.BasicBill;
import com.didi.unifiedPay.sdk.model.DeductionInfo;
import com.didi.unifiedPay.sdk.model.DetailBill;
import com.didi.unifiedPay.sdk.model.ExternalPayChannel;
import com.didi.unifiedPay.sdk.model.InternalPayChannel;
import com.didi.unifiedPay.sdk.model.PayInfo;
import com.didi.unifiedPay.sdk.model.PayParamObject;
import com.didi.unifiedPay.sdk.model.PaySuccessMessage;
import com.didi.unifiedPay.sdk.model.SubChannel;
import com.didi.unifiedPay.util.LogUtil;
import com.didi.unifiedPay.util.UiThreadHandler;
import com.didi.unifiedPay.util.UnipayTextUtil;

import global.didi.pay.IGlobalPayView;
import global.didi.pay.analytics.PayCardTracker;
import global.didi.pay.model.LoadingState;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Subclasses customise this class through onViewFilled, onClose, isSupportCostObjection,
 * gotoCostObjectionActivity, interceptTotalFee and onPaySuccessMessageCreated. Here these are
 * empty, return false or return null, so the base behaviour is to render and close with no extra
 * steps.
 */
public abstract class GlobalAbsPaymentPresenter extends AbsPaymentPresenter<IGlobalPayView> implements IPayView.PayViewListener {

    /**
     * Put into mBundle as true whenever onCloseBtnClick runs with a bundle present, so that the
     * bundle's reader can tell the page was left from this view.
     */
    public final static String KEY_RETURN_FROM_PAYVIEW = "KEY_RETURN_FROM_PAYVIEW";


    /**
     * Request codes for the pages this presenter opens. onActivityResult compares the incoming
     * code against these same constants to choose a branch.
     */
    private final static int REQUEST_CODE_SELECT_COUPON = 3;
    private final static int CHARGE_DISSENT_REQUEST_CODE = 12;
    private final static int REQUEST_CODE_REAR_ENTERPRISE_NOTE = 11;
    private static final int REQUEST_CODE_GOTOPAYTYPE = 81;
    /**
     * Interval handed to syncPayResultFromServer, both in the no-password flow and when
     * queryPayResult is asked to show the view.
     */
    private static final int SYC_PAY_STATUS_INTERVAL = 3000;


    /**
     * Coupon id attached to every tracking event. It starts empty, takes the couponId of the last
     * type-1 deduction that updateDeductionView renders, and changeVoucher overwrites it.
     */
    private String mVoucherIdForOmega = "";

    /**
     * Host that starts activities, maps request codes and closes the page. onRemove sets it to
     * null, so each use checks for null first, and launches after removal are dropped.
     */
    public PayHost mViewCallback;
    private static final String TAG = GlobalAbsPaymentPresenter.class.getSimpleName();


    protected String mSid;
    public Activity mActivity;

    /**
     * The context must be an Activity, because the constructor casts it and throws
     * ClassCastException for any other Context.
     */
    public GlobalAbsPaymentPresenter(Context context, FragmentManager fragmentManager, String sid, PayHost viewCallback) {
        super(context, fragmentManager);
        this.mViewCallback = viewCallback;
        this.mSid = sid;
        this.mActivity = (Activity) context;
    }


    @Override
    protected void requestPayInfoResult(boolean success, PayInfo payinfo, String errorMsg, int errorCode) {
        // mLastPayInfo is set before the bill is handled, so success handling during that call
        // sees the current bill.
        if (success) {
            mLastPayInfo = payinfo;
            payInfoRequestSuccess(payinfo);
        } else {
            // The cached bill is dropped after the error title is shown, so a later
            // buildSuccessMessage finds no bill and builds no message.
            payInfoRequestFailed(errorMsg);
            mLastPayInfo = null;
        }
    }


    /**
     * The base setup runs first, then prepareData starts the first bill request with the loading
     * pop-up.
     */
    @Override
    public void onAdd(Bundle bundle) {
        super.onAdd(bundle);
        prepareData();
    }
    /**
     * Builds the pay system with the environment flag and binds it to the bid, the order id and
     * the fragment manager. changeCoupon, changePayInfo, getPayInfo and the result sync all run
     * through this instance.
     */
    @Override
    protected void initPayApi() {
        mUnifiedPaySystem = UnifiedPaySystem.createUnifiedPay(mContext, true, isOnlineEnv());
        mUnifiedPaySystem.init(getBid(),getOrderId(), mFragmentManager);
    }

    /**
     * Clears the cached pay data when the cached bill has payStatus 2 or the state is
     * ServiceNotUsable, so the next open fetches afresh. It then marks the bundle and closes the
     * page only if onClose did not consume the close.
     */
    @Override
    public void onCloseBtnClick() {
        final String name = PayCommonParamsUtil.getInstance().getLang();
        PayInfo payInfo = PayInfoManager.getInstance(name).getmPayInfo(getOrderId());
        if (payInfo != null && payInfo.payStatus == 2) {
            PayInfoManager.getInstance(name).clearData();
        }
        if (mBundle != null) {
            mBundle.putBoolean(KEY_RETURN_FROM_PAYVIEW, true);
        }
        if (mCurrentState == PayState.ServiceNotUsable) {
            PayInfoManager.getInstance(name).clearData();
        }
        if (!onClose()) {
            if (mViewCallback != null) {
                mViewCallback.closePage();
            }
        }
    }

    protected void onViewFilled() {

    }

    /**
     * Sends a close event to the tracker. If the view is showing an error view with a non-zero
     * error code, it posts that event on the default EventBus and returns true, which keeps the
     * page open.
     */
    protected boolean onClose() {
        getOmeageManager().trackClose(getPayMethod(), mVoucherIdForOmega);
        PayErrorEvent mPayErrorEvent = mView.isShowErrorView();
        if (mPayErrorEvent != null && mPayErrorEvent.errorCode != 0) {
            EventBus.getDefault().post(mPayErrorEvent);
            return true;
        }
        return false;
    }

    /**
     * The host's mapping wins whenever a host is attached; the base mapping applies only after
     * onRemove or when no host was given.
     */
    protected int transRequestCode(int reqCode) {
        if (mViewCallback != null)
            return mViewCallback.getRequestCode(reqCode);
        return super.transRequestCode(reqCode);
    }

    /**
     * With false, payInfoRequestSuccess never diverts to gotoCostObjectionActivity, even when the
     * bill carries objection page info.
     */
    protected boolean isSupportCostObjection() {
        return false;
    }


    protected void prepareData() {
        getPayInfo();
    }

    /**
     * Only the voucher row reacts, and only when the cached voucher deduction has a non-empty url.
     * The coupon list's answer comes back under REQUEST_CODE_SELECT_COUPON and is passed to
     * changeVoucher.
     */
    @Override
    public void onDeductionItemClick(VoucherViewConfig viewConfig) {
        if (viewConfig.deductionType == DeductionItemType.TYPE_VOUCHER) {
            DeductionInfo voucherInfo = PayInfoManager.getInstance(PayCommonParamsUtil.getInstance().getLang()).getVoucherInfo(getOrderId());
            if (voucherInfo != null && !TextUtil.isEmpty(voucherInfo.url)) {
                CouponsListWebActivityIntent couponsListIntent = new CouponsListWebActivityIntent();
                couponsListIntent.setWebUrl(voucherInfo.url);
                // FLAG_ACTIVITY_SINGLE_TOP reuses the coupon list activity if it is already on
                // top, rather than stacking a second copy.
                couponsListIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivityForResult(couponsListIntent, REQUEST_CODE_SELECT_COUPON);
                getOmeageManager().trackSwitchCoupon(getPayMethod(), mVoucherIdForOmega);
            }
        }
    }

    public String getPid() {
        return PayCommonParamsUtil.getInstance().getPid(mContext);
    }

    /**
     * Every launch goes through the host instead of the base implementation, so the host decides
     * where the result is delivered.
     */
    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        if (mViewCallback != null) {
            mViewCallback.startPayActivityForResult(intent, requestCode);
        }
    }

    @Override
    public void onPayButtonClick() {
        doPay(getPayTypeObject());
    }

    /**
     * The host is detached before the pay system is destroyed, so callbacks that arrive late
     * cannot open or close pages.
     */
    @Override
    public void onRemove() {
        super.onRemove();
        mViewCallback = null;
        UiThreadHandler.removeCallbacks(null);
        if (mUnifiedPaySystem != null) {
            mUnifiedPaySystem.onDestroy();
        }
    }

    /**
     * Clicks are re-enabled on every resume. When the cached bill reports payEnable 0, the pay
     * button is also forced to disabled with the server's button title.
     */
    @Override
    public void onPageResume() {
        LogUtil.d(TAG, "onPageResume");
        mView.resetViewClickable();
        PayInfo payInfo = PayInfoManager.getInstance(PayCommonParamsUtil.getInstance().getLang())
                .getmPayInfo(getOrderId());
        if (payInfo != null && payInfo.billDetail != null && payInfo.billDetail.payEnable == 0) {
            updatePayBtnView(payInfo.billDetail.payBtnTitle, false);
        }
    }

    @Override
    public void onPageStop() {
        LogUtil.d(TAG, "onPageStop");
    }

    /**
     * Opens only the first action type that has a non-empty url, in a web page started with
     * FLAG_ACTIVITY_NEW_TASK. getFeeDes labels the same entry, so the label and the target match.
     */
    @Override
    public void onShowFeeDetailClick() {
        getOmeageManager().trackDetailSw(getPayMethod(), mVoucherIdForOmega);
        PayInfo payInfo = PayInfoManager.getInstance(PayCommonParamsUtil.getInstance().getLang())
                .getmPayInfo(getOrderId());
        if (payInfo != null && payInfo.billBasic != null) {
            ActionType[] actionTypes = payInfo.billBasic.actionTypes;
            for (int i = 0; i < actionTypes.length; i++) {
                ActionType actionType = actionTypes[i];
                if (actionType != null && !TextUtil.isEmpty(actionType.url)) {
                    WebActivityIntent webIntent = new WebActivityIntent();
                    webIntent.setWebUrl(actionType.url);
                    webIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    if (mViewCallback != null) {
                        mViewCallback.startPayActivity(webIntent);
                    }
                    return;
                }
            }
        }
    }

    @Override
    protected void onStartPay() {

    }

    /**
     * Runs at most once per presenter: after the state is set to PaySuccess, later calls, such as
     * another bill with status 3 or 5, return at the guard.
     */
    @Override
    protected void onPaySuccessed() {
        if (mCurrentState == PayState.PaySuccess) {
            LogUtil.fi(TAG, "currentState is PaySuccess,return ");
            return;
        }
        mCurrentState = PayState.PaySuccess;
        showSuccessDialog();
        // The cache is cleared before the message is built. buildSuccessMessage reads mLastPayInfo
        // rather than the cache, so the voucher amount is still available.
        PayInfoManager.getInstance(PayCommonParamsUtil.getInstance().getLang()).clearData();
        buildSuccessMessage();
    }

    /**
     * The hook is skipped when there is no bill, no detail or no deduction array. Otherwise it
     * always fires, and voucherValue is filled only when the first type-1 deduction has status 1
     * or 5. Example: deductions [type 2, type 1 status 2] stop at the second entry and leave
     * voucherValue unset.
     */
    private void buildSuccessMessage() {
        if (mLastPayInfo == null) {
            return;
        }
        if (mLastPayInfo.billDetail == null) {
            return;
        }
        DeductionInfo[] deductionInfos = mLastPayInfo.billDetail.deductions;
        if (deductionInfos == null) {
            return;
        }
        DeductionInfo deductionInfo;
        PaySuccessMessage paySuccessMessage = new PaySuccessMessage();
        for (int i = 0, length = deductionInfos.length; i < length; i++) {
            deductionInfo = deductionInfos[i];
            if (deductionInfo.type != 1) {
                continue;
            } else {
                if (deductionInfo.status == 1 || deductionInfo.status == 5) {
                    paySuccessMessage.voucherValue = deductionInfo.cost;
                }
                // The loop stops at the first type-1 deduction whatever its status, so any later
                // voucher entries are never looked at.
                break;
            }
        }
        onPaySuccessMessageCreated(paySuccessMessage);
    }

    public void onPaySuccessMessageCreated(PaySuccessMessage paySuccessMessage) {

    }

    /**
     * queryPayResult(false) only shows the query view and locks the close icon; no polling is
     * started here. The wait event is tracked only for a fresh query.
     */
    @Override
    protected void onQueryResult(boolean fresh) {
        queryPayResult(false);
        if (fresh) {
            mOmegaManager.trackResultWaitEvent(getPayMethod(), mVoucherIdForOmega);
        }
    }

    @Override
    protected void onPrePayFailed(int errCode, String errMsg) {
        // Only error code 11 re-enables view clicks. Every code shows the failure title with the
        // back control in its default state.
        if (errCode == 11) {
            mView.resetViewClickable();
        }
        showErrorTitle(errMsg);
    }

    @Override
    protected void onPayFailed(PayError info, String errMsg) {
        mView.resetViewClickable();
        // Error code 6 shows the failure title with enableBack false; any other code uses the
        // default title.
        if (info.errorCode == 6) {
            showErrorTitle(errMsg, false);
        } else {
            showErrorTitle(errMsg);
        }
    }

    /**
     * Last bill from a successful request. buildSuccessMessage reads it and a failed request
     * resets it to null.
     */
    private PayInfo mLastPayInfo;

    //根据支付状态，处理结果
    private void handlePayInfo(PayInfo payinfo) {
        switch (payinfo.payStatus) {
            case 1:
                setupView(payinfo);
                break;
            case 2:
                setupView(payinfo);
                onNoPwdPay();
                break;
            case 3:
            case 5:
                onPaySuccessed();
                break;
            case 4:
                setupView(payinfo);
                // PayCache records that the failure message was shown for this order, so fetching
                // the bill again does not repeat it.
                if (!PayCache.getInstance().isLastPayFailShow(getOrderId())
                        && !TextUtil.isEmpty(payinfo.statusMsg)) {
                    PayCache.getInstance().setLastPayFailShowed(getOrderId());
                    showErrorTitle(payinfo.statusMsg);
                }
                break;
            case 7:
                showErrorTitle(mContext.getResources().getString(R.string.oc_pay_closed), false);
                break;
            case 0:
                showErrorTitle("");
                showRetryView();
                break;
        }
        onViewFilled();
    }

    /**
     * The bill is cached before anything else, so getPayTypeObject, getFeeDes and getPayTypeList
     * see it. If the page is already in PaySuccess, the bill is cached but neither rendered nor
     * dispatched.
     */
    private void payInfoRequestSuccess(PayInfo payinfo) {
        LogUtil.d(TAG, "mPayinfoCallback onSuccess payInfo:" + payinfo);
        PayInfoManager.getInstance(PayCommonParamsUtil.getInstance().getLang()).setmPayInfo(getOrderId(), payinfo);
        if (isSupportCostObjection()
                && hasChargeDissent(payinfo)) {
            payinfo.objectionInfo.productId = getBid();
            gotoCostObjectionActivity(payinfo, CHARGE_DISSENT_REQUEST_CODE);
        } else {
            if (mCurrentState != PayState.PaySuccess) {
                hideLoadingDialog(true);
                handlePayInfo(payinfo);
            }
        }
    }

    /**
     * Drops the cached bill and shows the failure title. Unlike status 0, no retry view is added
     * here.
     */
    private void payInfoRequestFailed(String errorMsg) {
        LogUtil.d(TAG, "mPayinfoCallback onFail error:" + errorMsg);
        PayInfoManager.getInstance(PayCommonParamsUtil.getInstance().getLang()).clearPayInfo();
        showErrorTitle(errorMsg);
    }

    protected void gotoCostObjectionActivity(PayInfo payinfo, int requestCodeStart) {
    }

    /**
     * A bill with payStatus 3 never counts as a dissent. Otherwise both objectionInfo and its
     * pageInfo must be present.
     */
    private boolean hasChargeDissent(PayInfo payinfo) {
        if (3 == payinfo.payStatus) {
            return false;
        }
        if (payinfo.objectionInfo != null && payinfo.objectionInfo.pageInfo != null) {
            return true;
        }
        return false;
    }

    /**
     * Shows the refresh loading state, sets the coupon, then asks for the bill again with mode 2
     * through mPayinfoCallback. The tracking id is updated last, so the loading event still
     * carries the previous voucher id.
     */
    protected void changeVoucher(String voucherId) {
        showLoadingDialog(LoadingState.TYPE_REFRESHING.type);
        mUnifiedPaySystem.changeCoupon(voucherId);
        mUnifiedPaySystem.changePayInfo(2, mPayinfoCallback);
        mVoucherIdForOmega = voucherId;
    }

    /**
     * Does nothing unless the bill has both a basic and a detail part. It then falls back to the
     * default title string when pay_title is empty, re-caches the bill, and fills the fee,
     * deductions, channel-120 toggle and channel row in that order before the pay button.
     */
    protected void setupView(PayInfo payInfo) {
        if (payInfo == null || payInfo.billBasic == null || payInfo.billDetail == null) {
            LogUtil.d(TAG, "payinfo  is null,return");
            return;
        }

        if (!TextUtils.isEmpty(payInfo.pay_title)) {
            mView.setTitle(false, payInfo.pay_title, "");
        } else {
            mView.setTitle(false, mContext.getString(R.string.oc_pay_title_str), "");
        }
        // Caching here as well keeps the cache in step with the screen when setupView is reached
        // without going through payInfoRequestSuccess.
        PayInfoManager.getInstance(PayCommonParamsUtil.getInstance().getLang()).setmPayInfo(getOrderId(), payInfo);
        final BasicBill basicBill = payInfo.billBasic;
        final DetailBill detailBill = payInfo.billDetail;
        setTotalFee(basicBill);

        updateDeductionView(detailBill.deductions);

        //更新余额view
        updateBalanceView(detailBill.internalChannels);

        //更新支付方式view
        updatePayMethodView(detailBill);

        mView.setCancelableForThirdPay(true);
        // The button is enabled only when payEnable is above zero; 0 or a negative value disables
        // it.
        updatePayBtnView(detailBill.payBtnTitle, detailBill.payEnable > 0);
    }

    /**
     * Status 1 and 5 show the formatted amount and status 2 shows the choose prompt; a non-empty
     * server deduction text replaces either. Status 5 rows cannot be clicked and show no right
     * icon, and any other status adds no row. An empty name is replaced with the default label
     * inside the DeductionInfo itself.
     */
    private void updateVoucherView(DeductionInfo deductionInfo) {
        VoucherViewConfig v = null;
        String cuponValue = UnipayTextUtil.format(deductionInfo.cost);
        if (TextUtil.isEmpty(deductionInfo.name)) {
            deductionInfo.name = ResourcesHelper.getString(mContext, R.string.oc_uni_pay_voucher_deduction);
        }
        switch (deductionInfo.status) {
            case 1:
                v = new VoucherViewConfig(deductionInfo.name, TextUtils.isEmpty(deductionInfo.deduction) ?
                        ResourcesHelper.getString(mContext, R.string.oc_uni_pay_voucher_deduction_value, cuponValue)
                        : deductionInfo.deduction, true);
                break;
            case 2:
                v = new VoucherViewConfig(deductionInfo.name, TextUtils.isEmpty(deductionInfo.deduction) ?
                        ResourcesHelper.getString(mContext, R.string.oc_uni_pay_voucher_deduction_choose)
                        : deductionInfo.deduction, true);
                break;
            case 5:
                v = new VoucherViewConfig(deductionInfo.name, TextUtils.isEmpty(deductionInfo.deduction) ?
                        ResourcesHelper.getString(mContext, R.string.oc_uni_pay_voucher_deduction_value, cuponValue)
                        : deductionInfo.deduction, true);
                v.setCanClick(false);
                v.showRightIcon(false);
                break;
        }
        if (v == null) {
            return;
        }
        v.deductionType = DeductionItemType.TYPE_VOUCHER;
        mView.addDeductionItem(v);
    }

    protected void setTotalFee(BasicBill basicBill) {
        String interceptStr = interceptTotalFee(basicBill);
        if (!TextUtils.isEmpty(interceptStr)) {
            mView.setTotalFeeByBiz(interceptStr);
        } else {
            String preFix = basicBill.leftDes;
            String postFix = basicBill.rightDes;

            String totalFee;
            if (TextUtils.isEmpty(basicBill.totalFeeText)) {
                totalFee = UnipayTextUtil.format(basicBill.totalFee);
            } else {
                totalFee = basicBill.totalFeeText;
            }

            // The unit text is used only when there is a left or right description; an absent one
            // is left out.
            if (TextUtils.isEmpty(preFix) && TextUtils.isEmpty(postFix)) {
                mView.setTotalFee(totalFee, false);
            } else {
                // Example: leftDes "$", rightDes null and totalFeeText "12.50" give
                // setTotalFeeWithUnit("$12.50"). A null side becomes an empty string.
                mView.setTotalFeeWithUnit((preFix == null ? "" : preFix) + totalFee + (postFix == null ? "" : postFix));
            }
        }
        // The jumpable item is set on every path, including the subclass text path, and it is
        // empty when no action type has a url.
        mView.setJumpableItem(getFeeDes());
    }

    /**
     * Returning null or an empty string keeps the standard fee formatting; a subclass returns text
     * to replace the whole fee display.
     */
    public String interceptTotalFee(BasicBill basicBill) {
        return null;
    }

    /**
     * Every existing row is removed first, so calling this again does not duplicate rows. Null
     * entries are skipped. Type-1 entries become voucher rows and set the tracking id, with the
     * last one winning; every other type becomes a plain row that cannot be clicked and has no
     * icon.
     */
    private void updateDeductionView(DeductionInfo[] deductions) {
        VoucherViewConfig v;
        DeductionInfo deductionInfo;

        mView.removeAllDeductions();

        if (deductions != null && deductions.length > 0) {
            for (DeductionInfo dedutionArgs : deductions) {
                if (dedutionArgs != null) {
                    deductionInfo = dedutionArgs;
                    if (deductionInfo.type == 1) {
                        updateVoucherView(deductionInfo);
                        mVoucherIdForOmega = deductionInfo.couponId;
                    } else {
                        v = new VoucherViewConfig(deductionInfo.name, deductionInfo.deduction, true);
                        v.showRightIcon = false;
                        v.canClick = false;
                        mView.addDeductionItem(v);
                    }
                }
            }
        }
    }

    /**
     * Only the first internal channel with id 120 gets the toggle. When toggled, it shows loading
     * and calls changePayWithBalance with mChannel if checked or an empty string if unchecked,
     * then changePayInfo with 3 or 4. mChannel is read at toggle time, so it reflects the latest
     * updatePayMethodView.
     */
    private void updateBalanceView(InternalPayChannel[] internalPayChannels) {
        if (internalPayChannels == null || internalPayChannels.length == 0) {
            return;
        }
        InternalPayChannel phoneBill = null;
        for (InternalPayChannel internalPayChannel : internalPayChannels){
            if (internalPayChannel.channel_id == 120){
                phoneBill = internalPayChannel;
                break;
            }
        }

        if(phoneBill == null){
            return;
        }

        final String balanceId = phoneBill.channel_id + "";

        mView.updateBalance(phoneBill, new IGlobalPayView.CheckCallBack() {
            @Override
            public void onCheckChanged(boolean isCheck) {
                showLoadingDialog(LoadingState.TYPE_REFRESHING.type);
                changePayWithBalance(balanceId, isCheck ? mChannel : "");
                changePayInfo(isCheck ? 3 : 4);
            }
        });

    }


    /**
     * Comma-joined list of the channels shown in the pay row, each written as channelId or as
     * channelId+subChannelId. It is rebuilt on every updatePayMethodView and stays empty when no
     * channel is shown.
     */
    private String mChannel;


    private void updatePayMethodView(DetailBill detailBill) {

        if (detailBill == null) {
            return;
        }

        // Selected internal channels with id 121 take precedence. External channels are looked at
        // only when no such internal channel was added.
        ArrayList<PayChannelItem> allPayChannelItems = new ArrayList<>();

        checkInternalChannel(allPayChannelItems, detailBill.internalChannels);

        if (allPayChannelItems.isEmpty()) {
            checkExternalChannel(allPayChannelItems, detailBill.externalChannels);
        }

        mChannel = "";
        for (PayChannelItem item : allPayChannelItems) {
            if (TextUtils.isEmpty(item.subChannelId)) {
                // Every entry is prefixed with a comma. Example: items 150 with sub a1 and then
                // 152 give ",150+a1,152", and the trim below turns this into "150+a1,152".
                mChannel = mChannel + "," + item.channelId;
            } else {
                mChannel = mChannel + "," + item.channelId + "+" + item.subChannelId;
            }
        }

        if (!TextUtils.isEmpty(mChannel)) {
            mChannel = mChannel.replaceFirst(",", "");
        }

        mView.updateThirdPartPayView(allPayChannelItems, 0, true);

    }

    /**
     * Adds only internal channels whose id is 121 and whose selected flag is 1.
     */
    private void checkInternalChannel(ArrayList<PayChannelItem> allPayChannelItems, InternalPayChannel[] internalPayChannels) {
        if (internalPayChannels == null || internalPayChannels.length <= 0) {
            return;
        }

        PayChannelItem payChannelItem;
        for (InternalPayChannel internalPayChannel : internalPayChannels) {
            if (121 == internalPayChannel.channel_id && internalPayChannel.selected == 1) {
                payChannelItem = new PayChannelItem();
                payChannelItem.channelId = internalPayChannel.channel_id;
                payChannelItem.payName = internalPayChannel.name;
                payChannelItem.iconUrl = internalPayChannel.icon;
                allPayChannelItems.add(payChannelItem);
            }
        }
    }

    /**
     * Adds only external channels whose id is 150 or 152 and whose selected flag is 1.
     */
    private void checkExternalChannel(ArrayList<PayChannelItem> allPayChannelItems, ExternalPayChannel[] externalChannels) {
        if (externalChannels == null || externalChannels.length <= 0) {
            return;
        }

        ExternalPayChannel externalPayChannel;
        int length = externalChannels.length;
        for (int i=0; i<length; i++) {
            externalPayChannel = externalChannels[i];
            if ((externalPayChannel.channel_id == 152 || externalPayChannel.channel_id == 150) && externalPayChannel.selected == 1) {
                allPayChannelItems.add(this.getPayItem(externalPayChannel));
            }
        }
    }

    /**
     * For channel 150 with a selected sub id and sub channels, the number, icon and sub id come
     * from the sub channel whose sub_id matches. The loop does not break, so the last match wins,
     * and when nothing matches these fields stay unset. Every other channel uses channel_number
     * and its first flag, falling back to icon when there are no flags.
     */
    private PayChannelItem getPayItem(ExternalPayChannel externalPayChannel) {
        final PayChannelItem payChannelItem = new PayChannelItem();
        payChannelItem.channelId = externalPayChannel.channel_id;
        payChannelItem.payName = externalPayChannel.name;

        if (externalPayChannel.channel_id == 150 &&
                !TextUtils.isEmpty(externalPayChannel.selected_sub_id) &&
                externalPayChannel.sub_channels != null &&
                externalPayChannel.sub_channels.length > 0) {
            SubChannel[] subChannels = externalPayChannel.sub_channels;
            int length = subChannels.length;
            for (int i=0; i<length; i++) {
                SubChannel subChannel = subChannels[i];
                if (subChannel.sub_id.equals(externalPayChannel.selected_sub_id)) {
                    payChannelItem.payNumber = subChannel.sub_name;
                    payChannelItem.iconUrl = subChannel.sub_icon;
                    payChannelItem.subChannelId = subChannel.sub_id;
                }
            }
        } else {
            payChannelItem.payNumber = externalPayChannel.channel_number;
            if (externalPayChannel.flags != null && externalPayChannel.flags.length > 0) {
                payChannelItem.iconUrl = externalPayChannel.flags[0];
            } else {
                payChannelItem.iconUrl = externalPayChannel.icon;
            }
        }
        return payChannelItem;
    }

    private void updatePayBtnView(String payBtnTxt, boolean payBtnEnable) {
        if (payBtnEnable) {
            mView.setPayBtnState(PayBtnState.ENABLE);
        } else {
            mView.setPayBtnState(PayBtnState.DISABLE);
        }

        mView.setPayBtnText(payBtnTxt);
    }

    @Override
    public void getPayInfo() {
        // The base call issues the request, and the loading pop-up is shown right after it with
        // the loading type.
        super.getPayInfo();
        showLoadingDialog(LoadingState.TYPE_LOADING.type);
    }

    /**
     * Fetches the bill again. If channel payChannal is listed, that channel is marked selected and
     * every other external channel unselected; for example [150 sel 1, 152 sel 0] with 152 becomes
     * [150 sel 0, 152 sel 1]. The bill is then cached and dispatched by handlePayInfo, without the
     * cost-objection check and without updating mLastPayInfo.
     */
    public void refreshOrderBillAndAutoPay(final int payChannal) {
        PayServiceCallback<PayInfo> callback = new PayServiceCallback<PayInfo>() {
            @Override
            public void onSuccess(PayInfo payInfo) {
                hideLoadingDialog(true);
                if (payInfo.billDetail != null) {
                    ExternalPayChannel[] externalPayChannels = payInfo.billDetail.externalChannels;
                    if (externalPayChannels != null && externalPayChannels.length > 0) {
                        if (containPayChannel(externalPayChannels, payChannal)) {
                            // The new array holds the same channel objects, whose selected flags
                            // were changed in place, in their original order.
                            ExternalPayChannel[] newChannels = new ExternalPayChannel[externalPayChannels.length];
                            for (int i = 0; i < externalPayChannels.length; i++) {
                                ExternalPayChannel item = externalPayChannels[i];
                                if (item.channel_id == payChannal) {
                                    item.selected = 1;
                                } else {
                                    item.selected = 0;
                                }
                                newChannels[i] = item;
                            }
                            payInfo.billDetail.externalChannels = newChannels;
                        }
                    }
                }
                PayInfoManager.getInstance(PayCommonParamsUtil.getInstance().getLang()).setmPayInfo(getOrderId(), payInfo);
                handlePayInfo(payInfo);
            }

            @Override
            public void onFail(com.didi.unifiedPay.sdk.net.Error error) {
                showErrorTitle(error.msg);
                showRetryView();
            }
        };
        showLoadingDialog(LoadingState.TYPE_REFRESHING.type);
        if (mUnifiedPaySystem != null) {
            mUnifiedPaySystem.getPayInfo(callback);
        }
    }


    /**
     * Linear scan that returns true on the first channel with a matching id, and false for a null
     * or empty array.
     */
    private boolean containPayChannel(ExternalPayChannel[] items, int channelId) {
        if (items == null || items.length < 1) {
            return false;
        }
        for (int i = 0; i < items.length; i++) {
            if (items[i].channel_id == channelId) {
                return true;
            }
        }
        return false;
    }

    /**
     * The view's PayTypes win when present; otherwise thirdPayType comes from the selected
     * external channel. The first external channel matching thirdPayType supplies the sign data
     * and the password flag. Any internal channel with needPasswd 1 then sets needInputPwd to 1.
     * Example: externals [152 selected, needSign 1] and internals [121 needPasswd 1] give
     * thirdPayType 152, needSign 1 and needInputPwd 1.
     */
    private PayParamObject getPayTypeObject() {
        PayParamObject payParamObject = new PayParamObject();
        payParamObject.checkPayResultSilent = true;
        boolean isNeedSetChanel = true;
        PayTypes payTypes = mView.getPayMethodTypes();
        if (payTypes != null) {
            isNeedSetChanel = false;
            payParamObject.canUseEntraprisepay = payTypes.canUseEntraprisepay;
            payParamObject.thirdPayType = payTypes.thirdPartPayType;
            payParamObject.platformPayType = payTypes.platformPayType;
        }
        PayInfo payInfo = PayInfoManager.getInstance(PayCommonParamsUtil.getInstance().getLang())
                .getmPayInfo(getOrderId());
        // Without a cached bill only the view's choices are sent, with no sign or password data.
        if (payInfo == null || payInfo.billDetail == null) {
            return payParamObject;
        }
        DetailBill payInfoBillDetail = payInfo.billDetail;
        ExternalPayChannel[] payarray = payInfoBillDetail.externalChannels;
        if (payarray != null) {
            ExternalPayChannel payitem;
            for (int i = 0; i < payarray.length; i++) {
                payitem = payarray[i];
                if (isNeedSetChanel && payitem.selected == 1) {
                    payParamObject.thirdPayType = payitem.channel_id;
                }
                if (payitem != null && payitem.channel_id == payParamObject.thirdPayType) {
                    payParamObject.needSign = payitem.needSign;
                    payParamObject.signData = payitem.signObj;
                    payParamObject.needInputPwd = payitem.needPasswd;
                    break;
                }
            }
        }
        InternalPayChannel[] innerarray = payInfoBillDetail.internalChannels;
        if (innerarray != null) {
            InternalPayChannel inneritem;
            for (int i = 0; i < innerarray.length; i++) {
                inneritem = innerarray[i];
                if (inneritem != null && inneritem.needPasswd == 1) {
                    payParamObject.needInputPwd = inneritem.needPasswd;
                    return payParamObject;
                }
            }
        }
        return payParamObject;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.fi(TAG, "onActivityResult requestCode:" + requestCode + " resultCode:" + resultCode);
        Bundle extras = data != null ? data.getExtras() : null;
        // The loading pop-up is hidden for every result, including codes that no branch below
        // handles.
        hideLoadingDialog(true);
        if (requestCode == REQUEST_CODE_GOTOPAYTYPE && resultCode == Activity.RESULT_OK) {
            if (data == null) {
                return;
            }
            DidiGlobalPayMethodListData.PayMethodListResult serializableExtra = (DidiGlobalPayMethodListData.PayMethodListResult) data.getSerializableExtra("pay_method_list_result");
            if (serializableExtra == null || serializableExtra.selectedPayMethods == null || serializableExtra.selectedPayMethods.size() <= 0) {
                return;
            }

            DidiGlobalPayMethodListData.SelectedPayMethod selectedPayMethod = null;

            // The loop does not break, so when several returned methods have id 150 or 152, the
            // last one is used.
            for (DidiGlobalPayMethodListData.SelectedPayMethod selectedPayMethod2 : serializableExtra.selectedPayMethods) {
                if (selectedPayMethod2.channelId == 150
                        || selectedPayMethod2.channelId == 152) {
                    selectedPayMethod = selectedPayMethod2;
                }
            }

            if (selectedPayMethod == null) {
                return;
            }

            boolean hasRefreshed = serializableExtra.hasRefreshed;
            int channelId = selectedPayMethod.channelId;
            String cardIndex = selectedPayMethod.cardIndex;

            // The channel is changed and the bill re-requested with mode 3 only when the list page
            // reports hasRefreshed; otherwise the result is ignored.
            if (hasRefreshed) {
                showLoadingDialog(LoadingState.TYPE_REFRESHING.type);
                changePayChannel(channelId, cardIndex);
                changePayInfo(3);
            }
        } else if (REQUEST_CODE_REAR_ENTERPRISE_NOTE == requestCode) {
            getPayInfo();
        } else if (CHARGE_DISSENT_REQUEST_CODE == requestCode) {
            if (resultCode == Activity.RESULT_OK) {
                boolean isPayFinished = (Boolean) extras.get("isPayFinished");
                if (!isPayFinished) {
                    getPayInfo();
                } else {
                    PayInfoManager.getInstance(PayCommonParamsUtil.getInstance().getLang()).clearData();
                }
            }
        } else if (REQUEST_CODE_SELECT_COUPON == requestCode) {
            if (resultCode == Activity.RESULT_OK && extras != null) {
                String coupon_index = extras.getString("para_coupons_select");
                changeVoucher(coupon_index);
            }
        } else if (100 == requestCode) {
            // A result code of 0, Activity.RESULT_CANCELED, skips the refetch; any other result
            // re-requests the bill.
            if(resultCode == 0){
                return;
            }
            getPayInfo();

        }
    }

    /**
     * The pay callback is registered before the server sync starts, so each polled result reaches
     * mPayCallback.
     */
    private void onNoPwdPay() {
        showLoadingDialog(LoadingState.TYPE_PAYING.type);
        mUnifiedPaySystem.registerCallback(mPayCallback);
        mUnifiedPaySystem.syncPayResultFromServer(SYC_PAY_STATUS_INTERVAL);
    }

    @Override
    public void onPaySuccess() {

    }

    @Override
    public void onShowQueryPayResultView() {

    }

    /**
     * Always shows the query view and disables the close icon. Polling starts only when showView
     * is true, so onQueryResult leaves the polling to other code.
     */
    public void queryPayResult(boolean showView) {
        mView.showQueryPayResultView(true);
        mView.setCloseIconEnable(false);
        if (showView) {
            mUnifiedPaySystem.syncPayResultFromServer(SYC_PAY_STATUS_INTERVAL);
        }
    }

    /**
     * Returns the name of the first action type with a non-empty url, or the default fee-detail
     * label when that name is empty. It returns an empty string when there is no cached bill or
     * basic bill.
     */
    private String getFeeDes() {
        PayInfo payInfo = PayInfoManager.getInstance(PayCommonParamsUtil.getInstance().getLang())
                .getmPayInfo(getOrderId());
        if (payInfo != null && payInfo.billBasic != null) {
            ActionType[] actionTypes = payInfo.billBasic.actionTypes;
            for (int i = 0; i < actionTypes.length; i++) {
                ActionType actionType = actionTypes[i];
                if (actionType != null && !TextUtil.isEmpty(actionType.url)) {
                    if (!TextUtil.isEmpty(actionType.name)) {
                        return actionType.name;
                    } else {
                        return mContext.getString(R.string.oc_pay_fee_detail_str);
                    }
                }
            }

        }
        return "";
    }

    /**
     * Back presses always run the close flow and always report the press as handled.
     */
    @Override
    public boolean onBackPressed(BackKeyType backKeyType) {
        onCloseBtnClick();
        return true;
    }

    /**
     * The view's current pay method, used only as a label on tracking events.
     */
    private String getPayMethod() {
        return mView.getPayMethod();
    }

    @Override
    public void unSelectThirdPartItem(int position, PayChannelItem payItem) {

    }

    @Override
    public void onThirdPartPayItemClicked(int position, PayItem payItem) {

    }

    @Override
    public void itemClicked(int position, PlatformPayItem payItem) {

    }

    /**
     * Tapping a channel opens the pay-method list instead of switching inline; the choice returns
     * through onActivityResult.
     */
    @Override
    public void onPayItemSelected(int position, PayChannelItem payItem) {
        gotoPayMethodActivity();
        getOmeageManager().trackSwitchChannels(getPayMethod(),mVoucherIdForOmega);
    }

    @Override
    public void onPlatformItemSelectChange(int position, boolean isChecked, PlatformPayItem payItem, boolean hasChild) {

    }

    @Override
    public void onExpandAllThirdPayItemByUser() {

    }

    /**
     * Builds the list from the cached bill and launches it from the fragment when one exists, or
     * else from the activity. The request code is first mapped through transRequestCode.
     */
    public void gotoPayMethodActivity(){
        IDidiGlobalPayApi mexicoPayApi = DidiGlobalPayApiFactory.createDidiPay();

        DidiGlobalPayMethodListData.PayMethodListParam param = new DidiGlobalPayMethodListData.PayMethodListParam(DidiGlobalPayMethodListData.Entrance.FROM_UNIFIED_PAY);
        param.list = getPayTypeList();

        if (mFragment != null) {
            mexicoPayApi.startPayMethodListActivity(mFragment, transRequestCode(REQUEST_CODE_GOTOPAYTYPE),param);
        } else {
            mexicoPayApi.startPayMethodListActivity(mActivity, transRequestCode(REQUEST_CODE_GOTOPAYTYPE),param);
        }
    }

    /**
     * Internal channels come first and every one is listed except a selected channel 120, which
     * updateBalanceView shows as its own toggle. Internal entries always count as signed, and both
     * kinds are disabled at level 3. External entries count as signed when needSign is 0 and can
     * be selected only when signed. Channel 150 sub channels become cards, and a card is selected
     * only if its method is selected and its sub_id equals selected_sub_id.
     */
    private List<DidiGlobalPayMethodListData.PayMethodInfo> getPayTypeList() {
        List<DidiGlobalPayMethodListData.PayMethodInfo> paytypeList = new ArrayList<DidiGlobalPayMethodListData.PayMethodInfo>();
        PayInfo info = PayInfoManager.getInstance(PayCommonParamsUtil.getInstance().getLang()).getmPayInfo(getOrderId());
        if (info != null && info.billDetail != null) {
            InternalPayChannel[] internalChannels = info.billDetail.internalChannels;
            ExternalPayChannel[] externalChannels = info.billDetail.externalChannels;

            if (internalChannels != null && internalChannels.length > 0) {
                int iLen = internalChannels.length;
                for (int i = 0; i < iLen; i++) {
                    if (internalChannels[i].channel_id != 120 || internalChannels[i].selected != 1) {
                        DidiGlobalPayMethodListData.PayMethodInfo methodInfo = new DidiGlobalPayMethodListData.PayMethodInfo();
                        methodInfo.channelId = internalChannels[i].channel_id;
                        methodInfo.title = internalChannels[i].name;
                        methodInfo.subTitle = internalChannels[i].extention;
                        methodInfo.isSelected = internalChannels[i].selected == 1;
                        methodInfo.isSigned = true;
                        methodInfo.isEnabled = internalChannels[i].level != 3;
                        methodInfo.iconUrl = internalChannels[i].icon;
                        paytypeList.add(methodInfo);
                    }
                }
            }
            if (externalChannels != null && externalChannels.length > 0) {
                int iLen = externalChannels.length;
                for (int i = 0; i < iLen; i++) {
                    DidiGlobalPayMethodListData.PayMethodInfo methodInfo = new DidiGlobalPayMethodListData.PayMethodInfo();
                    methodInfo.channelId = externalChannels[i].channel_id;
                    methodInfo.title = externalChannels[i].name;
                    methodInfo.subTitle = externalChannels[i].extension;
                    methodInfo.isSigned = externalChannels[i].needSign == 0;
                    if (methodInfo.isSigned) {
                        methodInfo.isSelected = externalChannels[i].selected == 1;
                    } else {
                        methodInfo.isSelected = false;
                    }

                    methodInfo.isEnabled = externalChannels[i].level != 3;
                    methodInfo.iconUrl = externalChannels[i].icon;

                    if (externalChannels[i].channel_id == 150 &&
                            externalChannels[i].sub_channels != null &&
                            externalChannels[i].sub_channels.length > 0) {

                        ArrayList<DidiGlobalPayMethodListData.CardInfo> cardList = new ArrayList<DidiGlobalPayMethodListData.CardInfo>();
                        SubChannel[] sub_channels = externalChannels[i].sub_channels;
                        for(SubChannel subChannel : sub_channels){
                            DidiGlobalPayMethodListData.CardInfo cardInfo = new DidiGlobalPayMethodListData.CardInfo();
                            cardInfo.cardIndex = subChannel.sub_id;
                            cardInfo.cardNo = subChannel.sub_name;
                            cardInfo.iconUrl = subChannel.sub_icon;

                            if (methodInfo.isSelected && externalChannels[i].selected_sub_id != null &&
                                    externalChannels[i].selected_sub_id.equals(subChannel.sub_id)){
                                cardInfo.isSelected = true;
                            }else{
                                cardInfo.isSelected = false;
                            }
                            cardInfo.cardDesc = subChannel.status_desc;
                            cardInfo.cardStatus = subChannel.card_status;
                            cardList.add(cardInfo);
                        }
                        methodInfo.cardList = cardList;
                    }
                    paytypeList.add(methodInfo);
                }
            }
        }
        return paytypeList;
    }

    /**
     * A null parameter object is ignored. Otherwise the base pay runs first and the pay event is
     * tracked after it.
     */
    @Override
    protected void doPay(PayParamObject payParamObject) {
        if (payParamObject == null) {
            return;
        }
        super.doPay(payParamObject);
        getOmeageManager().trackPay(getPayMethod(),mVoucherIdForOmega);
    }

    private void showErrorTitle(String errorMsg) {
        mView.setTitle(true, mContext.getResources().getString(R.string.pay_fail), errorMsg);
        getOmeageManager().trackAbSw(getPayMethod(),mVoucherIdForOmega);
    }

    /**
     * Same as the one-argument form, but it also passes enableBack through to the view's title.
     */
    private void showErrorTitle(String errorMsg, boolean enableBack) {
        mView.setTitle(true, enableBack, mContext.getResources().getString(R.string.pay_fail), errorMsg);
        getOmeageManager().trackAbSw(getPayMethod(),mVoucherIdForOmega);
    }


    /**
     * Each tap on the error view fetches the bill again and tracks a retry.
     */
    public void showRetryView() {
        mView.showErrorView(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getPayInfo();
                getOmeageManager().trackRetry(getPayMethod(),mVoucherIdForOmega);
            }
        });
    }

    /**
     * Every loading pop-up, whatever its type, also sends a result-wait event.
     */
    private void showLoadingDialog(int type) {
        mView.showLoadingPop(type);
        getOmeageManager().trackResultWait(getPayMethod(),mVoucherIdForOmega);
    }

    /**
     * The screen event is tracked only when the root view is shown again.
     */
    private void hideLoadingDialog(boolean showRootView) {
        mView.hideLoadingPop(showRootView);
        if (showRootView) {
            getOmeageManager().trackSw(getPayMethod(),mVoucherIdForOmega);
        }
    }

    private void showSuccessDialog() {
        mView.showSuccessView(true);
        getOmeageManager().trackSuccess(getPayMethod(),mVoucherIdForOmega);
    }


    private PayCardTracker mOmegaManager;

    /**
     * Built on first use and bound to the order id read at that moment, then reused for the life
     * of the presenter.
     */
    private PayCardTracker getOmeageManager() {
        if (mOmegaManager == null) {
            mOmegaManager = new PayCardTracker(getOrderId());
        }
        return mOmegaManager;
    }
}
