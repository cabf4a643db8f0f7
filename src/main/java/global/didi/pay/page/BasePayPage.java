/*
 * Runs a payment page on top of a presenter's unifiedPay instance. Pay info loaded by refresh()
 * comes back through a(), which caches it per city in PayInfoStore under the order id.
 * handlePayStatus then branches on payStatus to bind the bill, start polling, show success or show
 * failure on the PayView. User actions from the dialog view open the coupon page, the pay method
 * list or the fee detail, or turn into a PayParamObject for onPayParamReady. Results come back
 * through onActivityResult, keyed by request code, and trigger a refresh, a coupon update or a
 * card update. couponId, selectedChannelIds, payState and the cached PayInfo are shared across
 * these paths, and every tracked event carries the current couponId.
 */
package global.didi.pay.page;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.didi.sdk.global.AdsorbExecutor;
import com.didi.sdk.global.DidiGlobalPayMethodListData;
import com.didi.sdk.global.GlobalPayMethodListApi;
import com.didi.sdk.pay.base.PayBridge;
import com.didi.sdk.util.ResourcesHelper;
import com.didi.sdk.util.StringUtils;
import com.didi.unified.pay.R;
import com.didi.unifiedPay.UnifiedPaySystem;
import com.didi.unifiedPay.component.PayHost;
import com.didi.unifiedPay.component.activity.CouponsListWebActivityIntent;
import com.didi.unifiedPay.component.activity.WebActivityIntent;
import global.didi.pay.page.BasePayPresenter;
import com.didi.unifiedPay.component.dialog.PayInfoStore;
import com.didi.unifiedPay.component.model.BackKeyType;
import com.didi.unifiedPay.component.model.BasePayItem;
import com.didi.unifiedPay.component.model.PayChannelItem;
import com.didi.unifiedPay.component.model.PayErrorEvent;
import com.didi.unifiedPay.component.model.PayMethodTypes;
import com.didi.unifiedPay.component.model.PayState;
import com.didi.unifiedPay.component.model.PlatformPayItem;
import com.didi.unifiedPay.component.record.UnusualPayRecorder;
import com.didi.unifiedPay.component.view.DeductionItem;
import com.didi.unifiedPay.component.view.DeductionItemType;
import com.didi.unifiedPay.component.view.PayBtnState;
import com.didi.unifiedPay.component.view.PayDialogView;
import com.didi.unifiedPay.helper.CarLogger;
import com.didi.unifiedPay.helper.FormattedText;
import com.didi.unifiedPay.helper.MainThreadHandler;
import com.didi.unifiedPay.sdk.internal.PayError;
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

import global.didi.pay.PayView;
import global.didi.pay.analytics.PayCardTracker;
import global.didi.pay.model.LoadingState;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 支付页面基类
 */
public abstract class BasePayPage extends BasePayPresenter<PayView> implements PayDialogView.Listener {

    private static final String TAG = "b";
    protected String bizCode;
    /**
     * Kept only so initUnifiedPay can pass it to unifiedPay.init.
     */
    protected FragmentManager fragmentManager;
    /**
     * Cast from the constructor's context; openPayMethodList uses it as the host when no fragment
     * is present.
     */
    public Activity activity;
    /**
     * Starts empty. bindDeductions overwrites it with the voucher's coupon id, and updateCoupon
     * overwrites it with the chosen coupon. Each tracker call sends it.
     */
    private String couponId = "";
    /**
     * Comma-joined channel list built by bindDetailBill. The credit switch listener reads it when
     * the switch fires, not when the listener is bound.
     */
    private String selectedChannelIds;
    /**
     * Created lazily by getPayTracker; read directly only in onPayFinished.
     */
    private PayCardTracker payTracker;
    /**
     * Host used to start activities, map request codes and close the page. onDestroy sets it to
     * null, and every other use checks for null first.
     */
    public PayHost pageCallback;
    /**
     * Last PayInfo delivered successfully through a(). Only buildSuccessMessage reads it; the
     * other methods read the copy held in PayInfoStore.
     */
    private PayInfo payInfo;


    @Override
    public void onStart() {

    }

    @Override
    public void onResume() {
        CarLogger.emptyLog(TAG, "onPageResume");
        // The view's pay state is reset first. A cached bill with payEnable 0 then has its button
        // disabled again, with the server's title. Any other payEnable leaves the button as the
        // reset left it.
        view.resetPayState();
        PayInfo payInfo = PayInfoStore.getInstance(PayBridge.getInstance().getCityId()).getPayInfo(getOrderId());
        if (payInfo != null && payInfo.billDetail != null && payInfo.billDetail.payEnable == 0) {
            setPayButton(payInfo.billDetail.payBtnTitle, false);
        }
    }

    @Override
    protected void onPause() {

    }

    @Override
    public void onStop() {
        CarLogger.emptyLog(TAG, "onPageStop");
    }

    @Override
    public void onDestroy() {
        // The host is dropped, so later startActivityForResult or close calls do nothing. The main
        // thread callback is cleared, and unifiedPay is released if initUnifiedPay ran.
        super.onDestroy();
        pageCallback = null;
        MainThreadHandler.setCallback(null);
        if (unifiedPay != null) {
            unifiedPay.release();
        }
    }

    @Override
    public void onRelease() {

    }

    public BasePayPage(Context context, FragmentManager fragmentManager, String bizCode, PayHost pageCallback) {
        super(context, fragmentManager);
        this.pageCallback = pageCallback;
        this.fragmentManager = fragmentManager;
        this.bizCode = bizCode;
        // The context must be an Activity; any other Context makes this cast throw
        // ClassCastException.
        this.activity = (Activity) context;

    }

    @Override
    protected void a(boolean isSuccess, PayInfo payInfo, String error, int errorno) {
        if (isSuccess) {
            // The field is set before the handlers run, so code inside onPayInfoSuccess sees
            // this PayInfo through this field.
            this.payInfo = payInfo;
            onPayInfoSuccess(payInfo);
        } else {
            onPayInfoFail(error);
            // Cleared after the failure handler runs, so a later buildSuccessMessage finds null
            // and returns without calling onPaySuccess.
            this.payInfo=null;
        }
    }

    @Override
    public void onPageCreate(Bundle savedInstanceState) {
        super.onPageCreate(savedInstanceState);
        // loadData runs only after the presenter's create logic, so refresh has the presenter
        // state it relies on.
        loadData();
    }

    @Override
    protected void initUnifiedPay() {
        // Created here and released in onDestroy. Every later info request, poll and coupon or
        // channel update goes through this instance.
        unifiedPay = UnifiedPaySystem.createUnifiedPay(context, true,
                getPayType());
        unifiedPay.init(getProductId(), getOrderId(),fragmentManager);
    }

    @Override
    public void onPageBack() {
        //去掉缓存
        String cityid = PayBridge.getInstance().getCityId();
        PayInfo payInfo = PayInfoStore.getInstance(cityid).getPayInfo(getOrderId());
        // A cached bill with payStatus 2, the status handlePayStatus answers by starting to poll,
        // clears the whole city store on the way out.
        if(payInfo!=null && payInfo.payStatus==2){
            PayInfoStore.getInstance(cityid).clear();
        }

        if (savedState != null) {
            // Records in the saved state, when there is one, that the page was left through back.
            savedState.putBoolean("KEY_RETURN_FROM_PAYVIEW", true);
        }

        // The store is also cleared when the service is unusable, whatever the cached status.
        if(payState==PayState.ServiceNotUsable){
            PayInfoStore.getInstance(cityid).clear();
        }

        // hasPayError also tracks the back click. When it posts an error, the host is not asked to
        // close the page.
        boolean handled = hasPayError();
        if (!handled && pageCallback != null) {
            pageCallback.closePage();
        }
    }

    /**
     * Tracks the back click on every call. It returns true only when the view holds an error with
     * a nonzero errorCode, after posting that error on the default EventBus.
     */
    protected boolean hasPayError() {
        getPayTracker().trackBackClick(getPayMethodName(), couponId);
        PayErrorEvent error = view.getPayError();
        if (error != null && error.errorCode != 0) {
            EventBus.getDefault().post(error);
            return true;
        } else {
            return false;
        }
    }

    @Override
    protected int getPageCode(int code) {
        if (this.pageCallback != null) {
            return pageCallback.getRequestCode(code);
        } else {
            return super.getPageCode(code);
        }
    }

    /**
     * Overridable entry point for the first load; by default it refreshes, which also shows the
     * loading state.
     */
    protected void loadData() {
        //未加载到数据之前显示loading
        refresh();
    }

    @Override
    public void onDeductionClick(final DeductionItem item) {
        // Only voucher items respond. bindDeductions builds every other deduction as
        // non-clickable.
        if (item.type == DeductionItemType.TYPE_VOUCHER) {
            DeductionInfo deductionInfo = PayInfoStore.getInstance(PayBridge.getInstance().getCityId()).getCouponDeduction(getOrderId());
            if(deductionInfo!=null && !StringUtils.isEmpty(deductionInfo.url)){
                CouponsListWebActivityIntent intent = new CouponsListWebActivityIntent();
                intent.setWebUrl(deductionInfo.url);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                // Request code 3 matches the branch in onActivityResult that reads
                // "para_coupons_select" and calls updateCoupon. The coupon tracker event is
                // recorded only after the page is requested.
                startActivityForResult(intent, 3);

                getPayTracker().trackCouponClick(getPayMethodName(), couponId);
            }
        }
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        if (this.pageCallback != null) {
            this.pageCallback.startPayActivityForResult(intent, requestCode);
        }
    }

    @Override
    public void onPlatformSelected(int pay, PlatformPayItem item) {

    }

    @Override
    public void onChannelSelected(int payItemtype, PayChannelItem item) {
        // The selected item is ignored; the full list is rebuilt from the cached bill each time.
        openPayMethodList();
        getPayTracker().trackChannelClick(getPayMethodName(), couponId);
    }

    /**
     * Opens the method list, using the fragment when there is one so the result comes back through
     * it, and the activity otherwise. The request code is getPageCode(81), and onActivityResult
     * checks for 81.
     */
    public void openPayMethodList() {
        AdsorbExecutor executor = GlobalPayMethodListApi.getExecutor();
        DidiGlobalPayMethodListData.PayMethodListParam param = new DidiGlobalPayMethodListData.PayMethodListParam(DidiGlobalPayMethodListData.Entrance.FROM_UNIFIED_PAY);
        param.list = buildPayMethodList();
        if (fragment != null) {
            executor.startPayMethodListFromFragment(fragment, getPageCode(81), param);
        } else {
            executor.startPayMethodListFromActivity(activity, getPageCode(81), param);
        }
    }

    /**
     * Internal channels come first, then external ones, each in server order. With no cached bill,
     * or no bill detail, the list is empty.
     */
    private List<DidiGlobalPayMethodListData.PayMethodInfo> buildPayMethodList() {
        List<DidiGlobalPayMethodListData.PayMethodInfo> list = new ArrayList<>();
        PayInfo payInfo = PayInfoStore.getInstance(PayBridge.getInstance().getCityId()).getPayInfo(getOrderId());
        if (payInfo != null && payInfo.billDetail != null) {
            InternalPayChannel[] internalPayChannels = payInfo.billDetail.internalChannels;
            ExternalPayChannel[] externalPayChannels = payInfo.billDetail.externalChannels;
            if (internalPayChannels != null && internalPayChannels.length > 0) {
                int length = internalPayChannels.length;
                for (int i = 0; i < length; i++) {
                    // A selected channel 120 is left out, because bindInternalChannels shows that
                    // channel as the credit switch. An unselected 120 is still listed.
                    if (internalPayChannels[i].channel_id == 120
                            && internalPayChannels[i].selected == 1) {
                        continue;
                    }
                    DidiGlobalPayMethodListData.PayMethodInfo methodInfo = new DidiGlobalPayMethodListData.PayMethodInfo();
                    methodInfo.channelId = internalPayChannels[i].channel_id;
                    methodInfo.title = internalPayChannels[i].name;
                    methodInfo.subTitle = internalPayChannels[i].extention;
                    methodInfo.isSelected = (internalPayChannels[i].selected == 1);
                    // Internal channels always count as signed.
                    methodInfo.isSigned = true;
                    // Level 3 disables a channel; any other level leaves it enabled.
                    methodInfo.isEnabled = (internalPayChannels[i].level != 3);
                    methodInfo.iconUrl = internalPayChannels[i].icon;
                    list.add(methodInfo);
                }
            }
            if (externalPayChannels != null && externalPayChannels.length > 0) {
                int length = externalPayChannels.length;
                for (int i = 0; i < length; i++) {
                    DidiGlobalPayMethodListData.PayMethodInfo methodInfo = new DidiGlobalPayMethodListData.PayMethodInfo();
                    methodInfo.channelId = externalPayChannels[i].channel_id;
                    methodInfo.title = externalPayChannels[i].name;
                    methodInfo.subTitle = externalPayChannels[i].extension;
                    // needSign 0 means signed. Only a signed channel can show as selected; for
                    // example, needSign 1 with selected 1 gives isSelected false.
                    methodInfo.isSigned = (externalPayChannels[i].needSign == 0);
                    if (methodInfo.isSigned) {
                        methodInfo.isSelected = (externalPayChannels[i].selected == 1);
                    } else {
                        methodInfo.isSelected = false;
                    }
                    methodInfo.isEnabled = (externalPayChannels[i].level != 3);
                    methodInfo.iconUrl = externalPayChannels[i].icon;
                    // 子渠道列表,选中的渠道下标记默认子渠道
                    if(externalPayChannels[i].channel_id==150 &&
                            externalPayChannels[i].sub_channels!=null && externalPayChannels[i].sub_channels.length>0){
                        // A card is marked selected only when its parent channel is selected and
                        // selected_sub_id equals the card's sub_id.
                        ArrayList<DidiGlobalPayMethodListData.CardInfo> cardList = new ArrayList<>();
                        for(SubChannel subChannel : externalPayChannels[i].sub_channels){
                            DidiGlobalPayMethodListData.CardInfo cardInfo = new DidiGlobalPayMethodListData.CardInfo();
                            cardInfo.cardIndex = subChannel.sub_id;
                            cardInfo.cardNo = subChannel.sub_name;
                            cardInfo.iconUrl = subChannel.sub_icon;
                            if(methodInfo.isSelected && externalPayChannels[i].selected_sub_id!=null && externalPayChannels[i].selected_sub_id.equals(subChannel.sub_id)){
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
                    list.add(methodInfo);
                }
            }
        }
        return list;
    }

    @Override
    public void onPlatformToggled(int pay, boolean isChecked, PlatformPayItem item, boolean isUserOperate) {

    }

    @Override
    public void onChannelChanged(int pay, PayChannelItem item) {

    }

    @Override
    public void onPayItemSelected(int pay, BasePayItem item) {

    }

    @Override
    public void onPayClick() {
        // buildPayParam never returns null, so this path always reaches the presenter.
        onPayParamReady(this.buildPayParam());

    }

    @Override
    public void onFeeDetailClick() {
        // The click is tracked even when there is no cached bill to open.
        getPayTracker().trackFeeDetailClick(getPayMethodName(), couponId);
        PayInfo payInfo = PayInfoStore.getInstance(PayBridge.getInstance().getCityId()).getPayInfo(getOrderId());
        if (payInfo == null || payInfo.billBasic == null) {
            return;
        }

        ActionType[] actionTypes = payInfo.billBasic.actionTypes;
        // Only the first action with a non-empty url is opened. getFeeDetailTitle uses the same
        // rule, so the label and the page it opens come from the same action.
        for (int i = 0; i < actionTypes.length; i++) {
            ActionType action = actionTypes[i];
            if (action == null || StringUtils.isEmpty(action.url))
                continue;
            WebActivityIntent intent = new WebActivityIntent();
            intent.setWebUrl(action.url);
            // NEW_TASK lets the web page start from a non-activity context on the host side.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (pageCallback != null) {
                pageCallback.startPayActivity(intent);
            }
            return;
        }
    }

    @Override
    protected void onPayParamReady(PayParamObject payParam) {
        if(payParam==null)
            return;
        // A null param returns before the presenter or the tracker sees it.
        super.onPayParamReady(payParam);
        getPayTracker().trackPayParamReady(getPayMethodName(), couponId);
    }


    @Override
    protected void onPaySuccessState() {
        // Makes success handling run once. Statuses 3 and 5 and repeated callbacks can all land
        // here, and a second call neither shows success again nor clears the cache nor rebuilds
        // the message.
        if (payState == PayState.PaySuccess) {
            CarLogger.logWithCaller(TAG, "currentState is PaySuccess,return ");
            return;
        }
        payState = PayState.PaySuccess;
        showPaySuccess();
        // The store is cleared before buildSuccessMessage runs, which is why that method reads the
        // payInfo field instead of the store.
        PayInfoStore.getInstance(PayBridge.getInstance().getCityId()).clear();
        // 构造支付成功后弹框需要的数据
        buildSuccessMessage();
    }

    /**
     * 构造支付成功后弹框需要的数据
     */
    private void buildSuccessMessage() {
        // A missing bill detail or deduction list skips onPaySuccess entirely.
        if(payInfo == null) return;
        if(payInfo.billDetail == null) return;
        DeductionInfo[] deductionInfos = payInfo.billDetail.deductions;
        if(deductionInfos == null) return;
        PaySuccessMessage message = new PaySuccessMessage();
        // 查看优惠券信息
        for(DeductionInfo deductionInfo : deductionInfos) {
            // Only the first type-1 deduction is considered; the loop stops there even when its
            // status is neither 1 nor 5, leaving voucherValue unset.
            if(deductionInfo.type == 1) { // 是优惠券
                if(deductionInfo.status == 1){
                    message.voucherValue = deductionInfo.cost; // 优惠券金额
                }else if(deductionInfo.status == 5){
                    message.voucherValue = deductionInfo.cost; // 优惠券金额
                }
                break;
            }
        }
        onPaySuccess(message);
    }

    /**
     * Empty by default; a subclass overrides it to show a success dialog.
     */
    public void onPaySuccess(PaySuccessMessage message) {
        // 需要支付成功后弹框的在这里实现
    }

    @Override
    protected void onPayFinished(boolean success) {
        // 恢复页面
        lockPayPage(false);
        if(success) {
            // Only a successful finish is tracked, with the order id and the method name.
            payTracker.trackPayFinished(getOrderId(), getPayMethodName());
        }
    }

    @Override
    protected void onPayError(int code, String error) {
        // Code 11 resets the view's pay state before the failure title is shown; other codes only
        // show the failure.
        if(code == 11){
            view.resetPayState();
        }
        showPayFail(error);
    }

    @Override
    protected void onPayFailure(PayError unifiedPayError, String error) {
        view.resetPayState();
        // errorCode 6 shows the failure with the close variant, close hidden. All other codes show
        // the plain failure. The pay state is reset in both cases.
        if(unifiedPayError.errorCode == 6){
            showPayFailWithClose(error,false);
        } else {
            showPayFail(error);
        }
    }


    //根据支付状态结果分支处理
    private void handlePayStatus(PayInfo payinfo) {
        // Statuses not listed here, such as 6, change nothing, but onPayPrepared still runs for
        // every status.
        switch (payinfo.payStatus) {
            case 0:
                showPayFail("");
                // Status 0 installs a retry listener that refreshes and tracks the retry.
                setRetryClick();
                break;
            case 1:
                bindPayInfo(payinfo);
                break;
            case 2:
                bindPayInfo(payinfo);
                // Binds the bill first, then polls every 3000 ms with payingTask.
                startPaying();
                break;
            case 3:
                onPaySuccessState();
                break;
            case 4:
                bindPayInfo(payinfo);
                // The status message is shown at most once per order. An empty statusMsg does not
                // mark the order, so a later non-empty message can still be shown.
                if (!UnusualPayRecorder.getInstance().hasShownMessage(getOrderId())) {
                    if(!StringUtils.isEmpty(payinfo.statusMsg)) {
                            UnusualPayRecorder.getInstance().markMessageShown(getOrderId());
                            showPayFail(payinfo.statusMsg);
                    }
                }
                break;
            case 5:
                onPaySuccessState();
                break;
            case 7:
                // Uses the close variant with close hidden and no bill binding.
                showPayFailWithClose(context.getResources().getString(R.string.oc_pay_closed),false);
                break;
        }
        onPayPrepared();
    }

    private void onPayInfoSuccess(PayInfo payInfo) {
        CarLogger.emptyLog(TAG, "mPayinfoCallback onSuccess payInfo:" + payInfo);
        // Cached before branching, so the binding, back and click handlers that read the store see
        // this response.
        PayInfoStore.getInstance(PayBridge.getInstance().getCityId()).putPayInfo(getOrderId(), payInfo);

        // The objection path needs a subclass to enable it and a page to show. It hands the info
        // to onPayInfoBound with request code 12, which onActivityResult handles.
        if (isObjectionEnabled() && hasObjectionPage(payInfo)) {
            payInfo.objectionInfo.productId = getProductId();
            onPayInfoBound(payInfo, 12);
        } else if(payState!= PayState.PaySuccess){
            setCancelable(true);
            handlePayStatus(payInfo);
        }
    }

    private void onPayInfoFail(String error) {
        CarLogger.emptyLog(TAG, "mPayinfoCallback onFail error:" + error);
        // A failed load resets the city store, so handlers that read it find no stale bill.
        PayInfoStore.getInstance(PayBridge.getInstance().getCityId()).reset();
        showPayFail(error);
    }

    private boolean hasObjectionPage(PayInfo payinfo) {
        // Status 3 never opens the objection page; otherwise both objectionInfo and its pageInfo
        // must be present.
        if (3 == payinfo.payStatus) {
            return false;
        }

        if (payinfo.objectionInfo == null || payinfo.objectionInfo.pageInfo == null)
            return false;

        return true;
    }

    /**
     * Subclasses return true to allow the objection page.
     */
    protected boolean isObjectionEnabled() {
        return false;
    }

    /**
     * 是否需要打开订单异议页面
     */
    protected void onPayInfoBound(PayInfo payInfo,int requestCode){}
    /**
     * 支付状态处理完成后回调
     */
    protected void onPayPrepared(){}

    protected void updateCoupon(String couponId) {
        showLoadingState(LoadingState.TYPE_REFRESHING.type);
        unifiedPay.setCouponId(couponId);
        // Request type 2 reuses refreshTask, so the response comes back through the same pay info
        // callback.
        unifiedPay.requestPayInfo(2, refreshTask);
        // Assigned after the request is sent, so the loading event tracked at the start of this
        // call still carries the previous coupon id.
        this.couponId = couponId;
    }


    protected void bindPayInfo(PayInfo payInfo) {

        // Missing parts leave the view exactly as it was.
        if (payInfo == null || payInfo.billBasic == null || payInfo.billDetail == null) {
            CarLogger.emptyLog(TAG, "payinfo  is null,return");
            return;
        }
        //设置自定义标题
        if (!TextUtils.isEmpty(payInfo.pay_title)) {
            view.showTitle(false, payInfo.pay_title, "");
        } else {
            view.showTitle(false, context.getString(R.string.oc_pay_title_str), "");
        }

        // The bill must be cached before bindBill, because getFeeDetailTitle reads the store to
        // label the fee detail item.
        PayInfoStore.getInstance(PayBridge.getInstance().getCityId()).putPayInfo(getOrderId(), payInfo);

        BasicBill basicBill = payInfo.billBasic;
        DetailBill billDetail = payInfo.billDetail;
        //1  绑定basicbill
        bindBill(basicBill);

        //2 绑定抵扣项
        bindDeductions(billDetail.deductions);

        bindInternalChannels(billDetail.internalChannels);

        //3 绑定billdetai
        bindDetailBill(billDetail);

        view.setCancelableForThirdPay(true);

        // payEnable above 0 enables the button; 0 or a negative value disables it.
        setPayButton(billDetail.payBtnTitle, billDetail.payEnable > 0);
    }

    private void addVoucherItem(DeductionInfo deductionInfo) {

        DeductionItem item = null;
        // Formatted once and used as the default text for statuses 1 and 5.
        String value = FormattedText.format(deductionInfo.cost);//value

        if(StringUtils.isEmpty(deductionInfo.name)){
            // An empty name is replaced with the default label, written back into deductionInfo
            // itself.
            deductionInfo.name = ResourcesHelper.getString(context,R.string.oc_uni_pay_voucher_deduction);
        }

        // Status 1 and status 5 show the server's deduction text, or else the formatted value.
        // Status 2 shows the choose prompt. Status 5 is also marked non-clickable and arrowless.
        switch (deductionInfo.status) {
            case 1:
                String deduction;
                if (!TextUtils.isEmpty(deductionInfo.deduction)) {
                    deduction = deductionInfo.deduction;
                } else {
                    deduction = ResourcesHelper.formatString(context, R.string.oc_uni_pay_voucher_deduction_value, value);
                }
                item = new DeductionItem(deductionInfo.name, deduction, true);
                break;
            case 2:
                String deduction1;
                if (!TextUtils.isEmpty(deductionInfo.deduction)) {
                    deduction1 = deductionInfo.deduction;
                } else {
                    deduction1 = ResourcesHelper.getString(context, R.string.oc_uni_pay_voucher_deduction_choose);
                }
                item = new DeductionItem(deductionInfo.name, deduction1, true);
                break;
            case 5:
                String cost;
                if (!TextUtils.isEmpty(deductionInfo.deduction)) {
                    cost = deductionInfo.deduction;
                } else {
                    cost = ResourcesHelper.formatString(context, R.string.oc_uni_pay_voucher_deduction_value, value);
                }
                item = new DeductionItem(deductionInfo.name, cost, true);
                item.setClickable(false);
                item.setShowArrow(false);
                break;
        }

        // Any other status adds no item.
        if (item == null) {
            return;
        }

        // The type lets onDeductionClick recognise this as the voucher item.
        item.type = DeductionItemType.TYPE_VOUCHER;
        view.addDeductionItem(item);
    }

    //绑定basicbill
    protected void bindBill(BasicBill basicBill) {
        // Text from a subclass takes priority over the bill's own fee fields.
        String totalFee = getTotalFeeBizText(basicBill);
        if(!TextUtils.isEmpty(totalFee)){
            view.setTotalFeeByBiz(totalFee);
        }else {
            String cost = basicBill.leftDes;
            String currency = basicBill.rightDes;
            // 不存在totalFeeText时格式化totalFee
            String fee = TextUtils.isEmpty(basicBill.totalFeeText) ? FormattedText.format(basicBill.totalFee) : basicBill.totalFeeText;
            //带货币符号
            if (TextUtils.isEmpty(cost) && TextUtils.isEmpty(currency)) {
                view.setTotalFee(fee,false);
            } else {
                // A null side counts as empty. For example, leftDes "$", rightDes null and fee
                // "12.50" give "$12.50".
                view.setTotalFeeWithUnit((cost == null ? "" : cost) + fee + (currency == null ? "" : currency));
            }
        }

        // The label comes from the cached bill's first action that has a url, or is empty.
        view.setJumpableItem(getFeeDetailTitle());
    }

    /**
     * 重写此方法可设置自定义的totalfee
     */

    public String getTotalFeeBizText(BasicBill basicBill){
        return null;
    }

    //绑定抵扣项
    private void bindDeductions(DeductionInfo[] deductions) {

        // Cleared first, so binding again after a refresh does not duplicate items.
        view.clearDeductionItems();

        if (deductions == null || deductions.length <= 0) {
            return;
        }

        for (final DeductionInfo deductionInfo : deductions) {
            if (deductionInfo == null) {
                continue;
            }

            if (deductionInfo.type == 1) {
                this.addVoucherItem(deductionInfo);
                // Each type-1 deduction overwrites couponId, even when addVoucherItem adds no item
                // for it; the last one wins.
                couponId = deductionInfo.couponId;
            } else {
                // Non-voucher deductions are display-only.
                DeductionItem item = new DeductionItem(deductionInfo.name, deductionInfo.deduction, true);
                item.clickable = false;
                item.showArrow = false;
                view.addDeductionItem(item);
            }
        }
    }


    private void bindInternalChannels(InternalPayChannel[] internalChannels) {
        if (internalChannels == null || internalChannels.length == 0) {
            return;
        }

        InternalPayChannel creditChannel = null;
        // Only the first channel with id 120 becomes the credit switch; without one, no switch is
        // set.
        for (InternalPayChannel internalChannel : internalChannels) {
            if (internalChannel.channel_id == 120) {
                creditChannel = internalChannel;
                break;
            }
        }

        if (creditChannel == null) {
            return;
        }

        final String selectedChannelId = "" + creditChannel.channel_id;
        view.setCreditChannel(creditChannel, new PayView.CreditSwitchListener() {
            @Override
            public void onResult(boolean toUse) {
                showLoadingState(LoadingState.TYPE_REFRESHING.type);
                // Turning credit on sends the current selectedChannelIds; turning it off sends an
                // empty list. Refresh types 3 and 4 tell the presenter which change was made.
                updatePayChannel(selectedChannelId, toUse ? selectedChannelIds : "");
                if(toUse) {
                    notifyRefreshType(3);
                } else {
                    notifyRefreshType(4);
                }
            }
        });
    }

    private void bindDetailBill(DetailBill billDetail) {
        if (billDetail == null) {
            return;
        }

        ArrayList<PayChannelItem> items = new ArrayList<>();

        addInternalChannels(items, billDetail.internalChannels);

        // External channels are added only when no selected internal channel 121 was found.
        if(items.isEmpty()) {
            addExternalChannels(items, billDetail.externalChannels);
        }

        //默认选中的渠道ID
        selectedChannelIds = "";
        // 构造支付渠道列表
        for (PayChannelItem item : items) {
            if (TextUtils.isEmpty(item.subChannelId)) {
                // For example, item 152 without a sub channel and item 150 with sub "a1" build
                // ",152,150+a1". replaceFirst then drops the leading comma, giving "152,150+a1".
                selectedChannelIds += "," + item.channelId;
            } else {
                selectedChannelIds += "," + item.channelId + "+" + item.subChannelId;
            }
        }
        if (!TextUtils.isEmpty(selectedChannelIds))
            selectedChannelIds = selectedChannelIds.replaceFirst(",", "");

        // The view always gets single-channel mode with index 0 selected.
        boolean isSingleChannel = true;
        ((PayView) view).setPayChannels(items, 0, isSingleChannel);
    }

    /**
     * 组合内部支付渠道
     */
    private void addInternalChannels(ArrayList<PayChannelItem> items,
                                     InternalPayChannel[] internalChannels) {
        if (internalChannels == null || internalChannels.length <= 0) {
            return;
        }

        for (InternalPayChannel internalChannel : internalChannels) {
            // Only a selected channel 121 is shown from the internal list.
            if (121 == internalChannel.channel_id
                    && internalChannel.selected == 1) {
                PayChannelItem item = new PayChannelItem();
                item.channelId = internalChannel.channel_id;
                item.payName = internalChannel.name;
                item.iconUrl = internalChannel.icon;
                items.add(item);
            }
        }
    }


    /**
     * 组合外部支付渠道
     */
    private void addExternalChannels(ArrayList<PayChannelItem> items,
                                     ExternalPayChannel[] externalChannels) {
        if (externalChannels == null || externalChannels.length <= 0) {
            return;
        }

        for (ExternalPayChannel externalChannel : externalChannels) {
            // Only selected channels 152 or 150 are shown from the external list.
            if ( (externalChannel.channel_id == 152
            || externalChannel.channel_id == 150)
            && externalChannel.selected == 1) {
                items.add(toPayChannelItem(externalChannel));
            }
        }
    }

    private PayChannelItem toPayChannelItem(ExternalPayChannel externalChannel) {
        PayChannelItem item = new PayChannelItem();
        item.channelId = externalChannel.channel_id;
        item.payName = externalChannel.name;

        // For channel 150 with a chosen sub channel, the matching sub channel supplies the number,
        // icon and sub id. If none matches, those stay unset; if several match, the last one wins.
        if(externalChannel.channel_id == 150 &&
                !TextUtils.isEmpty(externalChannel.selected_sub_id) &&
                externalChannel.sub_channels!=null && externalChannel.sub_channels.length>0){
            for (SubChannel subChannel : externalChannel.sub_channels) {
                if(subChannel.sub_id.equals(externalChannel.selected_sub_id)){
                    item.payNumber = subChannel.sub_name;
                    item.iconUrl = subChannel.sub_icon;
                    item.subChannelId = subChannel.sub_id;
                }
            }

        }else {
            item.payNumber = externalChannel.channel_number;
            if (externalChannel.flags != null && externalChannel.flags.length > 0) {
                // Otherwise the first flag is preferred as the icon, falling back to the channel
                // icon.
                item.iconUrl = externalChannel.flags[0];
            } else {
                item.iconUrl = externalChannel.icon;
            }
        }
        return item;

    }

    private void setPayButton(String title, boolean isEnable) {
        if (isEnable) {
            view.setPayBtnState(PayBtnState.ENABLE);
        } else {
            view.setPayBtnState(PayBtnState.DISABLE);
        }
        view.setPayBtnText(title);
    }

    @Override
    public void refresh() {
        // The presenter's refresh runs before the loading state is shown.
        super.refresh();
        showLoadingState(LoadingState.TYPE_LOADING.type);
    }

    private PayParamObject buildPayParam() {
        PayParamObject payParam = new PayParamObject();
        // Flags the pay-result check as silent.
        payParam.checkPayResultSilent = true;
        boolean shouldGetDefaultMethod = true;
        PayMethodTypes payMethod = view.getPayMethodTypes();
        // A method chosen on the view wins. The defaults are taken from the cached bill only when
        // the view returns none.
        if (payMethod != null) {
            payParam.canUseEntraprisepay = payMethod.canUseEntraprisepay;
            payParam.thirdPayType = payMethod.thirdPayType;
            payParam.platformPayType = payMethod.platformPayType;
            shouldGetDefaultMethod = false;
        }

        PayInfo payinfo = PayInfoStore.getInstance(PayBridge.getInstance().getCityId()).getPayInfo(getOrderId());
        // Without a cached bill, the param carries only the view's choice.
        if (payinfo == null || payinfo.billDetail == null) {
            return payParam;
        }

        DetailBill billDetail = payinfo.billDetail;
        ExternalPayChannel [] externalChannelList = billDetail.externalChannels;
        //设置需要密码和签名信息
        if (externalChannelList!= null){
            for (int i = 0; i < externalChannelList.length; i++) {
                ExternalPayChannel externalChannel = externalChannelList[i];
                // When defaulting, the first selected external channel sets thirdPayType and
                // matches the check below in the same pass, ending the loop.
                if (shouldGetDefaultMethod && externalChannel.selected == 1) {
                    payParam.thirdPayType = externalChannel.channel_id;
                }
                // Sign data and the password flag come from the first external channel whose id
                // equals thirdPayType.
                if (externalChannel != null && externalChannel.channel_id == payParam.thirdPayType) {
                    payParam.needSign = externalChannel.needSign;
                    payParam.signData = externalChannel.signObj;
                    payParam.needInputPwd = externalChannel.needPasswd;
                    break;
                }
            }
        }

        InternalPayChannel [] internalPayChannels = billDetail.internalChannels;
        //设置是否需要输入密码
        if (internalPayChannels!=null){
            for (int i = 0; i < internalPayChannels.length; i++) {
                InternalPayChannel internalChannel = internalPayChannels[i];
                if (internalChannel != null) {
                    // Any internal channel needing a password forces needInputPwd to 1, over the
                    // external value. For example, external needPasswd 0 with one internal
                    // needPasswd 1 gives 1.
                    if (internalChannel.needPasswd == 1){
                        payParam.needInputPwd = internalChannel.needPasswd;
                        return payParam;
                    }
                }
            }
        }

        return payParam;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        CarLogger.logWithCaller(TAG, "onActivityResult requestCode:" + requestCode + " resultCode:" + resultCode);
        Bundle bundle = data != null ? data.getExtras() : null;
        // The view becomes cancelable again for every result, before dispatch.
        setCancelable(true);
        if (requestCode == 81 && resultCode == Activity.RESULT_OK) {
            if (data == null) {
                return;
            }
            DidiGlobalPayMethodListData.PayMethodListResult payMethodListResult = (DidiGlobalPayMethodListData.PayMethodListResult) data.getSerializableExtra("pay_method_list_result");
            if (payMethodListResult == null || payMethodListResult.selectedPayMethods == null || payMethodListResult.selectedPayMethods.size() <= 0) {
                return;
            }
            DidiGlobalPayMethodListData.SelectedPayMethod selectedMethod = null;
            for(DidiGlobalPayMethodListData.SelectedPayMethod payMethod : payMethodListResult.selectedPayMethods) {
                // The last selected method with channel 150 or 152 wins; other channels are
                // ignored.
                if(payMethod.channelId == 150
                        || payMethod.channelId == 152) {
                    selectedMethod = payMethod;
                }
            }
            if(selectedMethod == null) {
                return;
            }
            boolean hasRefreshed = payMethodListResult.hasRefreshed;
            int channelId = selectedMethod.channelId;
            String chndexIndex = selectedMethod.cardIndex;
            // The card is updated only when the list reports that it refreshed; otherwise the
            // result changes nothing.
            if (hasRefreshed) {
                showLoadingState(LoadingState.TYPE_REFRESHING.type);
                updateSelectedCard(channelId, chndexIndex);
                notifyRefreshType(3);
            }

        } else if (11 == requestCode) {
            // Request code 11 always reloads.
            refresh();
        } else if (12 == requestCode) {
            if (resultCode == Activity.RESULT_OK) {
                // For the objection page, a finished payment clears the cache; anything else
                // reloads.
                boolean needRefresh = (boolean) bundle.get("isPayFinished");
                if(!needRefresh){
                    refresh();
                }else{
                    //支付完成,清除缓存
                    PayInfoStore.getInstance(PayBridge.getInstance().getCityId()).clear();
                }

            }
        } else if (3 == requestCode) {
            if (resultCode == Activity.RESULT_OK && bundle != null) {
                // Request code 3 is the coupon page started by onDeductionClick.
                updateCoupon(bundle.getString("para_coupons_select"));
            }
        } else if (100 == requestCode) {
            // Any result except cancel reloads.
            if(resultCode == Activity.RESULT_CANCELED) return;
            refresh();
        }
    }

    @Override
    public void onReset() {

    }

    private void startPaying() {
        showLoadingState(LoadingState.TYPE_PAYING.type);
        // The task is set before polling starts, every 3000 ms.
        unifiedPay.setPollingTask(payingTask);
        unifiedPay.startPolling(3000L);
    }

    public void lockPayPage(boolean isLock) {
        // The close icon is shown but disabled whether locking or not; only locking restarts
        // polling.
        view.setCloseIconVisible(true);
        view.setCloseIconEnable(false);
        if (isLock) {
            unifiedPay.startPolling(3000L);
        }
    }

    /**
     * 获取明细标题
     * @return
     */
    private String getFeeDetailTitle() {
        // Returns the name of the first action with a url, or the default fee detail label when
        // that name is empty. With no such action, it returns an empty string.
        PayInfo payInfo = PayInfoStore.getInstance(PayBridge.getInstance().getCityId()).getPayInfo(getOrderId());
        if (payInfo == null || payInfo.billBasic == null) {
            return "";
        }

        ActionType[] actionTypes = payInfo.billBasic.actionTypes;
        for (int i = 0; i < actionTypes.length; i++) {
            ActionType action = actionTypes[i];
            if (action == null || StringUtils.isEmpty(action.url))
                continue;
            if (!StringUtils.isEmpty(action.name)) {
                return action.name;
            } else {
                return context.getString(R.string.oc_pay_fee_detail_str);
            }
        }

        return "";
    }

    /**
     * 当前页面返回事件
     *
     * @return true表示事件被处理
     */
    public boolean onBackKeyPressed(BackKeyType type) {
        // The key type is ignored, and the event is always reported as handled.
        onPageBack();
        return true;
    }


    private String getPayMethodName() {
        return view.getPayMethod();
    }


    private void showPayFail(String message) {

        // Both failure helpers use the pay_fail title and track the failure with the current
        // couponId.
        view.showTitle(true, context.getResources().getString(R.string.pay_fail), message);
        getPayTracker().trackPayFail(getPayMethodName(), couponId);
    }

    private void showPayFailWithClose(String message,boolean closeVisibility) {

        // closeVisibility is passed through to the view; every caller here passes false.
        view.showTitleWithClose(true,closeVisibility, context.getResources().getString(R.string.pay_fail), message);
        getPayTracker().trackPayFail(getPayMethodName(), couponId);
    }

    public void setRetryClick() {

        //设置重试监听
        view.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refresh();
                getPayTracker().trackRetryClick(getPayMethodName(), couponId);
            }
        });
    }

    private void showLoadingState(int param) {
        // Every loading display is tracked with the current couponId.
        view.showLoading(param);
        getPayTracker().trackLoadingShow(getPayMethodName(), couponId);
    }

    private void setCancelable(boolean cancelable) {
        view.setCancelable(cancelable);
        // Only enabling cancel is tracked.
        if (cancelable) {
            getPayTracker().trackCancelable(getPayMethodName(), couponId);
        }
    }

    private void showPaySuccess() {
        // Success is tracked each time it is shown; onPaySuccessState calls this at most once per
        // page.
        view.showPaySuccess(true);
        getPayTracker().trackPaySuccess(getPayMethodName(), couponId);
    }

    private PayCardTracker getPayTracker() {
        if (payTracker == null) {
            // The order id is fixed into the tracker on first use.
            payTracker = new PayCardTracker(getOrderId());
        }
        return payTracker;
    }
}
