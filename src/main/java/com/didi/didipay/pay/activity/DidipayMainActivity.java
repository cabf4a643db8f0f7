/*
 * Hosts a payment flow as a stack of pages in a ViewPager. The main pay presenter's view is page
 * 0, and each presenter announced through onEvent is registered with the presenter manager, its
 * view appended and scrolled to. onResult scrolls back to page 0, then after 500 ms drops the
 * finished presenter's page and hands the result to the presenter the manager returns next.
 * pageViews is shared with the inner PageAdapter, so changes made after the adapter is attached
 * are followed by notifyDataSetChanged. Event-bus listeners, registered and unregistered as a
 * matching set, route pay-info, completion and coupon events to the main presenter and toggle
 * FLAG_SECURE on screen-shot events.
 */
package com.didi.didipay.pay.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.didi.didipay.R;
import com.didi.didipay.pay.eventbus.DidipayEventBus;
import com.didi.didipay.pay.model.pay.DDPSDKPayParams;
import com.didi.didipay.pay.net.PayNetManager;
import com.didi.didipay.pay.net.response.DidipayCouponInfoResponse;
import com.didi.didipay.pay.net.response.DidipayPayInfoResponse;
import com.didi.didipay.pay.presenter.BasePresenter;
import com.didi.didipay.pay.presenter.PresenterHost;
import com.didi.didipay.pay.presenter.PresenterListener;
import com.didi.didipay.pay.presenter.impl.DidipayPayPresenter;
import com.didi.didipay.pay.presenter.impl.PayQueryPresenter;
import com.didi.didipay.pay.presenter.impl.PresenterManager;
import com.didi.didipay.pay.util.AbsParamsHolder;
import com.didi.didipay.pay.util.ActivityHelper;
import com.didi.didipay.pay.util.FixedDurationScroller;
import com.didi.didipay.pay.util.RavenTracker;
import com.didi.didipay.pay.util.DidipayThreadUtil;
import com.didi.didipay.pay.util.ToastUtils;
import com.didi.didipay.pay.view.BindCardView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * main pay activity, hosts the presenter pages in a ViewPager
 */
public class DidipayMainActivity extends DidipayBaseActivity implements PresenterListener {

    /**
     * Null until startRequests runs initPresenter, so the event listeners check it before use.
     */
    private DidipayPayPresenter mainPresenter;

    /**
     * Backing list for PageAdapter: pager position i shows pageViews.get(i), so list order is page
     * order, and page 0 is the main presenter's view when it has one.
     */
    private List<View> pageViews;
    private ViewPager viewPager;

    /**
     * Declared as the PresenterHost interface but built as a PresenterManager in startRequests; it
     * is null before that, which is why the result, event and resume paths test it.
     */
    private PresenterHost presenterManager;

    /**
     * Handles "didipay_event_tag_getpayinfo" by passing the loaded pay info to the main presenter.
     */
    private DidipayEventBus.EventListener<DidipayPayInfoResponse> payInfoListener = new DidipayEventBus.EventListener<DidipayPayInfoResponse>() {
        @Override
        public void onEvent(String event, DidipayPayInfoResponse data) {
            if (mainPresenter != null) {
                mainPresenter.onPayInfoLoaded(data);
            }
        }
    };

    /**
     * Handles "didipay_event_pay_completion"; the payload is ignored and the main presenter is
     * only told the flow finished.
     */
    private DidipayEventBus.EventListener<Object> payCompletionListener = new DidipayEventBus.EventListener<Object>() {
        @Override
        public void onEvent(String event, Object data) {
            if (mainPresenter != null) {
                mainPresenter.notifyFinished();
            }
        }
    };

    /**
     * Registered under both coupon event names, so one instance serves the main-view and
     * coupon-view events.
     */
    private DidipayEventBus.EventListener<DidipayCouponInfoResponse> couponListener = new DidipayEventBus.EventListener<DidipayCouponInfoResponse>() {
        @Override
        public void onEvent(String event, DidipayCouponInfoResponse data) {
            // Events arriving before startRequests are dropped; the event name picks the branch.
            if (mainPresenter == null) {
                return;
            }
            // For example, "didipay_event_get_coupon_info_main_view" starts coupon selection,
            // while "didipay_event_get_coupon_info_coupon_view" falls through to updateCoupon.
            if ("didipay_event_get_coupon_info_main_view".equals(event)) {
                mainPresenter.startCouponSelect(data.couponInfo);
            } else {
                mainPresenter.updateCoupon(data.couponInfo);
            }
        }
    };

    /**
     * A true payload sets FLAG_SECURE, which makes the system block screenshots and screen
     * recording of this window; false clears it again.
     */
    private DidipayEventBus.EventListener<Boolean> screenShotListener = new DidipayEventBus.EventListener<Boolean>() {
        @Override
        public void onEvent(String event, Boolean de) {
            if (de) {
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                        WindowManager.LayoutParams.FLAG_SECURE);
            } else {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Params have to be read before super.onCreate, which triggers startRequests; without them
        // the activity finishes before the base class runs, so the base starts no requests.
        DDPSDKPayParams sdkInitParams = (DDPSDKPayParams)getIntent().
                getSerializableExtra("didipay_didipayparams");
        // Without pay params the activity finishes at once; super.onCreate still runs because
        // Android throws SuperNotCalledException when an activity's onCreate skips it.
        if (sdkInitParams == null) {
            ToastUtils.showToast(this ,"ERROR: DidipayMainActivity params is null !");
            finish();
            super.onCreate(savedInstanceState);
            return;
        }
        // The network manager is initialized with the incoming params before super.onCreate, so it
        // is ready before anything the base class starts.
        PayNetManager.getInstance().init(this, sdkInitParams);
        ActivityHelper.updateAppSource(this);
        initSdk();
        super.onCreate(savedInstanceState);
    }

    private void initSdk() {
        RavenTracker.initRaven(getApplication());
    }

    @Override
    void startRequests() {
        // The content view, page list and presenter manager must exist before initPresenter, which
        // adds to both, and before the pager lookup below.
        setContentView(R.layout.didipay_main_activity);
        pageViews = new ArrayList<>();
        presenterManager = new PresenterManager(this, this);
        initPresenter();
        // Built after initPresenter so the adapter's first getCount already includes the main
        // page.
        PageAdapter pageAdapter = new PageAdapter();

        viewPager = (ViewPager) findViewById(R.id.didipay_view_pager);
        viewPager.setAdapter(pageAdapter);

        // Swaps the pager's private mScroller field for a FixedDurationScroller by reflection so
        // page switches use that scroller; if the field is absent or not settable, the exception
        // is printed and the stock scroller stays.
        try {
            Field mScroller ;
            mScroller = ViewPager.class.getDeclaredField("mScroller");
            mScroller.setAccessible(true);
            FixedDurationScroller scroller = new FixedDurationScroller(this);
            mScroller.set(viewPager, scroller);
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Returns true while the adapter is missing or out of step with pageViews, unless the page is
     * finishing; otherwise it is false only when the current page is a BindCardView.
     */
    @Override
    boolean isActivityAlive() {
        if (pageViews == null || viewPager == null || viewPager.getAdapter() == null ||
                (pageViews.size() != viewPager.getAdapter().getCount())) {
            return !isFinishing();
        }
        // The size check above keeps the current item within the adapter's count, which equals
        // pageViews.size().
        View currentItem = pageViews.get(viewPager.getCurrentItem());
        return !(currentItem instanceof BindCardView);
    }

    /**
     * The main presenter is the first one added to the manager; its view becomes page 0 only when
     * getView returns one.
     */
    private void initPresenter() {
        mainPresenter = new DidipayPayPresenter();
        presenterManager.addPresenter(mainPresenter);
        if (mainPresenter.getView() != null) {
            pageViews.add(mainPresenter.getView().getView());
        }
    }

    @Override
    public void onResult(final BasePresenter presenter, final int requestCode, final int resultCode, final Intent data, boolean isSkipMainView) {
        // isSkipMainView is passed as the smoothScroll flag, so true animates the return to page 0
        // and false jumps there.
        viewPager.setCurrentItem(0, isSkipMainView);
        // The page and presenter are removed 500 ms later, after the switch to page 0 has been
        // requested, rather than while the pager still shows them.
        DidipayThreadUtil.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (presenter != null && presenter.getView() != null) {
                    pageViews.remove(presenter.getView().getView());
                    viewPager.getAdapter().notifyDataSetChanged();
                }
                // The result reaches a presenter only when the finishing one was still registered;
                // after removal it goes to whatever getPresenter() returns, and is dropped if that
                // is null.
                if (presenterManager != null && presenterManager.hasPresenter(presenter)) {
                    presenterManager.removePresenter(presenter);
                    if (presenterManager.getPresenter() != null) {
                        presenterManager.getPresenter().onActivityResult(requestCode, resultCode, data);
                    }
                }
            }
        }, 500);
    }

    @Override
    public void onEvent(BasePresenter presenter, int what, Object params) {
        // A presenter is registered and given its params only on first arrival; a repeat arrival
        // skips update, but its view is still appended below.
        if (presenterManager != null && !presenterManager.hasPresenter(presenter)) {
            presenterManager.addPresenter(presenter);
            presenter.update(params);
        }
        if (presenter != null && presenter.getView() != null) {
            pageViews.add(presenter.getView().getView());
            viewPager.getAdapter().notifyDataSetChanged();
            // Scrolls to the newly appended page: with the main page and one added page, size is 2
            // and the pager moves to index 1.
            viewPager.setCurrentItem(pageViews.size() - 1, true);
        }
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        // After the normal start, the presenter at the current page index is passed to the manager
        // along with the request code; onActivityResult below hands every result to the manager.
        super.startActivityForResult(intent, requestCode);
        if (presenterManager != null && viewPager != null) {
            BasePresenter presenter = presenterManager.getPresenter(viewPager.getCurrentItem());
            if (presenter != null) {
                presenterManager.startActivityForResult(presenter, requestCode);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (presenterManager != null) {
            presenterManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back on page 0 first reports a cancel to the main presenter; the default key handling
        // still runs afterwards on every page.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && viewPager.getCurrentItem() == 0) {
            mainPresenter.notifyCancelled();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (presenterManager == null) {
            return;
        }

        // Only the presenter at manager index 1 is checked; when it is a PayQueryPresenter, a
        // screen-shot event with true is posted 100 ms later, which screenShotListener turns into
        // FLAG_SECURE.
        BasePresenter presenter = presenterManager.getPresenter(1);
        if (presenter instanceof PayQueryPresenter) {
            DidipayThreadUtil.getInstance().postDelayed(new Runnable() {
                @Override
                public void run() {
                    DidipayEventBus.getInstance().post("didipay_event_screen_shot", Boolean.valueOf(true));
                }
            }, 100);
        }
    }

    @Override
    protected void onDestroy() {
        // Clears the shared params holder before the base teardown.
        AbsParamsHolder.getInstance().reset();
        super.onDestroy();
    }

    @Override
    void registerListeners() {
        // Each register here is matched by an unregister with the same name and listener in
        // unregisterListeners; couponListener needs both of its names removed.
        super.registerListeners();
        DidipayEventBus.getInstance().register("didipay_event_tag_getpayinfo", payInfoListener);
        DidipayEventBus.getInstance().register("didipay_event_screen_shot", screenShotListener);
        DidipayEventBus.getInstance().register("didipay_event_pay_completion", payCompletionListener);
        DidipayEventBus.getInstance().register("didipay_event_get_coupon_info_main_view", couponListener);
        DidipayEventBus.getInstance().register("didipay_event_get_coupon_info_coupon_view", couponListener);
    }

    @Override
    void unregisterListeners() {
        super.unregisterListeners();
        DidipayEventBus.getInstance().unregister("didipay_event_tag_getpayinfo", payInfoListener);
        DidipayEventBus.getInstance().unregister("didipay_event_screen_shot", screenShotListener);
        DidipayEventBus.getInstance().unregister("didipay_event_pay_completion", payCompletionListener);
        DidipayEventBus.getInstance().unregister("didipay_event_get_coupon_info_main_view", couponListener);
        DidipayEventBus.getInstance().unregister("didipay_event_get_coupon_info_coupon_view", couponListener);
    }

    private class PageAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return pageViews.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A View may have only one parent, so a page still attached elsewhere is detached
            // first; addView would otherwise throw IllegalStateException.
            View view = pageViews.get(position);
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes by child index rather than by the passed object, and skips when the
            // container has fewer children than the position.
            if (container.getChildCount() > position) {
                container.removeViewAt(position);
            }
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes every notifyDataSetChanged destroy and re-instantiate all pages
            // from the current pageViews list.
            return POSITION_NONE; //ViewPager的此属性导致滚动到一定位置手动移除的view重新回到初始位置，设此属性使其不再回到初始位置
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself, so an identity comparison matches a
            // view to its item.
            return view == object;
        }

    }

}
