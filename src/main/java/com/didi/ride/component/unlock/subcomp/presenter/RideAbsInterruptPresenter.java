/*
 * Base presenter for interrupt pop-ups shown before unlocking. It holds an UnlockHandler and
 * forwards each button action to that handler's handleResult, after first sending a click trace
 * event and running the onNotify hook. When the component is a BaseUnlockComponent with a
 * ready-unlock response, adding the presenter sends an "_intercept_sw" exposure event. Clicks send
 * "_intercept_ck" events. Both events carry traceType and form from setInterruptType, plus card
 * data taken from restoreTraceData. The component and trace fields must therefore be set before
 * the presenter is added or clicked, or those events are skipped or miss fields. Subclasses
 * override requestAutoPay, onNotify and onRemoved.
 */
package com.didi.ride.component.unlock.subcomp.presenter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.didi.bike.utils.ResourceUtils;
import com.didi.onecar.base.ComponentHost;
import com.didi.onecar.base.ComponentKeyMapper;
import com.didi.onecar.base.IComponent;
import com.didi.onecar.base.IPresenter;
import com.didi.ride.base.RideRouter;
import com.didi.ride.biz.RideTrace;
import com.didi.ride.biz.data.resp.RideReadyUnlockResp;
import com.didi.ride.biz.unlock.BaseUnlockComponent;
import com.didi.ride.component.unlock.RideUnlockHandler;
import com.didi.ride.component.unlock.UnlockHandler;
import com.didi.ride.component.unlock.subcomp.base.SubComponent;
import com.didi.ride.util.RideBizUtil;
import com.didi.ride.util.RideLog;
import com.didi.sdk.app.BusinessContext;

/**
 * 解锁前弹窗基类，包含一些基础的方法
 */
public class RideAbsInterruptPresenter extends IPresenter<SubComponent> {

    /**
     * Receives every button result. Exposure and click tracing happen only when this is a
     * BaseUnlockComponent.
     */
    protected UnlockHandler component;

    protected BusinessContext businessContext;
    protected String traceType;
    /**
     * True when the restored bundle had the cards-data key. It becomes ab_type 2 (else 1) in the
     * exposure event.
     */
    private boolean hasCardsData;
    private String dataTrace;
    /**
     * Reported as "form" in both exposure and click events, next to traceType.
     */
    private int form;
    /**
     * Set once the presenter is removed; late callbacks check it and do nothing.
     */
    protected boolean destroyed;

    public RideAbsInterruptPresenter(Context context) {
        super(context);
    }

    /**
     * Returns this so the call can be chained after construction.
     */
    public RideAbsInterruptPresenter setInterruptType(String traceType,int form){
        this.traceType = traceType;
        this.form = form;
        return this;
    }

    /**
     * The form the interrupt components (IReadyComp) call; the same as setInterruptType.
     */
    public RideAbsInterruptPresenter setParam(String traceType, int form) {
        return setInterruptType(traceType, form);
    }

    /**
     * Only presenters built this way keep a BusinessContext. The three-argument-free initComponent
     * overload relies on it.
     */
    public RideAbsInterruptPresenter(BusinessContext businessContext) {
        super(businessContext.getContext());
        this.businessContext = businessContext;
    }

    @Override
    protected void onAdd(Bundle savedInstanceState) {
        super.onAdd(savedInstanceState);
        // Exposure is traced once, when the presenter is added. A component set later, or a
        // component with no response yet, produces no "_intercept_sw" event.
        if (  component instanceof BaseUnlockComponent  ){
            RideReadyUnlockResp readyUnlockResp = ((BaseUnlockComponent) component).getReadyUnlockResp();
            if (readyUnlockResp != null ){
                traceIntercept(readyUnlockResp,RideBizUtil.mapOrderStatus(((BaseUnlockComponent) component).getSubChannel()));
            }
        }
    }

    @Override
    protected void onRemove() {
        super.onRemove();
        destroyed = true;
    }

    /**
     * The auto-pay state is asked again each time the page comes back, e.g. from signing.
     */
    @Override
    protected void onPageResume() {
        super.onPageResume();
        requestAutoPay();
    }

    /**
     * 子类实现，查询免密支付状态
     */
    protected void requestAutoPay() {
        // nothing
    }

    /**
     * 子类实现，按钮点击通知组件前的处理
     */
    protected void onNotify(int sourceType, int action) {
        // nothing
    }

    /**
     * Returns null when there is no host fragment, so callers must check before using the
     * activity.
     */
    protected FragmentActivity getHostActivity() {
        Fragment host = getHost();
        return host != null ? host.getActivity() : null;
    }

    @Override
    protected void onPageStop() {
        super.onPageStop();
        Fragment fragment = getHostFragment();
        // onRemoved runs only when the page stops because its fragment is being removed, not when
        // it is merely covered by another page.
        if (fragment != null && fragment.isRemoving()) {
            onRemoved();
        }
    }

    /**
     * 子类实现，当fragment移除屏幕时，做一些处理
     */
    protected void onRemoved() {
        // nothing
    }

    /**
     * source is the order status mapped from the component's sub-channel. data_trace is added only
     * when a non-empty value was restored.
     */
    protected void traceIntercept(RideReadyUnlockResp readyUnlockResp,int source){
        RideLog.log("trace intercept sw, dataTrace===" +dataTrace);
        RideTrace.EventBuilder eventBuilder = RideTrace.createEventWithEnvPrefix("_intercept_sw",true)
                .putString("helmet_id", readyUnlockResp.helmetLockId)
                .putInt("ab_type", hasCardsData ? 2 : 1)
                .putInt("source", source)
                        .putInt("page",3)
                .putInt("business", readyUnlockResp.bizType)
                .putInt("lockType", readyUnlockResp.lockType)
                .putString("type",traceType)
                .putInt("form",form);
        if (!TextUtils.isEmpty(dataTrace)){
            eventBuilder.putString("data_trace",dataTrace);
        }
        eventBuilder.send();
    }

    /**
     * 设置外部组件
     */
    public void setComponent(UnlockHandler component) {
        this.component = component;
    }

    /**
     * A RideUnlockHandler that is also an UnlockHandler becomes the component.
     */
    public void setUnlockHandler(RideUnlockHandler handler) {
        if (handler instanceof UnlockHandler) {
            setComponent((UnlockHandler) handler);
        }
    }

    /**
     * The order is fixed: the click trace first, then the subclass hook, then the handler. With no
     * component, the trace is skipped and onNotify still runs.
     */
    public void notifyComponent(int type, int action) {
        onButtonClicked(action);
        onNotify(type, action);
        if (component != null) {
            component.handleResult(type, action);
        }
    }

    public void onButtonClicked(int action) {
        if (  component instanceof BaseUnlockComponent ){
            RideReadyUnlockResp readyUnlockResp = ((BaseUnlockComponent) component).getReadyUnlockResp();
            if (readyUnlockResp != null ){
                traceClick(action,readyUnlockResp,RideBizUtil.mapOrderStatus(((BaseUnlockComponent) component).getSubChannel()));
            }
        }
    }

    /**
     * Actions 1, 3 and 4 are logged as btn 1 and action 0 as btn 2. Any other action sends no
     * event.
     */
    protected  void traceClick(int action, RideReadyUnlockResp readyUnlockResp,int source){
        if ( action == 1 ){
            RideTrace.createEventWithEnvPrefix("_intercept_ck", true)
                    .putString("helmet_id", readyUnlockResp.helmetLockId)
                    .putInt("source", source)
                    .putInt("page",3)
                    .putInt("business", readyUnlockResp.bizType)
                    .putString("type", traceType)
                    .putInt("lockType", readyUnlockResp.lockType)
                    .putInt("btn", 1)
                    .putInt("form", form)
                    .send();
        }else if ( action == 3 ){
            RideTrace.createEventWithEnvPrefix("_intercept_ck", true)
                    .putString("helmet_id", readyUnlockResp.helmetLockId)
                    .putInt("source", source)
                    .putInt("page",3)
                    .putInt("business", readyUnlockResp.bizType)
                    .putString("type", traceType)
                    .putInt("lockType", readyUnlockResp.lockType)
                    .putInt("btn", 1)
                    .putInt("form", form)
                    .send();
        }else if ( action == 0 ){
            RideTrace.createEventWithEnvPrefix("_intercept_ck", true)
                    .putString("helmet_id", readyUnlockResp.helmetLockId)
                    .putInt("source", source)
                    .putInt("page",3)
                    .putInt("business", readyUnlockResp.bizType)
                    .putString("type", traceType)
                    .putInt("btn", 2)
                    .putInt("lockType", readyUnlockResp.lockType)
                    .putInt("form", form)
                    .send();
        }else if ( action == 4 ){
            RideTrace.createEventWithEnvPrefix("_intercept_ck", true)
                    .putString("helmet_id", readyUnlockResp.helmetLockId)
                    .putInt("source", source)
                    .putInt("page",3)
                    .putInt("lockType", readyUnlockResp.lockType)
                    .putInt("business", readyUnlockResp.bizType)
                    .putString("type", traceType)
                    .putInt("btn", 1)
                    .putInt("form", form)
                    .send();
        }
    }

    protected UnlockHandler getComponent() {
        return component;
    }

    /**
     * The type of the sub-page this presenter drives (the view's type, the same number its
     * buttons pass to notifyComponent); it is used as the type reported by showComponent.
     */
    protected int getSourceType() {
        // When no view is attached, 0 is reported as the source type.
        return mView != null ? mView.getType() : 0;
    }

    /**
     * Does nothing without a component. Unlike notifyComponent, it neither traces nor calls
     * onNotify.
     */
    protected void showComponent(int action) {
        final UnlockHandler component = getComponent();
        if (component == null) {
            return;
        }
        component.handleResult(getSourceType(), action);
    }

    protected String getString(int resId) {
        return ResourceUtils.getString(context, resId);
    }

    @Override
    protected boolean onBackPressed(IPresenter.BackType backType) {
        // Back is always consumed here and routed to the previous page, so the host never handles
        // it itself.
        RideRouter.goBack(getPageSwitcher());
        return true;
    }


    /**
     * 初始化子组件
     *
     * @param businessContext 业务上下文
     * @param <T> 子组件，必须实现 IComponent 接口
     */
    protected <T extends IComponent> void initComponent(BusinessContext businessContext, T component, ViewGroup container, int allowPanal, Bundle args) {
        String bizId = businessContext.getBusinessInfo().getBizType();
        // 优先使用业务ID映射出的 key，没有映射关系则直接使用业务ID
        String key = ComponentKeyMapper.getKey(bizId);
        if (TextUtils.isEmpty(key)) {
            key = bizId;
        }
        ComponentHost host = ComponentHost.create(businessContext, key, allowPanal);
        // Caller args are merged into the host's arguments before init, so the child component can
        // read them during init.
        if(args != null){
            host.arguments.putAll(args);
        }
        component.init(host, container);
    }

    /**
     * 初始化子组件
     *
     * @param <T> 子组件，必须实现 IComponent 接口
     */
    public <T extends IComponent> void initComponent(T component, ViewGroup container, int allowPanal) {
        // For a presenter built from a plain Context, businessContext is null and this call does
        // nothing.
        if (businessContext != null){
            initComponent(businessContext,component,container,allowPanal,null);
        }
    }

    /**
     * 添加子 Presenter
     */
    public void addPresenter(IPresenter presenter) {
        if (presenter != null) {
            // The presenter is added as a child of this presenter's parent, so it becomes a
            // sibling of this one, not its own child.
            getParent().addChild(presenter);
        }
    }

    /**
     * 添加子Presenter并指定参数
     */
    public void addPresenter(IPresenter presenter, Bundle bundle) {
        if (presenter != null) {
            getParent().addChild(presenter, bundle);
        }
    }


    public void restoreTraceData(Bundle bundle){
        if (bundle != null){
            // hasCardsData depends only on whether the key is present, not on its value. dataTrace
            // may stay null, which leaves data_trace out of later exposure events.
            hasCardsData = bundle.containsKey("key_ride_cards_data");
            dataTrace = bundle.getString("key_ride_cards_task_data_trace");
        }
    }
}
